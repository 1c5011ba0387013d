/*
 * Keeps a filtered, sorted copy of the library's folios for display and signals listeners when
 * that copy changes. The constructor hooks into the library model's change signal. When the
 * current state-changing operation becomes a library update or a sign-out, a handler waits for its
 * work to finish and, if it succeeded, reruns the filtering on the background executor.
 * updateDisplayableFolios copies the model's folios, drops those the current mode and search text
 * exclude, and sorts the rest with _folioComparator. It replaces the stored list and dispatches
 * the changed signal only when the result differs. The filter text and the rebuild share the
 * instance lock.
 */
package com.renvavan.samgukji.an.library.model;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.library.operation.FolioArchive;
import com.renvavan.samgukji.an.library.operation.FolioDownload;
import com.renvavan.samgukji.an.library.operation.FolioDownloadProgress;
import com.renvavan.samgukji.an.library.operation.LibraryUpdate;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.library.operation.OperationManager;
import com.renvavan.samgukji.an.library.operation.SignOut;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.RenditionUtils;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Transforms the LibraryModel instance into the desired
 * output for the View.
 * Singleton that keeps the filtered, sorted folio list for the view and raises the changed signal
 * whenever that list differs from the previous one.
 */
@Singleton
public class LibraryViewModel {
    
    /**
     * These fields are filled by the application-graph injection inside the constructor, which is
     * why the constructor can use _operationManager right after that call.
     */
    @Inject BackgroundExecutor   _executor;
    @Inject LibraryModel         _libraryModel;
    @Inject OperationManager     _operationManager;
    @Inject RenditionUtils       _renditionUtils;
    @Inject SettingsService      _settingsService;

    /**
     * Stays null until the first updateDisplayableFolios call, so getDisplayableFolios returns
     * null before then.
     */
    private List<Folio> _displayableFolios = null;
    /**
     * Set through setFilterConstraint. Null or empty means no text filtering.
     */
    private String _filterConstraint = null;

/* Signals
--------------------------------------------------------*/
    @SuppressWarnings("unchecked")
    @Inject
    public LibraryViewModel(final SignalFactory signalFactory, final LibraryModel libraryModel) {
        // Injects the annotated fields first. The next line reads _operationManager, so this call
        // has to come before it.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        
        // Every addition to the current-operations list is passed to _operationAddedHandler.
        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);

