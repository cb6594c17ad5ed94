/*
 * Stores a set of strings as a JSON array string under one key of the private "Ralsavia"
 * SharedPreferences file. Every call reads the stored text and turns it into a HashSet; changes
 * are written back as a new JSON array. Nothing is cached between calls, and element order is not
 * kept.
 */
package com.ralsavia.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class StringSetPreference {

    private final String key;
    private final Context context;

    public StringSetPreference(String key, Context context) {
        this.key = key;
        this.context = context;
    }
    
    /**
     * Entries that cannot be read as strings are logged and skipped; duplicates collapse into one
     * element.
     */
    private Set<String> toStringSet(JSONArray myJsonArray) {
        HashSet<String> hs = new HashSet<String>();
        int len = myJsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                String s = myJsonArray.getString(i);
                hs.add(s);
            } catch (JSONException je) {
            	Log.e("Ralsavia", "PPPreferenceStringSetHelper.getSetFromJsonArray - " + je.getMessage());
            }
        }
        return hs;
    }

	private String readRaw() {
		// A missing key reads as "[]", so a fresh preference behaves as an empty set.
		return context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE).getString(key, "[]");
	}
	
	private void writeRaw(String data) {
		SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, data);
		edit.commit();
	}
	
	
    public Set<String> getStringSet() {
    	String pref = readRaw();
        JSONArray json = new JSONArray();
        try {
            json = new JSONArray(pref);
        } catch (JSONException je) {
        	Log.e("Ralsavia", "PPPreferenceStringSetHelper.getSetString  ", je);
        }
        return toStringSet(json);
    }

    public boolean removeString(String value) {
        String pref = readRaw();
        boolean removed = false;
        try {
            JSONArray jsonArray = new JSONArray(pref);
            Set<String> set = toStringSet(jsonArray);
            removed = set.remove(value);
            // Writes only when something was removed, and the true result tells the caller the
            // value had been stored.
            if (removed) {
                jsonArray = new JSONArray(set);
                writeRaw(jsonArray.toString());
            }
        } catch (JSONException e) {
        	Log.e("Ralsavia", "PPPreferenceStringSetHelper.removeString - " + e.getMessage());
        }
        return removed;
    }

    public void addString(String value) {
        String pref = readRaw();
        try {
            JSONArray jsonArray = new JSONArray(pref);
            Set<String> set = toStringSet(jsonArray);
            // Adding a value already present still rewrites the stored array.
            set.add(value);
            jsonArray = new JSONArray(set);
            writeRaw(jsonArray.toString());
        } catch (JSONException e) {
        	Log.e("Ralsavia", "PPPreferenceStringSetHelper.addString - " + e.getMessage());
        }
    }

}
