/*
 * Holds the app configuration as one flat map of text values read from a plist dictionary.
 * getInstance makes the singleton and reads the values once, but it does not set loaded or call
 * listeners; only a successful reload does both. load registers a listener and reloads while
 * nothing is loaded yet. Readers use getString and its aliases, or getInt and getBoolean, which
 * parse the text. The map is always replaced as a whole by the latest successful read.
 */
package com.ralsavia.reader.model;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The application configuration: the plist key/value dictionary of the home package
 * (configuration.plist in the home folder), or the one shipped with the app until a home package
 * is installed. "{contentServer}" in its values is the publisher's server, taken from the
 * "content-server" preference or the content_server string.
 */
public class AppConfig {

    private static AppConfig instance;

    /**
     * Volatile and replaced whole on each read, so other threads see either the old map or the
     * fully built new one.
     */
    private volatile Map<String, String> values = new HashMap<String, String>();
    /**
     * Set only by a successful reload, so it stays false after getInstance's first read, and the
     * first load call reads again and notifies.
     */
    private volatile boolean loaded = false;
    /**
     * Copy-on-write, so reload can walk the list while listeners add or remove themselves, even
     * from inside onLoaded.
     */
    private final List<ItemLoadedListener> listeners = new CopyOnWriteArrayList<ItemLoadedListener>();

    /**
     * The configuration, its values read (the installed one, else the shipped one) at first use;
     * the first load tells the listeners.
     */
    public static synchronized AppConfig getInstance() {
        // Synchronized, so concurrent first calls create and read only one instance.
        if (instance == null) {
            instance = new AppConfig();
            instance.readValues();
        }
        return instance;
    }

    /**
     * Adds the listener and, the first time, reads the configuration; every listener is told once
     * it is read.
     */
    public void load(ItemLoadedListener listener) {
        // The listener is added first, so the reload below tells it too; once loaded, a new
        // listener is only added and hears of later reloads.
        addListener(listener);
        if (!loaded) {
            reload();
        }
    }

    /** Reads the configuration again (after a home package is installed) and tells the listeners. */
    public void reload() {
        // After a failed read the old values stay, and neither loaded nor the listeners change.
        if (!readValues()) {
            return;
        }
        loaded = true;
        for (ItemLoadedListener listener : listeners) {
            listener.onLoaded(this);
        }
    }

    /** Reads the values; false when the configuration can't be read. */
    private boolean readValues() {
        try {
            // Any failure is caught and logged here, whether a missing resource, bad XML or a
            // missing dict.
            values = read(openConfiguration());
            return true;
        } catch (Exception e) {
            Log.e("Ralsavia", "AppConfig.reload - configuration not readable", e);
            return false;
        }
    }

    private InputStream openConfiguration() throws Exception {
        // A configuration.plist in the home folder wins over the copy packaged as a raw resource.
        File installed = new File(PPUtilities.getHomeFolderPath(), "configuration.plist");
        if (installed.exists()) {
            return new FileInputStream(installed);
        }
        return PPApplication.getInstance().getResources().openRawResource(R.raw.configuration);
    }

    /** Reads a plist dictionary into key/value text, with the content server put in. */
    public static Map<String, String> read(InputStream in) throws Exception {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            // Only the first dict element in document order is read; with none, dict is null and
            // the next line throws. A nested dict or array value becomes its trimmed combined
            // text.
            Element dict = (Element) document.getElementsByTagName("dict").item(0);
            NodeList children = dict.getChildNodes();
            String key = null;
            // The server is looked up once per read and put into every value.
            String server = contentServer();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                // Whitespace text and comments between elements are skipped, so only elements form
                // pairs.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String tag = node.getNodeName();
                // A key waits for the next element, which becomes its value:
                // <key>a</key><string>b</string> gives a=b. A key followed by another key is
                // dropped, and the later key replaces it.
                if (tag.equals("key")) {
                    key = node.getTextContent().trim();
                } else if (key != null) {
                    // Booleans are empty elements, so the tag name is the value: <true/> gives
                    // "true".
                    String value = tag.equals("true") || tag.equals("false") ? tag : node.getTextContent().trim();
                    result.put(key, value.replace("{contentServer}", server));
                    // Clearing the key makes a second value element in a row, or one before any
                    // key, ignored.
                    key = null;
                }
            }
        } finally {
            // The stream is always closed, also when parsing fails, so the caller must not reuse
            // it.
            in.close();
        }
        return result;
    }

    /** The publisher's server: the "content-server" preference, else the content_server string. */
    public static String contentServer() {
        PPApplication app = PPApplication.getInstance();
        // A stored preference wins even when empty; the string resource is used only when the
        // preference is missing.
        return app.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE)
                .getString("content-server", app.getString(R.string.content_server));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addListener(ItemLoadedListener listener) {
        // Null and duplicates are skipped, so each listener is called at most once per reload.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ItemLoadedListener listener) {
        listeners.remove(listener);
    }

    /** The value, or null when the key is not configured. */
    public String getString(String key) {
        // Reads the map from the last successful read; if every read failed, the empty starting
        // map gives null.
        return values.get(key);
    }

    public String getString(String key, String defaultValue) {
        // A key stored with an empty value returns the empty string, not the default.
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * getValue, getProperty and getValueOrDefault are plain aliases of the two getString forms.
     */
    public String getValue(String key) {
        return getString(key);
    }

    public String getValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getProperty(String key) {
        return getString(key);
    }

    public String getProperty(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean getBoolean(String key, String defaultValue) {
        // Only the text "true", in any case, gives true; a missing key parses the default instead,
        // and a null default gives false.
        return Boolean.parseBoolean(getString(key, defaultValue));
    }

    /** A number or a colour ("#rrggbb", "#aarrggbb"); 0 when missing. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        // An empty value counts as missing.
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        try {
            // A value starting with # goes to Color.parseColor; any other is parsed as a long and
            // cast, so "4294967295" becomes -1. NumberFormatException is an
            // IllegalArgumentException, so bad text also yields the default.
            return value.startsWith("#") ? Color.parseColor(value) : (int) Long.parseLong(value);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public int getColor(String key, int defaultValue) {
        // Same parsing as getInt, so a plain decimal number is also accepted as a colour.
        return getInt(key, defaultValue);
    }

    /** The url of the home package. */
    public String getHomeUrl() {
        return getString("home-url");
    }

    /** The html template that shows nitf articles. */
    public String getArticleTemplate() {
        return getString("article-template-url");
    }

    public Map<String, String> getValues() {
        // Returns the stored map itself; a later read swaps in a new map and leaves this one as it
        // was.
        return values;
    }
}
