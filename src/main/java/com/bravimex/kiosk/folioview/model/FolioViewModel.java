package com.bravimex.kiosk.folioview.model;

import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.signal.ChangeSignalMessage;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What is being read: the current folio, and the current article id that navto links set.
 */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private volatile Folio _currentFolio = null;
    private volatile String _currentArticleId = null;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Dispatches the old and new folio when the folio changes. The current article id belonged to
     * the old folio, so it is cleared.
     */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio;
        synchronized (this) {
            oldFolio = _currentFolio;
            if (oldFolio == folio) {
                return;
            }
            _currentFolio = folio;
            _currentArticleId = null;
        }
        _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public String getCurrentArticleId() {
        return _currentArticleId;
    }

    public void setCurrentArticleId(String articleId) {
        _currentArticleId = articleId;
    }
}
