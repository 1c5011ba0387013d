/*
 * Lists a folio's articles through TocListAdapter. On a tap it moves the reader through
 * NavigationController, then runs the caller's callback.
 */
package com.renvavan.samgukji.an.folioview.toc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.model.Folio;

/** The table of contents: a tap shows that article, then the listener (closing the drawer) runs. */
public class TocListView extends ListView {
    public TocListView(Context context, Folio folio, final NavigationController navigationController,
            final Runnable onArticleChosen) {
        super(context);
        setBackgroundColor(Color.WHITE);
        final TocListAdapter adapter = new TocListAdapter(folio);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is converted first because right-bound lists are reversed; the
                // fifth of five rows in a right-bound folio is article 0.
                navigationController.goToArticle(adapter.getArticleIndex(position));
                // Runs even when goToArticle ignores the index because that article is already
                // shown.
                onArticleChosen.run();
            }
        });
    }
}
