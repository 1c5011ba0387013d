/*
 * Feeds a ListView with rows of covers. Each list position is one CoverGroup row holding
 * _numColumns CoverViews, so positions count rows, not folios. The folio list is replaced when the
 * library view model's changed signal fires, and the swap always happens on the UI thread.
 * Filtering only asks the view model to recompute its displayable folios, and the new list comes
 * back through that same signal.
 */
package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.library.preview.PreviewLoadPriority;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable {
    private List<Folio> _folioList = null;
    private CoverFilter _coverFilter = null;
    private final Activity _activity;
    /**
     * Starts at 1, and setNumColumns refuses values of zero or less, so the divisions and
     * multiplications by this field never see zero.
     */
    private int _numColumns = 1;
    private final Signal.Handler<Void>  _changeHandler;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
    private int _horizontalSpacing;
    private int _verticalSpacing;
    private LibraryViewModel _libraryViewModel;

    FolioPreviewProvider _previewProvider;

    public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, FolioPreviewProvider provider, List<Folio> folios) {
        _previewProvider = provider;
        _activity = activity;
        _folioList = folios;
        _libraryViewModel = libraryViewModel;
        _changeHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void payload) {
                setFolioList(libraryViewModel.getDisplayableFolios());
            }
        };
        libraryViewModel.getChangedSignal().add(_changeHandler);
        _loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(
                PreviewLoadPriority.LoadReason.IN_VIEW);
    }

    public void setNumColumns(int numColumns) {
        if(numColumns > 0) {
            if (_numColumns != numColumns) {
                _numColumns = numColumns;
                notifyDataSetChanged();
            }
        }
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        _verticalSpacing = verticalSpacing;
        _horizontalSpacing = horizontalSpacing;
    }

    @Override
    public int getCount() {
        // Row count is folios divided by columns, rounded up. With 7 folios and 3 columns,
        // ceil(2.33) gives 3 rows. A null list gives 0 rows.
        return (int) (_folioList == null ? 0.0 : Math.ceil((double) _folioList.size() / _numColumns));
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The item is the row's slice of folios, and the last row may be short. With 7 folios, 3
        // columns and position 2: start 6, end min(9, 7) = 7, so the slice holds one folio.
        int start = _numColumns * position;
        int end = Math.min(start + _numColumns, _folioList.size());

        return _folioList == null ? null : _folioList.subList(start, end);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverGroup coverGroup;

        // A recycled view is reused only if it is a CoverGroup with the current column count, so
        // rows built before a column change are rebuilt.
        if(!(convertView instanceof CoverGroup) || ((CoverGroup)convertView).getNumColumns() != _numColumns)  {
            coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing,
                    _loadPriorityGenerator, _previewProvider);
        } else {
            coverGroup = (CoverGroup)convertView;
        }

        for(int i = 0; i < _numColumns; ++i) {
            int index = (_numColumns * position) + i;
            CoverView cover = coverGroup.getCoverView(i);

            // Slots past the end of the list get a null folio, which clears stale covers in a
            // reused row. In the 7-folio, 3-column example, row 2 clears slots 1 and 2.
            if (index < _folioList.size()) {
                cover.setFolio(_folioList == null ? null : _folioList.get(index));
            } else {
                cover.setFolio(null);
            }
        }

        return coverGroup;
    }

    private void setFolioList(final List<Folio> newList) {
        // The swap is posted to the UI thread, so the list and the refresh notification are only
        // touched there, whatever thread dispatches the signal.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list is ignored, and a list equal to the current one skips the refresh
                // and redraw.
                if(newList != null && !newList.equals(_folioList)) {
                    _folioList = newList;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request, then the same instance is returned every time.
        if (_coverFilter == null) {
            _coverFilter = new CoverFilter();
        }
        return _coverFilter;
    }

    private class CoverFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Android Filter runs this on its worker thread. The prefix is ignored and null
            // results are returned, so publishResults has nothing to apply; the displayed list
            // changes only through the view model's changed signal.
            _libraryViewModel.updateDisplayableFolios();
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }
}
