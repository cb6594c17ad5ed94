/*
 * Gson type token for ArrayList<String> so load can deserialize a generic list; the owner
 * reference is only stored.
 */
package com.ralsavia.reader.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {

	final StringListPreference owner;


	StringListTypeToken(final StringListPreference owner) {

		this.owner = owner;
	}
}
