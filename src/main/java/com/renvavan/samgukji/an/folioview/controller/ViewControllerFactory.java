/*
 * Builds the reader's per-activity controllers. Each FolioViewController gets the shared
 * singletons injected here, so callers supply only the folio and the activity. The two methods
 * take those arguments in opposite orders.
 */
package com.renvavan.samgukji.an.folioview.controller;

import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.folioview.FolioActivity;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
    private final ContentFactory _contentFactory;
    private final NavigationController _navigationController;
    private final FolioViewGestureDetector _gestureDetector;
    private final ThreadUtils _threadUtils;

    @Inject
    public ViewControllerFactory(ContentFactory contentFactory, NavigationController navigationController,
            FolioViewGestureDetector gestureDetector, ThreadUtils threadUtils) {
        _contentFactory = contentFactory;
        _navigationController = navigationController;
        _gestureDetector = gestureDetector;
        _threadUtils = threadUtils;
    }

    public FolioViewController createFolioController(Folio folio, FolioActivity activity) {
        return new FolioViewController(activity, folio, _contentFactory, _navigationController, _gestureDetector, _threadUtils);
    }

    public HudViewController createHudViewController(FolioActivity activity, Folio folio) {
        // Each call makes a new HudViewController, whose constructor requests a window feature, so
        // this must run before the activity sets its content.
        return new HudViewController(activity, folio);
    }
}
