/*
 * Ends the server session, then clears every folio's entitlement type and marks the library model
 * signed out, using the key it got as a state-changing operation.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Folio;

import java.io.IOException;

import javax.inject.Inject;

/** Signs the user out and clears the folios' entitlements. */
public class SignOut extends Operation<Void> {
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject LibraryModel _libraryModel;

    public SignOut() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        try {
            _authenticationProvider.signOut();
        } catch (IOException e) {
            DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "The server did not end the session");
        }
        for (Folio folio : _libraryModel.getFolios().clone().values()) {
            // Only folios that had an entitlement are changed and persisted. A failing persist
            // throws out of the loop before the model is marked signed out.
            if (folio.getEntitlementType() != null) {
                folio.setEntitlementType(null);
                folio.persist();
            }
        }
        _libraryModel.setSignedIn(_key, false);
    }
}
