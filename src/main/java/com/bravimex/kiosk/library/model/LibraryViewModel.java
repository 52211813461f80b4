/*
 * Keeps a filtered, sorted list of the library's folios for display and announces when that list
 * changes. It listens to the library model for changes of its current state-changing operation.
 * When that operation is a library update or sign-out, it waits for the work to finish and, on
 * success, rebuilds the list on the background executor. updateDisplayableFolios copies the
 * model's folios, drops those failing the visibility rules or the text filter, and sorts them with
 * _folioComparator. It swaps the result in, and dispatches the changed signal, only when the list
 * differs; the filter string is shared state read under the same lock as the rebuild.
 */
package com.bravimex.kiosk.library.model;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.configuration.SettingsService;
import com.bravimex.kiosk.library.operation.FolioArchive;
import com.bravimex.kiosk.library.operation.FolioDownload;
import com.bravimex.kiosk.library.operation.FolioDownloadProgress;
import com.bravimex.kiosk.library.operation.LibraryUpdate;
import com.bravimex.kiosk.library.operation.Operation;
import com.bravimex.kiosk.library.operation.OperationManager;
import com.bravimex.kiosk.library.operation.SignOut;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.PropertyChange;
import com.bravimex.kiosk.signal.Signal;
import com.bravimex.kiosk.signal.SignalFactory;
import com.bravimex.kiosk.utils.RenditionUtils;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {
    @Inject LibraryModel _libraryModel;
    @Inject BackgroundExecutor _executor;
    @Inject RenditionUtils _renditionUtils;
    @Inject SettingsService _settingsService;
    @Inject OperationManager _operationManager;

    /**
     * Volatile so a reader on another thread sees the list swapped in by a background rebuild;
     * null until the first rebuild, and each rebuild assigns a new list rather than editing this
     * one.
     */
    private volatile List<Folio> _displayableFolios = null;
    private String _filterConstraint = null;

    private final SignalFactory.SignalImpl<Void> _changedSignal;
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> event) {
            for(PropertyChange<LibraryModel> change : event) {
                // Only changes of this one property matter, and a state-changing operation of any
                // other type is ignored.
                if(change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation operation = _libraryModel.getCurrentStateChangingOperation();
                    if(operation instanceof LibraryUpdate || operation instanceof SignOut) {
                        // The handler goes on this operation's work-done signal, so the refresh
                        // follows the operation's completion, not its start.
                        operation.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> event) {
            // A failed update leaves the displayed list as it was; only a null throwable starts a
            // rebuild.
            if(event.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {
        @Override public void onDispatch(Operation<FolioDownloadProgress> event) {
        }
    };
    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override public void onDispatch(Operation<Void> event) {
        }
    };
    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @Override public void onDispatch(List<Operation<?>> event) {
            // Only the first operation in the added list is examined; downloads and archives get a
            // handler on their removed signal.
            final Operation<?> operation = event.get(0);
            if(operation != null) {
                if(operation instanceof FolioDownload) {
                    ((FolioDownload)operation).getRemovedSignal().add(_folioDownloadDoneHandler);
                } else if(operation instanceof FolioArchive) {
                    ((FolioArchive)operation).getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    public SignalFactory.SignalImpl<Void> getChangedSignal() { return _changedSignal; }

    @Inject
    public LibraryViewModel(SignalFactory signalFactory, LibraryModel libraryModel) {
        // Injecting through the application graph must come first, because the next line already
        // uses _operationManager, which is a field and not a constructor argument.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);
        _changedSignal = signalFactory.createSignal();
        // The handler is registered on the constructor's libraryModel argument, not on the
        // injected field; both come from the same LibraryModel binding.
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    public void updateDisplayableFoliosAsync() {
        // Runs the rebuild on the background executor so the caller returns at once; the rebuild
        // is synchronized, so overlapping requests run one after another.
        _executor.execute(new Runnable() { @Override public void run() {
            updateDisplayableFolios();
        }});
    }

    public synchronized void updateDisplayableFolios() {
        String filterConstraint = getFilterConstraint();
        // Copying the model's values into a new list lets the loop remove entries without touching
        // the model's map.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
        for(Iterator<Folio> iter = folios.iterator(); iter.hasNext();) {
            final Folio folio = iter.next();
            // In content-viewer mode a folio stays only if it is free or viewable and also matches
            // the filter.
            if(_settingsService.isAdobeContentViewer()) {
                boolean freeOrViewable = folio.isFree() || folio.isViewable();
                if(!freeOrViewable || !folioMatchesConstraint(folio, filterConstraint)) {
                    iter.remove();
                }
            } else {
                boolean free = folio.isFree();
                boolean isViewableOrChanging = folio.isViewable() || folio.getCurrentStateChangingOperation() != null;
                boolean lacksEntitlementAndPrice = Strings.isNullOrEmpty(folio.getEntitlementType()) && Strings.isNullOrEmpty(folio.getPrice());
                // Otherwise a folio is dropped when it is not viewable, has no operation in
                // progress, is not free and has neither entitlement type nor price, or when it
                // fails the filter; e.g. a non-free, non-viewable folio with a price stays.
                if((!isViewableOrChanging && !free && lacksEntitlementAndPrice) || !folioMatchesConstraint(folio, filterConstraint)) {
                    iter.remove();
                }
            }
        }
        Collections.sort(folios, _folioComparator);
        // On the first rebuild the current list is null, equals returns false and the signal fires
        // even for an empty result; later, an identical list fires nothing.
        if(folioListChanged(folios, _displayableFolios)) {
            _displayableFolios = folios;
            _changedSignal.dispatch(null);
        }
    }

    private boolean folioListChanged(List<Folio> newFolios, List<Folio> currentFolios) {
        // List.equals compares element by element in order, so the same folios in a new order
        // count as a change.
        if(newFolios.equals(currentFolios)) {
            return false;
        } else {
            return true;
        }
    }

    public List<Folio> getDisplayableFolios() { return _displayableFolios; }

    private boolean folioMatchesConstraint(final Folio folio, CharSequence constraint) {
        // A null or empty constraint matches every folio.
        if(constraint == null || constraint.length() == 0) { return true; }
        // Upper-casing both sides makes the match case-insensitive: constraint "vog" becomes "VOG"
        // and matches the title "Vogue" through "VOGUE".
        String constraintString = constraint.toString().toUpperCase();

        if(folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(constraintString)) { return true; }
        if(folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(constraintString)) { return true; }
        if(folio.getProductId() != null && folio.getProductId().toUpperCase().contains(constraintString)) { return true; }

        return false;
    }

    /**
     * Setting the constraint does not rebuild the list; a caller must call updateDisplayableFolios
     * or its async form afterwards for the filter to take effect.
     */
    public synchronized void setFilterConstraint(String constraint) { _filterConstraint = constraint; }
    public synchronized String getFilterConstraint() { return _filterConstraint; }

    // Newest first, then by magazine title, folio number and stage flag.
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        @Override public int compare(Folio folio1, Folio folio2) {
            int comparison = 0;

            Date date1 = folio1.getDate();
            Date date2 = folio2.getDate();
            // A null date sorts before any dated folio, and two dates compare negated, so a newer
            // date comes first.
            if (date1 == null && date2 == null) { comparison = 0; }
            else if (date1 == null) { comparison = -1; }
            else if (date2 == null) { comparison = 1; }
            else { comparison = -1 * date1.compareTo(date2); }
            if (comparison != 0) { return comparison; }

            String magazineTitle1 = folio1.getMagazineTitle();
            String magazineTitle2 = folio2.getMagazineTitle();
            // Titles and then folio numbers break ties case-insensitively, again with null first.
            if (magazineTitle1 == null && magazineTitle2 == null) { comparison = 0; }
            else if (magazineTitle1 == null) { comparison = -1; }
            else if (magazineTitle2 == null) { comparison = 1; }
            else { comparison = magazineTitle1.compareToIgnoreCase(magazineTitle2); }
            if (comparison != 0) { return comparison; }

            String folioNumber1 = folio1.getFolioNumber();
            String folioNumber2 = folio2.getFolioNumber();
            if (folioNumber1 == null && folioNumber2 == null) { comparison = 0; }
            else if (folioNumber1 == null) { comparison = -1; }
            else if (folioNumber2 == null) { comparison = 1; }
            else { comparison = folioNumber1.compareToIgnoreCase(folioNumber2); }
            if (comparison != 0) { return comparison; }

            Boolean stage1 = folio1.isStage();
            Boolean stage2 = folio2.isStage();
            // The arguments are swapped so a staged folio sorts first: with folio1 staged and
            // folio2 not, false.compareTo(true) is negative and folio1 comes first.
            comparison = stage2.compareTo(stage1);

            return comparison;
        }
    };
}
