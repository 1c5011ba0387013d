package com.renvavan.samgukji.an.library;

import android.content.Context;
import android.view.View;

import com.renvavan.samgukji.an.model.Folio;

public class CoverView extends View {
    public CoverView(Context context) {
        super(context);
    }

    public void setFolio(Folio folio) {
        throw new UnsupportedOperationException();
    }
}
