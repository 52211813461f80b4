package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.FileUtils;

import javax.inject.Inject;

/**
 * Removes a folio's content: stops its downloads (DownloadManager.informOfArchive), deletes the
 * content, marks the folio not installed and persists it. Create it with
 * {@code operationFactory.initializeOperation(new FolioArchive(folio))}.
 */
public class FolioArchive extends Operation<Void> {
    @Inject
    static DownloadManager _downloadManager;

    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    FileUtils _fileUtils;

    private final Folio _folio;

    public FolioArchive(Folio folio) {
        super(true);
        _folio = folio;
        setOwner(folio);
    }

    @Override
    protected void doWork() throws Throwable {
        _downloadManager.informOfArchive(_folio);
        _fileUtils.recursiveDelete(_folio.getRoot(), null);
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = _folio.getId();
        descriptor.installedVersion = -1;
        _folio.updateWith(_key, descriptor);
        _persistenceManager.createDao(Folio.class).createOrUpdate(_folio);
    }
}