        _changedSignal = signalFactory.<Void>createSignal();
        // Subscribes to the libraryModel constructor argument, while _changeHandler reads the
        // operation from the injected _libraryModel field.
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> value) {
            // Only a change to the currentStateChangingOperation property matters. The new
            // operation is read from the model rather than from the change entry.
            for (PropertyChange<LibraryModel> change : value) {
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation operation = _libraryModel.getCurrentStateChangingOperation();
                    // A null operation fails both instanceof tests and is skipped as well, so only
                    // library updates and sign-outs get the done handler.
                    if (!(operation instanceof LibraryUpdate) && !(operation instanceof SignOut)) {
                        continue;
                    }
                    operation.getWorkDoneSignal().addOnce(_updateDoneHandler);

                }
            }
        }
    };

    private final SignalFactory.SignalImpl<Void> _changedSignal;
    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }

    
    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            // A refresh happens only when the operation finished with no throwable. A failed
            // update leaves the displayed list as it was.
            if (operation.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {
        @Override
        public void onDispatch(Operation<FolioDownloadProgress> operation) {
        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
        }
    };

    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @Override
        public void onDispatch(List<Operation<?>> value) {
            // Only the first operation in the dispatched list is inspected. Downloads and archives
            // get a handler on their removed signal; other types are ignored.
            Operation<?> operation = value.get(0);
            if (operation != null) {
                if (operation instanceof FolioDownload) {
                    FolioDownload download = (FolioDownload) operation;
                    download.getRemovedSignal().add(_folioDownloadDoneHandler);
                }
                else if (operation instanceof FolioArchive) {
                    FolioArchive archive = (FolioArchive) operation;
                    archive.getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    
    /**
     * Updates the displayable folios from the Folios in the LibraryModel,
     * running on the background executor.
     */
    public void updateDisplayableFoliosAsync() {
        // Moves the rebuild off the caller's thread. Because updateDisplayableFolios is
        // synchronized, rebuilds still run one at a time and do not overlap filter changes.
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                updateDisplayableFolios();
            }
        });
    }
    
    public synchronized void updateDisplayableFolios() {
    	// The filter is read once through the synchronized getter, so every folio in this pass is
    	// tested against the same text.
    	String filterConstraint = getFilterConstraint();
        // A fresh list is copied from the model's map values, so removing entries below never
        // alters the model.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
        for (Iterator<Folio> itor = folios.iterator(); itor.hasNext(); ) {
            Folio folio = itor.next();
            // In content-viewer mode a folio stays only if it is free or viewable and also matches
            // the search text.
            if (_settingsService.isAdobeContentViewer()) {
                if (!(folio.isFree() || folio.isViewable()) || !folioMatchesConstraint(folio, filterConstraint)) {
                    itor.remove();
                }				
            } else {
                // Because && binds tighter than ||, a folio is removed when it fails the search
                // text. It is also removed when all five conditions hold: not viewable, no
                // operation in progress, not free, no entitlement type and no price. For example,
                // a non-viewable paid folio that has a price string is kept, while one with no
                // price, no entitlement and nothing running is dropped.
                if ( (! folio.isViewable())
                        && (folio.getCurrentStateChangingOperation() == null)
                        && (! folio.isFree())
                        && (Strings.isNullOrEmpty(folio.getEntitlementType()))
                        && (Strings.isNullOrEmpty(folio.getPrice()))
                        || !folioMatchesConstraint(folio, filterConstraint)
                        ) {
                    itor.remove();
                }		
            }
        }
        Collections.sort(folios, _folioComparator);
        
        // List equality compares element by element, so an unchanged result dispatches nothing.
        // The first call always dispatches, because the stored list is still null and no list
        // equals null.
        if (!folios.equals(_displayableFolios)) {
            _displayableFolios = folios;
            _changedSignal.dispatch(null);
        }
    }
    
    public List<Folio> getDisplayableFolios() {
        // Returns the stored reference itself; later rebuilds replace it rather than change it.
        return _displayableFolios;
    }
    
    /**
     * Returns true if the folio matches the constraint.<br><br>
     * Used by updateDisplayableFolios method, filters out any folios that have been query filtered by the user in their search.
     * @param folio the folio in question
     * @param constraint The user provided query.
     */
    private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
        // Matching is a case-insensitive substring test on title, folio number or product id,
        // skipping null fields. For a filter of "ab", the title "Tab Weekly" matches because "TAB
        // WEEKLY" contains "AB".
        if (constraint == null || constraint.length() == 0) {
            return true;
        } else {
            String filter = constraint.toString().toUpperCase();
            if (folio.getMagazineTitle() != null && folio.getMagazineTitle().toUpperCase().contains(filter)) { 
                return true;
            } else if (folio.getFolioNumber() != null && folio.getFolioNumber().toUpperCase().contains(filter)) {
                return true;
            } else if (folio.getProductId() != null && folio.getProductId().toUpperCase().contains(filter)) {
                return true;
            }
        }
        return false;
    }
    
    public synchronized void setFilterConstraint(String filterString) {
        _filterConstraint = filterString;
    }
    
    public synchronized String getFilterConstraint() {
        return _filterConstraint;
    }
    
    /**
     * Orders the list in updateDisplayableFolios. Each later key only breaks ties left by the
     * earlier ones.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        @Override
        public int compare(Folio f1, Folio f2) {
            int intComparison;
            
            // The first comparison that differs decides the order,
            // so that the foliolist is by default displayed by date, from latest to oldest
            // and within each date, by "book name" (Magazine Title), within each property (magazineTitle),
            // we use the folioNumber to have a stable sort
            // idea is to regroup the folios by magazine title
            
            // Date comparison
            Date date1 = f1.getDate(), date2 = f2.getDate();
            // A folio without a date sorts before any dated folio. Between two dated folios the
            // negated compareTo puts the later date first, so a March issue comes before a January
            // one.
            if (date1 == null && date2 == null) {
                intComparison = 0;
            } else if (date1 == null) {
                intComparison = -1;
            } else if (date2 == null) {
                intComparison = 1;
            } else {
                intComparison = -date1.compareTo(date2);
            }
            if (intComparison != 0) {
                return intComparison;
            }
            
            // Title comparison
            String title1 = f1.getMagazineTitle(), title2 = f2.getMagazineTitle();
            // Titles ascend ignoring case, and a null title sorts first.
            if (title1 == null && title2 == null) {
                intComparison = 0;
            } else if (title1 == null) {
                intComparison = -1;
            } else if (title2 == null) {
                intComparison = 1;
            } else {
                intComparison = title1.compareToIgnoreCase(title2);
            }
            if (intComparison != 0) {
                return intComparison;
            }
            
            // Folio number comparison
            String number1 = f1.getFolioNumber(), number2 = f2.getFolioNumber();
            // Folio numbers follow the same rule as titles: case-insensitive ascending, with nulls
            // first.
            if (number1 == null && number2 == null) {
                intComparison = 0;
            } else if (number1 == null) {
                intComparison = -1;
            } else if (number2 == null) {
                intComparison = 1;
            } else {
                intComparison = number1.compareToIgnoreCase(number2);
            }
            if (intComparison != 0) {
                return intComparison;
            }
            
            // Stage comparison
            Boolean isStage1 = f1.isStage(), isStage2 = f2.isStage();
            // Comparing the second folio against the first puts stage folios ahead of non-stage
            // ones when everything else ties, since Boolean orders false before true.
            intComparison = isStage2.compareTo(isStage1);
            if (intComparison != 0) {
                return intComparison;
            }
            
            // Reaching here with zero means the two folios tie on every key.
            return intComparison;
        }
    };
}
