/*
 * Drives sign-in and sign-out through the library activity against the shared server, then checks
 * the library model, the displayed folios and the entitlement banner. signInDialog opens the
 * activity, waits for the library update, opens the auth dialog and submits credentials;
 * signedInLibrary waits for a successful sign-in. The last test builds authentication providers
 * straight from ApplicationModule.
 */
package com.renvavan.samgukji.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renvavan.samgukji.an.library.operation.LibraryOperationsTest.ids;
import static com.renvavan.samgukji.an.library.operation.LibraryOperationsTest.waitFor;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvavan.samgukji.an.auth.AuthenticationFragment;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.distribution.DistributionService;
import com.renvavan.samgukji.an.entitlement.EntitlementService;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.model.LibraryViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the dialog, sign-out, and the provider the content-viewer setting picks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {
    /**
     * The library model comes from the application graph, so it is the same instance the activity
     * updates.
     */
    private final LibraryModel _library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
    private LibraryActivity _activity;

    /** Opens the library (which updates itself) and its sign-in dialog from the action bar, and signs in. */
    private AlertDialog signInDialog(String user, String password) throws Exception {
        // setup runs the activity through create, start and resume, which starts the library
        // update.
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Waits until the update has fetched all three folios and no state-changing operation is
        // still running, so later checks see a settled library.
        waitFor(() -> _library.getFolios().size() == 3 && _library.getCurrentStateChangingOperation() == null);
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.entitlement_banner).getVisibility());
        // Signed out, the banner's header row has a height; the sign-in tests expect it to
        // collapse to zero.
        assertTrue(bannerRowHeight() > 0);
        shadowOf(_activity).clickMenuItem(R.id.menu_sign_in);
        // The menu click only schedules the fragment; executing pending transactions and idling
        // the looper makes its dialog exist before it is looked up.
        _activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by the tag "auth" under which the menu action shows it.
        final AlertDialog dialog = (AlertDialog) ((AuthenticationFragment) _activity.getFragmentManager().findFragmentByTag("auth")).getDialog();
        ((EditText) dialog.findViewById(R.id.auth_user)).setText(user);
        ((EditText) dialog.findViewById(R.id.auth_password)).setText(password);
        // Pressing the positive button submits the fields; the caller waits for the outcome.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** The height of the list's header row that holds the banner. */
    private int bannerRowHeight() {
        return ((View) _activity.findViewById(R.id.entitlement_banner).getParent()).getHeight();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.auth_message)).getText().toString();
    }

    private static List<String> shown(LibraryViewModel viewModel) {
        // No displayable folios yet gives an empty list, so contains checks in waitFor never see
        // null.
        return viewModel.getDisplayableFolios() == null ? new ArrayList<String>() : ids(viewModel.getDisplayableFolios());
    }

    private LibraryViewModel signedInLibrary() throws Exception {
        final LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
        final AlertDialog dialog = signInDialog("reader", "reader-pass");
        // The dialog closes only on a successful sign-in.
        waitFor(() -> !dialog.isShowing());
        // Entitlements arrive after sign-in, so this waits for "sample-right" to be displayed.
        waitFor(() -> shown(viewModel).contains("sample-right"));
        return viewModel;
    }

    @Test
    public void signInShowsEntitledFolios() throws Exception {
        final LibraryViewModel viewModel = signedInLibrary();
        assertTrue(_library.isSignedIn());
        // The header row that holds the banner collapses with it.
        waitFor(() -> _activity.findViewById(R.id.entitlement_banner).getVisibility() == View.GONE && bannerRowHeight() == 0);
        // The two entitled folios carry the "entitlement" type; sample-left, not entitled, keeps
        // null.
        assertEquals("entitlement", _library.getFolios().get("sample-right").getEntitlementType());
        assertEquals("entitlement", _library.getFolios().get("sample-priced").getEntitlementType());
        assertNull(_library.getFolios().get("sample-left").getEntitlementType());
        // All three folios are shown once signed in.
        assertEquals(3, shown(viewModel).size());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        final AlertDialog dialog = signInDialog("reader", "");
        // An empty field is refused with this message, and the dialog stays open.
        assertEquals("Enter your user name and your password.", message(dialog));
        ((EditText) dialog.findViewById(R.id.auth_password)).setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong password leaves the dialog open with a message starting "Sign-in refused", and
        // the library stays signed out.
        waitFor(() -> message(dialog).startsWith("Sign-in refused"));
        assertTrue(dialog.isShowing());
        assertFalse(_library.isSignedIn());
    }

    @Test
    public void signOutRemovesEntitledFolios() throws Exception {
        final LibraryViewModel viewModel = signedInLibrary();
        shadowOf(_activity).clickMenuItem(R.id.menu_sign_out);
        // Signing out drops sample-right from the displayed folios and clears its entitlement
        // type.
        waitFor(() -> !shown(viewModel).contains("sample-right"));
        assertFalse(_library.isSignedIn());
        assertNull(_library.getFolios().get("sample-right").getEntitlementType());
        // Two folios remain displayed after sign-out.
        assertEquals(2, shown(viewModel).size());
        // The banner and its header row come back once signed out.
        waitFor(() -> _activity.findViewById(R.id.entitlement_banner).getVisibility() == View.VISIBLE && bannerRowHeight() > 0);
    }

    @Test
    public void providerFollowsContentViewerSetting() throws Exception {
        final SettingsService settings = MainApplication.getApplication().getApplicationGraph().get(SettingsService.class);
        // Default settings do not select the content viewer, so the module provides an
        // EntitlementService.
        assertFalse(settings.isAdobeContentViewer());
        assertTrue(new ApplicationModule(MainApplication.getApplication()).provideAuthenticationProvider(settings) instanceof EntitlementService);
        // Overriding the setting is enough to make the module provide a DistributionService
        // instead.
        final SettingsService viewerSettings = new SettingsService(MainApplication.getAppContext()) {
            @Override
            public boolean isAdobeContentViewer() {
                return true;
            }
        };
        final AuthenticationProvider viewer = new ApplicationModule(MainApplication.getApplication()).provideAuthenticationProvider(viewerSettings);
        assertTrue(viewer instanceof DistributionService);
        // Content-viewer accounts only: a publisher account is refused.
        assertFalse(viewer.signIn("reader", "reader-pass"));
        assertTrue(viewer.signIn("viewer", "viewer-pass"));
        assertTrue(viewer.getEntitledProductIds().contains("com.renvavan.samgukji.easterntales.no7"));
        // Its entitlement type is "distribution", unlike the EntitlementService's "entitlement".
        assertEquals("distribution", viewer.getEntitlementType());
    }
}
