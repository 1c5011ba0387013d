package com.renvavan.samgukji.an.folioview.controller;

import com.renvavan.samgukji.an.folioview.view.FolioDrawerLayout;

public class FolioViewController {
    public FolioDrawerLayout getView() {
        throw new UnsupportedOperationException();
    }

    public void onDestroy() {
        throw new UnsupportedOperationException();
    }
}
