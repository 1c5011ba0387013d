package com.renvavan.samgukji.an.auth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Set;

/** The user's account on the publisher's server: sign-in, sign-out and the products it is entitled to. */
public interface AuthenticationProvider {
    /** @return false when the server refuses the user name or password */
    boolean signIn(String user, String password) throws IOException;

    /** Ends the session; signed out locally even when the server cannot be reached. */
    void signOut() throws IOException;

    /** The product ids the signed-in account is entitled to; empty when signed out. */
    Set<String> getEntitledProductIds() throws IOException;

    /** The entitlement type given to the folios the account is entitled to. */
    String getEntitlementType();

    /** Adds the session's credentials to a request, if signed in. */
    void authorize(HttpURLConnection connection);
}
