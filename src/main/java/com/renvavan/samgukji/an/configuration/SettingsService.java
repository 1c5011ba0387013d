/*
 * Loads a bundled properties file once, at construction, and serves its values as strings or
 * booleans, treating empty values as unset.
 */
package com.renvavan.samgukji.an.configuration;

import android.content.Context;

import com.google.common.base.Strings;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The settings the app ships with, read from assets/settings.properties. */
@Singleton
public class SettingsService {
    static final String SETTINGS_FILE = "settings.properties";

    private final Properties _settings = new Properties();

    @Inject
    public SettingsService(Context context) {
        // A missing or unreadable file is logged and leaves the settings empty, so getString and
        // getBoolean then return null.
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            _settings.load(in);
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Cannot read %s", SETTINGS_FILE);
        }
    }

    /** Null when unset or empty. */
    public String getString(String name) {
        return Strings.emptyToNull(_settings.getProperty(name));
    }

    /** Null when unset. */
    public Boolean getBoolean(String name) {
        final String value = getString(name);
        // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" gives false;
        // the trim lets " true " count.
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public boolean isAdobeContentViewer() {
        // False when the setting is unset as well as when it is false.
        return Boolean.TRUE.equals(getBoolean("ContentViewer"));
    }
}
