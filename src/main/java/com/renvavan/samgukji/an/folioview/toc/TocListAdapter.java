/*
 * Maps list positions to folio article indices so the table of contents reads in binding order.
 * TocListView uses getArticleIndex to turn a tapped row into the index NavigationController
 * expects.
 */
package com.renvavan.samgukji.an.folioview.toc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;

import java.util.List;

/** A folio's articles in reading order: a right-bound folio's list starts at its last index. */
public class TocListAdapter extends BaseAdapter {
    private final Folio _folio;
    private final List<Article> _articles;

    public TocListAdapter(Folio folio) {
        _folio = folio;
        _articles = folio.getArticles();
    }

    /** The article's index in the folio (0 leftmost) for a list position. */
    public int getArticleIndex(int position) {
        // With 5 articles and right binding, position 0 gives index 4 and position 4 gives index
        // 0; with left binding the two are equal.
        return _folio.isRightBinding() ? _articles.size() - 1 - position : position;
    }

    @Override
    public int getCount() {
        return _articles.size();
    }

    @Override
    public Article getItem(int position) {
        return _articles.get(getArticleIndex(position));
    }

    @Override
    public long getItemId(int position) {
        // The row id is the article index, not the list position.
        return getArticleIndex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TocListItemView is reused; any other convertView is replaced by a new
        // row.
        final TocListItemView view = convertView instanceof TocListItemView
                ? (TocListItemView) convertView : new TocListItemView(parent.getContext());
        view.setArticle(getItem(position));
        return view;
    }
}
