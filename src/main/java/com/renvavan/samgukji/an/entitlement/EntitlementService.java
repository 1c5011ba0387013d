/*
 * Signs a user in over HTTP, keeps the token the server returns, and uses it to list the product
 * ids the account is entitled to. Every request goes to a path under one service name
 * (/service/signin, /service/signout, /service/entitlements), opened through the injected
 * HttpUrlConnectionFactory. signIn must succeed before getEntitledProductIds returns anything, and
 * authorize adds the same token to other connections. JSON replies go through the shared read
 * helper, which rejects any status other than 200.
 */
package com.renvavan.samgukji.an.entitlement;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.net.HttpUrlConnectionFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Publisher accounts: signs in at the server's "entitlement" service and reads the account's entitlements. */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    /**
     * Opens every connection; the paths passed to it are relative, each starting with "/" plus the
     * service name.
     */
    private final HttpUrlConnectionFactory _connectionFactory;
    /** The server's account service, also the entitlement type of entitled folios. */
    private final String _service;
    /**
     * Null while signed out. Volatile, so a token set by signIn on one thread is seen by authorize
     * or getEntitledProductIds on another.
     */
    private volatile String _token;

    @Inject
    public EntitlementService(HttpUrlConnectionFactory connectionFactory) {
        this(connectionFactory, "entitlement");
    }

    /**
     * Protected so a subclass can reuse every request under another service name, as
     * DistributionService does with "distribution".
     */
    protected EntitlementService(HttpUrlConnectionFactory connectionFactory, String service) {
        _connectionFactory = connectionFactory;
        _service = service;
    }

    @Override
    public boolean signIn(String user, String password) throws IOException {
        final HttpURLConnection connection = _connectionFactory.open("/" + _service + "/signin");
        try {
            // setDoOutput must come before getOutputStream, which otherwise refuses to give a
            // stream for the form body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Both fields are URL-encoded in UTF-8, so a password such as a&b=c is sent as
                // a%26b%3Dc and cannot break the form into extra fields.
                out.write(("user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(Charsets.UTF_8));
            }
            // Only 401 means refused credentials and returns false. Any other status except 200
            // makes read throw an IOException instead.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                DpsLog.i(DpsLogCategory.AUTHENTICATION, "Sign-in of %s refused", user);
                return false;
            }
            // A reply without a string "token" field throws JSONException, which is rethrown as
            // IOException; in that case the earlier token is left untouched.
            _token = new JSONObject(read(connection)).getString("token");
            return true;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            // Disconnect runs on every path, including a refused sign-in and a thrown exception.
            connection.disconnect();
        }
    }

    @Override
    public void signOut() throws IOException {
        final HttpURLConnection connection = _connectionFactory.open("/" + _service + "/signout");
        try {
            connection.setRequestMethod("POST");
            // The current token is sent so the server knows which session to end.
            authorize(connection);
            // Reading the status is what sends the request; its value is ignored, so any answer
            // counts as signed out.
            connection.getResponseCode();
        } finally {
            // Cleared in finally, so even a failed or throwing sign-out leaves this service signed
            // out locally.
            _token = null;
            connection.disconnect();
        }
    }

    @Override
    public Set<String> getEntitledProductIds() throws IOException {
        final Set<String> productIds = new HashSet<String>();
        // Signed out means no entitlements: an empty set is returned without opening any
        // connection.
        if (_token == null) {
            return productIds;
        }
        final HttpURLConnection connection = _connectionFactory.open("/" + _service + "/entitlements");
        try {
            authorize(connection);
            // Expects a reply such as {"productIds":["a","b","a"]}; the set collapses duplicates,
            // giving {a, b}. A missing array or a non-string entry becomes an IOException.
            final JSONArray array = new JSONObject(read(connection)).getJSONArray("productIds");
            for (int i = 0; i < array.length(); i++) {
                productIds.add(array.getString(i));
            }
            return productIds;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String getEntitlementType() {
        // Returns the service name, so publisher accounts report "entitlement" and content-viewer
        // accounts report "distribution".
        return _service;
    }

    @Override
    public void authorize(HttpURLConnection connection) {
        // Read once into a local, so the null check and the header use the same value even if
        // signOut clears the field in between.
        final String token = _token;
        if (token != null) {
            connection.setRequestProperty("Authorization", "Token " + token);
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Any status but 200 becomes an IOException naming the URL and the code, for example "...
        // answered 500". The body is then never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(connection.getURL() + " answered " + connection.getResponseCode());
        }
        // Decoded as UTF-8 whatever the reply's declared charset, and the reader is closed by
        // try-with-resources.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), Charsets.UTF_8)) {
            return CharStreams.toString(in);
        }
    }
}
