package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.widget.LinearLayout;

import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.library.preview.PreviewLoadPriority;

public class CoverGroup extends LinearLayout {
    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
            PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
    }

    public int getNumColumns() {
        throw new UnsupportedOperationException();
    }

    public CoverView getCoverView(int index) {
        throw new UnsupportedOperationException();
    }
}
