/*
 * Runs the library screen. After injecting itself, it shows either an HTML library view or a cover
 * grid backed by LibraryViewModel, subscribes to LibraryModel's change signal and starts a library
 * update on the background executor. The options menu reads the signed-in state in
 * onPrepareOptionsMenu, and a model change to isSignedIn invalidates the menu on the UI thread so
 * the sign-in and sign-out items swap. Search text goes both to the view model's filter constraint
 * and to the adapter's filter. The change handler is added in onCreate and removed in onDestroy,
 * so the model stops reaching the activity once it is gone.
 */
package com.renvavan.samgukji.an;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.renvavan.samgukji.an.auth.AuthenticationFragment;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.CoverAdapter;
import com.renvavan.samgukji.an.library.CoverGridView;
import com.renvavan.samgukji.an.library.HtmlLibraryView;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.library.preview.FolioPreviewProvider;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.DpsActivity;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;

/**
 * The launcher: the library as a cover grid (or the HTML library page when HtmlLibraryUrl is set),
 * with search and sign-in in the action bar. Opening it refreshes the grid and updates the library.
 */
public class LibraryActivity extends DpsActivity {
    @Inject SettingsService _settingsService;
    @Inject LibraryModel _libraryModel;
    @Inject LibraryViewModel _libraryViewModel;
    @Inject FolioPreviewProvider _previewProvider;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;

    /**
     * Null when the HTML library is shown; onCreateOptionsMenu uses that to hide search.
     */
    private CoverAdapter _adapter;

    /**
     * Kept in a field so that onDestroy can remove the same handler instance that onCreate added.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _modelHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            for (PropertyChange<LibraryModel> change : changes) {
                // One dispatch can carry several property changes; any that are not isSignedIn are
                // ignored.
                if (change.getPropertyName().equals("isSignedIn")) {
                    // runOnUiThread posts the call when it is made off the UI thread; invalidating
                    // makes Android call onPrepareOptionsMenu again.
                    runOnUiThread(() -> invalidateOptionsMenu());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any injected field is read below, since they stay null until then.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        String htmlLibraryUrl = _settingsService.getString("HtmlLibraryUrl");
        // getString returns null for an unset or empty value, so an empty HtmlLibraryUrl falls
        // back to the cover grid.
        if (htmlLibraryUrl != null) {
            DpsLog.d(DpsLogCategory.LIBRARY, "HTML library at %s", htmlLibraryUrl);
            setContentView(new HtmlLibraryView(this));
        } else {
            setContentView(R.layout.activity_library);
            // The adapter starts with the view model's current displayable folios; onResume asks
            // for them to be recomputed.
            _adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider,
                    _libraryViewModel.getDisplayableFolios());
            ((CoverGridView) findViewById(R.id.cover_grid)).setAdapter(_adapter);
        }
        _libraryModel.getChangedSignal().add(_modelHandler);
        // A new library update starts every time onCreate runs.
        _operationFactory.createLibraryUpdate().start(_executor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the grid is refreshed
        // when the user returns from another screen.
        _libraryViewModel.updateDisplayableFoliosAsync();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that no later model change reaches this activity's
        // menu.
        _libraryModel.getChangedSignal().remove(_modelHandler);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_library, menu);
        MenuItem search = menu.findItem(R.id.menu_search);
        // The HTML library has no adapter to filter, so the search item is hidden instead.
        if (_adapter == null) {
            search.setVisible(false);
        } else {
            ((SearchView) search.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting a query applies the same filter as typing it.
                    return onQueryTextChange(query);
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    _libraryViewModel.setFilterConstraint(text);
                    _adapter.getFilter().filter(text);
                    // True tells SearchView the text was handled.
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Read fresh each time the menu is prepared, so exactly one of the two items is visible.
        boolean signedIn = _libraryModel.isSignedIn();
        menu.findItem(R.id.menu_sign_in).setVisible(!signedIn);
        menu.findItem(R.id.menu_sign_out).setVisible(signedIn);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sign_in) {
            // The menu items are not changed here; they change only when the model reports
            // isSignedIn.
            new AuthenticationFragment().show(getFragmentManager(), "auth");
            return true;
        } else if (item.getItemId() == R.id.menu_sign_out) {
            // Sign-out runs on the background executor and this returns at once; the menu follows
            // later through the model's isSignedIn change.
            _operationFactory.createSignOut().start(_executor);
            return true;
        }
        // Other items get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
