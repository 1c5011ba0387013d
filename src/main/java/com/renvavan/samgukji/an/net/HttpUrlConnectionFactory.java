/*
 * Builds HttpURLConnections with fixed timeouts, turning a bare path into a full address by
 * prefixing the ServerUrl setting, which is read again on every call.
 */
package com.renvavan.samgukji.an.net;

import com.renvavan.samgukji.an.configuration.SettingsService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Opens connections to the publisher's server, the one the ServerUrl setting names. */
@Singleton
public class HttpUrlConnectionFactory {
    private final SettingsService _settingsService;

    @Inject
    public HttpUrlConnectionFactory(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    /** @param urlOrPath a full URL (as the catalog gives), or a path on the ServerUrl server */
    public HttpURLConnection open(String urlOrPath) throws IOException {
        // Any string starting with "http", https included, is used as given; otherwise the path is
        // appended directly to the setting, and nothing adds a slash between them.
        final String url = urlOrPath.startsWith("http") ? urlOrPath : _settingsService.getString("ServerUrl") + urlOrPath;
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and thirty to read; the connection is returned unconnected, so
        // the caller can still set the method and headers.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
