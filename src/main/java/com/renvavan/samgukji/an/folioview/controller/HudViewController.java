package com.renvavan.samgukji.an.folioview.controller;

public class HudViewController {
    public void hideHud() {
        throw new UnsupportedOperationException();
    }

    public void showHud() {
        throw new UnsupportedOperationException();
    }

    public boolean hudIsVisible() {
        throw new UnsupportedOperationException();
    }

    public void startHudTimer() {
        throw new UnsupportedOperationException();
    }
}
