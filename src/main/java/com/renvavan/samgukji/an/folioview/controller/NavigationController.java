package com.renvavan.samgukji.an.folioview.controller;

import android.net.Uri;

import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NavigationController {
    @Inject
    public NavigationController() {
    }

    public void setCurrentFolio(Folio folio) {
        throw new UnsupportedOperationException();
    }

    public Signal<Void> getNewPositionSavedSignal() {
        throw new UnsupportedOperationException();
    }

    public Signal<Void> getNavigatedBackSignal() {
        throw new UnsupportedOperationException();
    }

    public boolean canGoToPreviousReadingPosition() {
        throw new UnsupportedOperationException();
    }

    public void goToLastSavedPosition() {
        throw new UnsupportedOperationException();
    }

    public void gotoLibrary() {
        throw new UnsupportedOperationException();
    }

    public void handleNavToUri(Uri uri) {
        throw new UnsupportedOperationException();
    }

    public void handleGoToUri(Uri uri) {
        throw new UnsupportedOperationException();
    }

    public void handleUri(Uri uri, boolean inApp) {
        throw new UnsupportedOperationException();
    }
}
