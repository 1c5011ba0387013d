/*
 * Lays out one horizontal row of numColumns CoverViews of equal width, built at construction and
 * fixed from then on. Row padding and per-cell margins split the horizontal spacing so every gap
 * comes out the same width, and the vertical spacing goes below the row.
 */
package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.widget.LinearLayout;

import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.library.preview.PreviewLoadPriority;

/** One grid row: numColumns equal CoverViews, spaced by the grid's spacing. */
public class CoverGroup extends LinearLayout {
    private final CoverView[] _coverViews;

    public CoverGroup(Activity activity, int numColumns, int horizontalSpacing, int verticalSpacing,
            PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator, FolioPreviewProvider previewProvider) {
        super(activity);
        setOrientation(HORIZONTAL);
        // With odd spacing the halves differ. For horizontalSpacing 5, the row pads 2 on the left
        // and 3 on the right, and each cell gets margins of 3 left and 2 right. A gap between
        // cells is then 2 + 3 = 5, and each outer edge is also 2 + 3 = 5.
        setPadding(horizontalSpacing / 2, 0, horizontalSpacing - horizontalSpacing / 2, verticalSpacing);
        _coverViews = new CoverView[numColumns];
        for (int i = 0; i < numColumns; i++) {
            _coverViews[i] = new CoverView(activity, priorityGenerator, previewProvider);
            // Width 0 with weight 1 makes the row split its width equally among the columns.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(horizontalSpacing - horizontalSpacing / 2, 0, horizontalSpacing / 2, 0);
            addView(_coverViews[i], params);
        }
    }

    public int getNumColumns() {
        return _coverViews.length;
    }

    /**
     * The index must lie below getNumColumns; anything else throws ArrayIndexOutOfBoundsException.
     */
    public CoverView getCoverView(int index) {
        return _coverViews[index];
    }
}
