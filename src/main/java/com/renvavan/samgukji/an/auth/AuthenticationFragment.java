/*
 * Builds an AlertDialog from a custom layout and drives a SignIn operation from its positive
 * button. A tap checks the fields, disables the button and starts the operation on the background
 * executor. The operation's work-done signal brings the result back to the UI thread, where the
 * dialog either closes or shows the matching message and enables the button again.
 */
package com.renvavan.samgukji.an.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.library.operation.SignIn;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The sign-in dialog: user name and password. An empty field is refused with a message; the dialog closes once
 * signed in, and says so when the sign-in is refused or fails.
 */
public class AuthenticationFragment extends DialogFragment {
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    private EditText _user;
    private EditText _password;
    private TextView _message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injected here, before the fields are used in signIn.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.authentication_dialog, null);
        _user = view.findViewById(R.id.auth_user);
        _password = view.findViewById(R.id.auth_password);
        _message = view.findViewById(R.id.auth_message);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.auth_title)
                .setView(view)
                .setPositiveButton(R.string.auth_sign_in, null)
                .setNegativeButton(R.string.auth_cancel, null)
                .create();
        // Set here rather than in the builder, so that a refused sign-in leaves the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::signIn));
        return dialog;
    }

    private void signIn(final View button) {
        // The user name is trimmed but the password is not, so spaces count as part of a password.
        final String user = _user.getText().toString().trim();
        final String password = _password.getText().toString();
        // After trimming, a name made only of spaces counts as empty.
        if (user.isEmpty() || password.isEmpty()) {
            _message.setText(R.string.auth_empty_field);
            return;
        }
        _message.setText(R.string.auth_signing_in);
        // Disabling the button keeps a second SignIn from starting while one is running.
        button.setEnabled(false);
        final SignIn signIn = _operationFactory.createSignIn(user, password);
        // The handler is added before start so that a fast finish is not missed; the result is
        // moved to the UI thread because the views may only be touched there.
        signIn.getWorkDoneSignal().add(operation -> _threadUtils.runOnUiThread(() -> onSignInDone(operation.getThrowable(), button)));
        signIn.start(_executor);
    }

    private void onSignInDone(Throwable throwable, View button) {
        // The dialog may have been dismissed or removed while signing in; then nothing is touched.
        if (!isAdded()) {
            return;
        }
        if (throwable == null) {
            dismiss();
        } else {
            button.setEnabled(true);
            // RefusedException shows the refused text; any other throwable shows the general
            // failure text.
            _message.setText(throwable instanceof SignIn.RefusedException ? R.string.auth_refused : R.string.auth_failed);
        }
    }
}
