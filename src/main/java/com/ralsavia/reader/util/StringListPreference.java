/*
 * Keeps a list of strings in memory and mirrors it as Gson JSON under one key of the private
 * "Ralsavia" SharedPreferences file. The list is read once in the constructor, and every add or
 * remove rewrites the whole stored value synchronously with commit. A missing or empty stored
 * value leaves the list null, which counts as uninitialized rather than empty.
 */
package com.ralsavia.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores a list of string identifiers in a private SharedPreference object.
 *
 */
public class StringListPreference implements Iterable<String> {

	private final String key;

	private ArrayList<String> items;

	private final Context context;

	public StringListPreference(String key, Context context) {
		this.key = key;
		this.context = context;
		items = load();
	}

	/**
	 * Writes a list under any key in the same preferences file without an instance; instances
	 * already open on that key keep their loaded copy.
	 */
	public static void saveList(Context context, String key, ArrayList<String> list) {
		final SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson(); // Serializer
		editor.putString(key, gson.toJson(list));
		editor.commit();
	}

	private void persist() {
		final SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson(); // Serializer
		final String serialized = items != null?
				gson.toJson(items) : null;
		editor.putString(key, serialized);
		editor.commit();
	}

	private ArrayList<String> load() {
		final SharedPreferences prefs = context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
		final String list = prefs.getString(key, "");
		return !TextUtils.isEmpty(list)?
				(ArrayList<String>) new Gson().fromJson(list,
					new StringListTypeToken(this).getType())
				: null;
	}

	public String getItem(int position) {
		return items.get(position);
	}

	public void addItem(String item) {
		if (items == null) {
			items = new ArrayList<String>();
		}
		items.add(item);
		persist();
	}
	
	public boolean isUninitialized() {
		return items == null;
	}

	public int size() {
		// -1 separates a list that was never stored from an empty one, which returns 0.
		return items != null? items.size() : -1;
	}

	public void removeItem(String id) {
		DebugLog.assertNotNull(items);
		items.remove(id);
		persist();
	}

	@Override
	public Iterator<String> iterator() {
		return items.iterator();
	}
}
