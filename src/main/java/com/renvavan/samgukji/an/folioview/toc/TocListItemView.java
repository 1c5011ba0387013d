/*
 * A text row with padding and size in density-independent units, filled by setArticle.
 */
package com.renvavan.samgukji.an.folioview.toc;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.renvavan.samgukji.an.model.Article;

/** One line of the table of contents: an article's title (its id when it has none). */
public class TocListItemView extends TextView {
    public TocListItemView(Context context) {
        super(context);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px on every side.
        final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public void setArticle(Article article) {
        final String title = article.getTitle();
        // An empty title falls back to the id as well as a null one.
        setText(title == null || title.isEmpty() ? article.getId() : title);
    }
}
