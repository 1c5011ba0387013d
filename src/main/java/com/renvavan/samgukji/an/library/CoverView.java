/*
 * Builds one library cell as a vertical stack: the cover image, title, number, state text and a
 * progress bar. The cell follows two signals: the shown folio's changed signal and the progress
 * signal of that folio's current state-changing operation. Either one re-runs update on the UI
 * thread. setFolio and onAttachedToWindow subscribe, and onDetachedFromWindow unsubscribes both.
 * update redraws everything and moves the progress subscription to whichever operation is current.
 * Taps and long presses are handed to the injected FolioOpenController.
 */
package com.renvavan.samgukji.an.library;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.library.operation.FolioArchive;
import com.renvavan.samgukji.an.library.operation.FolioDownload;
import com.renvavan.samgukji.an.library.operation.FolioDownloadProgress;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.library.preview.PreviewLoadPriority;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;

import java.util.List;

import javax.inject.Inject;

/**
 * One library cell: the folio's cover, title, number and state (price, downloadable, downloading
 * with its progress, readable). A tap opens or downloads the folio, a long press archives it.
 */
public class CoverView extends LinearLayout {
    /**
     * Filled by the graph injection in the constructor, which runs before any click listener can
     * use it.
     */
    @Inject FolioOpenController _openController;

    private final Activity _activity;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorityGenerator;
    private final FolioPreviewProvider _previewProvider;
    private final ImageView _cover;
    private final TextView _title;
    private final TextView _number;
    private final TextView _state;
    private final ProgressBar _progress;
    /**
     * The folio shown; null means an empty cell.
     */
    private Folio _folio;
    @SuppressWarnings("rawtypes")
    private Operation _operation;

    /**
     * One shared Runnable, so both signal handlers post the same work.
     */
    private final Runnable _update = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    /**
     * Signals may dispatch on any thread, and Android views may only be touched on the UI thread.
     * runOnUiThread runs the update at once on the UI thread or posts it there otherwise.
     */
    private final Signal.Handler<List<PropertyChange<Folio>>> _folioHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Folio>> changes) {
            _activity.runOnUiThread(_update);
        }
    };
    private final Signal.Handler<Object> _progressHandler = new Signal.Handler<Object>() {
        @Override
        public void onDispatch(Object progress) {
            _activity.runOnUiThread(_update);
        }
    };

    public CoverView(Activity activity, PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
            FolioPreviewProvider previewProvider) {
        super(activity);
        // Injection must come before anything reads _openController.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _activity = activity;
        _priorityGenerator = priorityGenerator;
        _previewProvider = previewProvider;
        setOrientation(VERTICAL);

        _cover = new ImageView(activity);
        _cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _cover.setBackgroundColor(0xFFDDDDDD);
        // The cover is a fixed 160 dp high, converted to pixels; at a density of 2.0 that is 320
        // px.
        addView(_cover, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(160 * getResources().getDisplayMetrics().density)));
        _title = addText();
        _title.setTypeface(Typeface.DEFAULT_BOLD);
        _number = addText();
        _state = addText();
        _progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets the bar take the percentage computed in update directly.
        _progress.setMax(100);
        addView(_progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> {
            if (_folio != null) {
                _openController.open(_activity, _folio);
            }
        });
        // When archive returns false, the long press is not consumed, so Android treats the
        // release as an ordinary tap and the click listener runs.
        setOnLongClickListener(v -> _folio != null && _openController.archive(_folio));
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setSingleLine();
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public Folio getFolio() {
        return _folio;
    }

    /** Shows the folio (null: an empty cell) and follows its changes while attached. */
    public void setFolio(Folio folio) {
        // The handler leaves the old folio only when the folio actually changes.
        if (folio != _folio && _folio != null) {
            _folio.getChangedSignal().remove(_folioHandler);
        }
        _folio = folio;
        if (folio != null) {
            folio.getChangedSignal().add(_folioHandler);
        }
        // update also moves the progress subscription to the new folio's current operation, or
        // drops it when there is none.
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes the handlers that onDetachedFromWindow removed and redraws any changes
        // missed while detached.
        setFolio(_folio);
    }

    /** A cell of a closed screen stops following its folio. */
    @Override
    protected void onDetachedFromWindow() {
        if (_folio != null) {
            _folio.getChangedSignal().remove(_folioHandler);
        }
        // Dropping the watched operation also removes the progress handler.
        watch(null);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unchecked")
    private void watch(Operation<?> operation) {
        // Comparison is by identity, so the same operation keeps its single subscription.
        if (operation != _operation) {
            if (_operation != null) {
                _operation.getProgressSignal().remove(_progressHandler);
            }
            _operation = operation;
            if (operation != null) {
                _operation.getProgressSignal().add(_progressHandler);
            }
        }
    }

    private void update() {
        final Folio folio = _folio;
        // INVISIBLE rather than GONE keeps the empty cell's space in the row, so the other columns
        // keep their width and position.
        setVisibility(folio == null ? INVISIBLE : VISIBLE);
        // Every update takes a fresh priority from the shared generator, the empty-cell case
        // included.
        _previewProvider.displayPreview(folio, _cover, _priorityGenerator.next());
        // Must run before the checks below, which read _operation, not the folio, to choose the
        // state.
        watch(folio == null ? null : folio.getCurrentStateChangingOperation());
        if (folio == null) {
            return;
        }
        _title.setText(folio.getMagazineTitle());
        _number.setText(folio.getFolioNumber());
        // The bar is hidden by default and shown only during a download.
        _progress.setVisibility(GONE);
        if (_operation instanceof FolioDownload) {
            FolioDownloadProgress download = ((FolioDownload) _operation).getProgress();
            // Example: 3,000,000 of 12,000,000 bytes gives 25. No progress yet, or an unknown
            // total (zero or below), shows 0.
            int percent = download == null || download.getTotalBytes() <= 0 ? 0
                    : (int) (100 * download.getBytesDownloaded() / download.getTotalBytes());
            _progress.setProgress(percent);
            _progress.setVisibility(VISIBLE);
            _state.setText(getResources().getString(R.string.cover_downloading, percent));
        } else if (_operation instanceof FolioArchive) {
            _state.setText(R.string.cover_archiving);
        } else if (folio.isViewable()) {
            _state.setText(R.string.cover_read);
        } else if (_openController.isDownloadable(folio)) {
            _state.setText(R.string.cover_download);
        } else {
            _state.setText(folio.getPrice());
        }
    }
}
