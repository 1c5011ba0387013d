/*
 * Signs in through the AuthenticationProvider with the given user name and password. A refusal is
 * thrown as RefusedException, which Operation.runWork stores as the throwable. On success the
 * library model is marked signed in with the owner's key, and a new library update is started on
 * the background executor.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/** Signs the user in; on success the library is updated, so that the account's entitlements apply. */
public class SignIn extends Operation<Void> {
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject LibraryModel _libraryModel;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _executor;

    private final String _user;
    private final String _password;

    public SignIn(String user, String password) {
        super(true);
        _user = user;
        _password = password;
    }

    @Override
    public void doWork() throws Throwable {
        if (!_authenticationProvider.signIn(_user, _password)) {
            throw new RefusedException();
        }
        _libraryModel.setSignedIn(_key, true);
        // The update runs on its own; SignIn ends without waiting for it.
        _operationFactory.createLibraryUpdate().start(_executor);
    }

    /** The server refused the user name or password. */
    public static class RefusedException extends Exception {
        public RefusedException() {
            super("Sign-in refused");
        }
    }
}
