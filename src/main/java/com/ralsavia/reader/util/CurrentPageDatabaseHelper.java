/*
 * Stores the last-read page of each issue in a one-table SQLite database, keyed by the issue id
 * and publication id joined with a slash. Reads default to page 1 and only log failures. Saves
 * update the matching row or insert one, and removal returns the number of rows deleted. Each
 * method opens and closes the database itself.
 */
package com.ralsavia.reader.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralsavia.reader.PPApplication;

public class CurrentPageDatabaseHelper extends SQLiteOpenHelper {
	
	public CurrentPageDatabaseHelper() {
		super(PPApplication.getInstance(), "dbCurrentPages", null, 1);
	}

	private String buildKey(String issueId, String publicationId) {
		// For example, issue "42" of publication "abc" gives the key "42/abc". Ids that themselves
		// contain a slash can give the same key for different pairs.
		return String.format("%s/%s",issueId, publicationId);
	}
	public int getSavedPageNumber( String issueId, String publicationId ) {
		// Page 1 is returned when no row matches or the query throws.
		int pageNumber = 1;
		String issueKey = buildKey( issueId, publicationId );
		try {

			SQLiteDatabase db = this.getReadableDatabase();
			// Look up the saved page for this issue.
			Cursor cursor = db.query( "currentPages", new String[] { "_issueId", "pageNumber" }, "_issueId=?", new String[] {issueKey} , null, null, null, null  );

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column 1 is pageNumber; it is read as text and parsed back to an int.
				pageNumber = Integer.parseInt(cursor.getString(1));
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Log.w("Ralsavia", "PPCurrentPagePersistenceHelper.getSavedPageNumberForIssue - Exception querying for current page", e);
		}
		return pageNumber;
	}

	public void savePageNumber( int newPageNumber, String issueId, String publicationId ) {
		String issueKey = buildKey( issueId, publicationId );
		ContentValues currentPageValues = new ContentValues();
		currentPageValues.put( "_issueId", issueKey );
		currentPageValues.put( "pageNumber", newPageNumber );

		SQLiteDatabase db = this.getWritableDatabase();
		// Update first and insert only when no row matched, so each key keeps one row. Unlike the
		// read and remove methods, errors here reach the caller.
		if (db.update( "currentPages", currentPageValues, "_issueId =?", new String[] {issueKey} )==0) {
			db.insert("currentPages", null, currentPageValues);
		}
		db.close();			
	}

	public int removePageNumber( String issueId, String publicationId ) {
		int deleted = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String issueKey = buildKey( issueId, publicationId );
			deleted = db.delete( "currentPages", "_issueId=?", new String[] { issueKey } );
			db.close();
		} catch (Exception e) {
			Log.w("Ralsavia", "PPCurrentPagePersistenceHelper.removeSavedPageNumberForIssue - Exception deleting row", e);
		}
		return deleted;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key on _issueId is what guarantees the one-row-per-issue rule relied on by
		// savePageNumber.
		db.execSQL( "create table currentPages ("+
				"_issueId text primary key, "+
				"pageNumber integer not null);" );
	}

	/**
	 * The schema is at version 1, so there are no upgrade steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
