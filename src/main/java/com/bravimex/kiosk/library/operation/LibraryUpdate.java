package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.distribution.DistributionService;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Brings the library up to date with the server's catalog: new folios are added, known ones take
 * the catalog's values, and the library is persisted when something changed. A catalog that cannot
 * be read leaves the library as it was (the operation holds the error).
 */
public class LibraryUpdate extends Operation<Void> {
    @Inject
    LibraryModel _libraryModel;
    @Inject
    DistributionService _distributionService;

    protected LibraryUpdate() {
        super(true);
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        setOwner(_libraryModel);
    }

    @Override
    protected void doWork() throws Throwable {
        List<FolioDescriptor> catalog = _distributionService.getCatalog();
        if (isCancelled()) {
            return;
        }
        boolean changed = false;
        List<FolioDescriptor> newFolios = new ArrayList<FolioDescriptor>();
        for (FolioDescriptor descriptor : catalog) {
            Folio folio = _libraryModel.getFolios().get(descriptor.id);
            if (folio == null) {
                newFolios.add(descriptor);
            } else {
                changed = folio.updateWith(_key, descriptor) || changed;
            }
        }
        changed = !_libraryModel.addFolios(_key, newFolios).isEmpty() || changed;
        if (changed) {
            _libraryModel.persist();
        }
    }
}
