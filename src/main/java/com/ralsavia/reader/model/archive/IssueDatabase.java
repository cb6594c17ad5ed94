/*
 * SQLite-backed local archive of downloaded issues: one downloadedIssues table holds ids, names
 * and a UTC download timestamp, and files on storage are removed alongside rows. Every database
 * step takes the lock, opens the shared db handle with openWritableDatabase and closes it again,
 * so the db field is only meaningful inside those sections. List requests run
 * queryDownloadedIssues on a new thread through ArchiveLoader. Deletions remove the row first,
 * then start a DeleteIssueTask whose IssueDeleteHandler calls back into deleteIssueHtml,
 * clearIssueDirectory or deleteIssueFiles.
 */
package com.ralsavia.reader.model.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.ActionCallback;
import com.ralsavia.reader.util.CurrentPageDatabaseHelper;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import junit.framework.Assert;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IssueDatabase extends SQLiteOpenHelper implements ArchiveStore {
	/**
	 * This context is also used for FileHelper instances, including the one IssueDeleteHandler
	 * builds from task.owner.context.
	 */
	final Context context;
	/**
	 * Shared handle, replaced by each openWritableDatabase call and closed by close(); use it only
	 * while holding lock.
	 */
	private SQLiteDatabase db;
	/**
	 * Serializes every open-query-close sequence, so one thread's close() cannot shut a handle
	 * another thread is still using.
	 */
	private final Object lock = new Object();
	/**
	 * The pattern is fixed-width, zero-padded and in UTC, so stored strings sort as text in time
	 * order; deleteIssuesOlderThan's string comparison depends on this.
	 */
	private DateFormat dateFormat;
	 
	public IssueDatabase(Context context) {
		// Version 2 added issueDownloadDate; a database still at version 1 goes through onUpgrade.
		super(context, "dbIssues", null, 2);
		this.context = context;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {;
		// Fresh installs get issueDownloadDate directly as a required column, so onUpgrade only
		// matters for older files.
		db.execSQL("create table downloadedIssues (_id integer primary key autoincrement, "
				+ "publicationId text not null, issueId text not null, "
				+ "publicationName text not null, " + "issueName text not null, "
				+ "issueDownloadDate text not null " + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//called to upgrade database
		if (oldVersion < 2) {
			// Existing rows get the upgrade moment as their download date, so their auto-delete
			// age is counted from the upgrade, not from the real download.
			String upgradeQuery = "ALTER TABLE downloadedIssues ADD COLUMN "
					+ "issueDownloadDate TEXT DEFAULT '" + currentTimestamp() + "' NOT NULL ";
			Log.d("Ralsavia", "PPLocalIssuesArchive - onUpgrade: " + upgradeQuery);
			db.execSQL(upgradeQuery);
		}
	}

	private String formatDate(final Date date)
	{
		return dateFormat.format(date);
	}

	@Override
	public boolean isIssueDownloaded(String publicationId, String issueId) {
		boolean result = false;
		synchronized (lock) {
			try {
				String[] spec = { "_id", "publicationId", "issueId", "publicationName", "issueName" };
				String where = "publicationId=? AND issueId=?";
				String[] selectionArgs = { publicationId, issueId };
				openWritableDatabase();
				Cursor c = null;
				if (db != null) {
					c = db.query("downloadedIssues", spec, where, selectionArgs, null, null, null);
				} else {
					return false;
				}

				// Only existence matters: any matching row, including duplicates, gives true.
				if (c.getCount() > 0) {
					result = true;
				} else {
					result = false;
				}
				c.close();
			} catch (NullPointerException e) {
				Log.e("Ralsavia", "PPIssueArchive.isIssueDownloaded throws exception", e);
			} catch (SQLException e) {
				Log.e("Ralsavia", "PPIssueArchive.isIssueDownloaded throws exception", e);
			} finally {
				close();
			}

			return result;
		}
	}

	@Override
	public void addIssue(String publicationId, String issueId, String publicationName, String issueName,
						 float aspectRatio, final Callback<Boolean> callback){}

	@Override
	public void requestIssueList(ArchiveCallback<ArrayList<ArchiveIssue>> callback) {
		// Issues are sorted by issueId descending, and the callback runs on a new background
		// thread, not the caller's.
		loadIssuesAsync(callback, "issueId");
	}

	@Override
	public void requestPublicationList(ArchiveCallback<ArrayList<ArchiveIssue>> callback) {
		loadIssuesAsync(callback, "publicationId");
	}

	/**
	 * Builds the archive list shown to the user. Each row is kept only when its feed file is found
	 * in BitmapCache, and its aspect ratio is read from that cached feed XML. orderBy is appended
	 * to the SQL unquoted, so it must be a column name; the two callers pass issueId or
	 * publicationId.
	 */
	ArrayList<ArchiveIssue> queryDownloadedIssues(String orderBy) {
		String query = "SELECT publicationName, issueName, issueId, publicationId";
		File previewFile = null;
		ArrayList<ArchiveIssue> list;
		synchronized (lock) {
			query += " FROM downloadedIssues";

			if (!TextUtils.isEmpty(orderBy)) {
				query = query + " ORDER BY " + orderBy + " DESC ";
			}

			openWritableDatabase();

			Cursor c = db.rawQuery(query, null);
			Log.d("Ralsavia", "PPLocalIssuesArchive - getArchivedIssue: resultIssues : " + c.getCount());
			list = new ArrayList<ArchiveIssue>();
			
			while (c.moveToNext()) {
				try {
					String publicationName = c.getString(0);
					String issueName = c.getString(1);
					String issueId = c.getString(2);
					String publicationId = c.getString(3);
					// feeds-url is a template whose {publicationId} and {issueId} placeholders
					// become the row's ids before further parameter substitution. A missing value
					// fails the assertion and ends the whole query with an Error.
					String feedsUrl = AppConfig.getInstance().getValue("feeds-url");
					Assert.assertNotNull(feedsUrl);
					feedsUrl = feedsUrl.replace("{publicationId}", publicationId);
					feedsUrl = feedsUrl.replace("{issueId}", issueId);
					feedsUrl = PPUtilities.replaceParameters(feedsUrl);
					if (feedsUrl != null) {
						previewFile = BitmapCache.getInstance().getCachedFile(feedsUrl, true);
					}
					// Rows whose feed is not cached are left out, so the returned list can be
					// shorter than the table.
					if (previewFile != null) {
						float ar = readAspectRatio(previewFile);
						list.add(new ArchiveIssue(publicationId, issueId, issueName, publicationName, ar));
					}
				} catch (IOException e) {
					Log.e("Ralsavia", "PPLocalIssuesArchive.getArchiveIssues - IOException, file error: " +e.getMessage());
				}
			} //eof reading entries
			
			c.close();
			close();
		}
		Log.d("Ralsavia", "PPLocalIssuesArchive.getArchivedIssuesList: " + list);

		return list;
	}

	/**
	 * Reads width and height from the pages element of the cached feed, matched only when it is in
	 * the namespace the rss element binds to the pp prefix. For width 768 and height 1024 the
	 * result is 0.75. Missing attributes stay 1, so a width of 1200 alone gives 1200.0. Parse or
	 * I/O errors return 1.
	 */
	private float readAspectRatio(File previewFile){
		float ar = 1;

		XmlPullParser parser = Xml.newPullParser();
		 try {
			 parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			 parser.setInput(new FileInputStream(previewFile), null);
			 int eventType = parser.getEventType();
			 String ppNamespace = null;
			 int width = 1;
			 int height = 1;
			 while (eventType != XmlPullParser.END_DOCUMENT) {
				 if (eventType == XmlPullParser.START_TAG) {
					 String name = parser.getName();
					 if (name.equalsIgnoreCase("rss")){
						 // This is the namespace URI bound to the pp prefix at this element. It
						 // stays null when the feed declares none, and then no pages element
						 // matches.
						 ppNamespace = parser.getNamespace("pp");
					 } else if (name.equalsIgnoreCase("pages")){
						 // A later matching pages element overwrites the values from an earlier
						 // one.
						 if(parser.getNamespace().equals(ppNamespace)){
							 String widthString = parser.getAttributeValue(null, "width");
							 String heightString = parser.getAttributeValue(null, "height");
							 if (!TextUtils.isEmpty(widthString)){
								 width = Integer.parseInt(widthString);
							 }
							 if (!TextUtils.isEmpty(heightString)){
								 height = Integer.parseInt(heightString);
							 }
						 }
					 }
				 }
				 eventType = parser.next();
			 }
			 // The float cast keeps the fraction: 768 over 1024 gives 0.75 rather than 0.
			 ar = (float)width/height;
		 } catch (XmlPullParserException e) {
			 e.printStackTrace();
		 } catch (IOException e){
			 e.printStackTrace();
		 }
		return ar;
	}

    private void loadIssuesAsync(final ArchiveCallback<ArrayList<ArchiveIssue>> callback, final String sortField) {
        // Each request starts its own unpooled Thread, and the callback is invoked on it.
        ArchiveLoader loader = new ArchiveLoader(this, sortField, callback);
        new Thread(loader).start();
    }

	/**
	 * Used for issues with a content folder: the whole content path is removed in one recursive
	 * delete.
	 */
	void clearIssueDirectory(final Issue issue, final FileHelper fileHelper) {
		fileHelper.deleteRecursively(issue.getContentPath());
	}

	/**
	 * Used for issues with neither HTML nor a content folder. It walks pages 1 through
	 * getPageCount and deletes both URL variants getPageImageUrl returns for false and true; a
	 * page count of 0 skips the loop.
	 */
	void deleteIssueFiles(final Issue issue, final BitmapCache cache) {
		int pageCount = issue.getPageCount();
		for (int page = 1; page <= pageCount; page++) {
			String pageUrl = issue.getPageImageUrl(page, false);
			String secondaryPageUrl = issue.getPageImageUrl(page, true);
			try {
				File pageFile = cache.getResourceFile(pageUrl, 1000, false, false);
				File secondaryPageFile = cache.getResourceFile(secondaryPageUrl, 1000, false, false);
				if (pageFile != null) {
					pageFile.delete();
				}
				if (secondaryPageFile != null) {
					secondaryPageFile.delete();
				}
			} catch (IOException e) {
				// An error on one page is logged, and the remaining pages are still processed.
				Log.d("Ralsavia", "PPLocalIssuesArchive.deleteIssue - IOException, file error: " + e.getMessage());
			}
		}
		try {
			// An issue without PDF parts has one PDF document; otherwise each part's file is
			// deleted by index.
			if (issue.getPdfParts().size() == 0) {
				File pdfFile = cache.getFile(issue.getPdfDocument().getUrl());
				if (pdfFile != null && pdfFile.exists()) {
					pdfFile.delete();
				}
			} else {
				for (int i = 0; i < issue.getPdfParts().size(); i++) {
					File partFile = cache.getFile(issue.getPdfPart(i).getUrl());
					if (partFile != null && partFile.exists()) {
						partFile.delete();
					}
				}
			}
			// Any NullPointerException in this block, for instance from a missing PDF document or
			// an uncached feed file, is caught below and skips the steps after it.
			cache.getCachedFile(issue.getFeedUrl(), false).delete();
			String thumbnailsPath = cache.getThumbnailsPath(issue);
			new FileHelper(context).deleteRecursively(thumbnailsPath);
		} catch (NullPointerException e) {
			Log.e("Ralsavia", "Exception while deleting issue pdf parts.", e);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For HTML issues, the resource at the HTML URL is removed recursively, its download file is
	 * removed on its own, and then the thumbnails folder is removed.
	 */
	void deleteIssueHtml(final Issue issue, final BitmapCache cache, final FileHelper fileHelper) {
		String htmlUrl = issue.getHtmlUrl();
		try {
			File htmlFile = cache.getResourceFile(htmlUrl, Integer.MAX_VALUE, false, false);
			File downloadFile = cache.getDownloadFile(htmlUrl);
			if (htmlFile != null && htmlFile.exists()) {
				fileHelper.deleteRecursively(htmlFile.getAbsolutePath());
			}
			if (downloadFile != null && downloadFile.exists()) {
				downloadFile.delete();
			}
			fileHelper.deleteRecursively(cache.getThumbnailsPath(issue));
		} catch (IOException e) {
			Log.d("Ralsavia", "PPLocalIssuesArchive.deleteIssue - IOException, html file error: " + e.getMessage());
		}
	}

	@Override
	public void cleanupIssues(final Callback callback) {
        new ArchiveCompletionTask(this, callback).execute();
    }
    
    /**
     * Removes issues older than the settable period while preserving those in whitelist parameter
     * @param callback     callback to receive a result in the issue-deleting thread
     * @param whitelist issues not to be auto-deleted
     */
    public void autoDeleteIssues(
            final Callback callback,
            final ArrayList<ArchiveIssue> whitelist
    ) {
        // check preference
        AppConfig config  = AppConfig.getInstance();
        DebugLog.assertNotNull(config);
        String auto_delete_period = config.getValue("issue-autodelete-days");
        // Only a positive number turns auto-delete on. For "14", issues downloaded before local
        // midnight 14 days ago are deleted and the callback gets their count. Empty, "0" or
        // negative values send null instead, and a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(auto_delete_period) && (Integer.parseInt(auto_delete_period) > 0)) {
            int days = Integer.parseInt(auto_delete_period);
            // This counts the rows queued for deletion; background tasks may still be removing
            // their files when the callback runs.
            int num_deleted = deleteIssuesOlderThan(days, whitelist);
            if (callback != null){
                callback.accept(num_deleted);
            }
        } else {
            if (callback != null) {
                callback.accept(null);
            }
        }
    }

	@Override
	public void saveIssue(final Issue issue) {
		if (issue != null) {
			// If any field is null, insertIssue returns without writing anything.
			insertIssue(issue.getPublicationId(), issue.getIssueId(), issue.getPublicationName(), issue.getIssueName());
		}
	}

	@Override
	public void removeIssue(String publicationId, String issueId) {
		// No caller callback is involved here; completion goes to an EmptyCompletionCallback bound
		// to this archive.
		deleteIssueAsync(publicationId, issueId);
	}

	@Override
	public void hasIssue(String publicationId, String issueId, Callback<Boolean> callback) {
		if (callback != null) {
			// Runs the query synchronously on the calling thread, waiting on lock while another
			// database step is in progress.
			callback.accept(isIssueDownloaded(publicationId, issueId));
		}
	}

	@Override
	public void checkIssueDownloaded(String publicationId, String issueId, final Callback callback) {
		// This goes through deleteIssue, so the issue's row, saved page number and files are
		// removed, with the callback wrapped in a CallbackNotifier.
		deleteIssue(publicationId, issueId, new CallbackNotifier(this, callback));
	}

	/**
	 * Remove a downloaded issue form the local archive and delete download issue files using
	 * AsyncTask thread.
	 * @param publicationId
	 * @param issueId
	 * @param actionCallback
	 */
	@Override
	public void deleteIssue(String publicationId, String issueId, final ActionCallback actionCallback){
		String[] selectionArgs = {publicationId, issueId};
		// Only the ids are known here; DeleteIssueTask loads the rest of the issue before its
		// files can be located.
		final Issue issue = new Issue(publicationId, issueId);
		synchronized (lock) {
			openWritableDatabase();
			// The row is removed first, so isIssueDownloaded already reports false while the files
			// are still being removed.
			db.delete("downloadedIssues", "publicationId=? AND issueId=?", selectionArgs);
			close();
		}
		
		// delete current page
		CurrentPageDatabaseHelper  currentPageDb = new CurrentPageDatabaseHelper();
		currentPageDb.removePageNumber(issueId, publicationId);

		// delete the issue asynchronously
		Log.d("Ralsavia", "PPLocalIssuesArchive.deleteIssue - deleting issue");
		// actionCallback.onComplete is called later by IssueDeleteHandler, once the issue has
		// loaded and its files are deleted.
		new DeleteIssueTask(this, actionCallback, issue).execute();
	}
	
	/**
	 * Starts one independent delete per entry, skipping a null list or null entries, and returns
	 * before any files are gone.
	 */
	void deleteIssueList(ArrayList<IssueEntry> issues) {
		if (issues != null) { 
			for (IssueEntry iss : issues) {
				if (iss != null) {
					deleteIssueAsync(iss.publicationId, iss.issueId);
				}
			}
		}
	}
	
	/**
	 * Asynchronously delete a set of IssueEntry items and notify the callback listener
	 * after execution is complete. 
	 * @param issues
	 * @param actionCallback receives the event
	 */
	@Override
	public void deleteIssues(ArrayList<IssueEntry> issues, final ActionCallback actionCallback) {
		// The callback fires once every row is deleted and its file task started, not after the
		// files themselves are removed.
		new DeleteIssuesTask(this, issues, actionCallback).execute();
	}
	
	private String currentTimestamp() {
		Date now = new Date();
		return formatDate(now);
	}
	
	private ContentValues buildIssueValues(String publicationId, String issueId, String publicationName, 
											String issueName) {
		ContentValues values = new ContentValues();
		
		values.put("publicationId", publicationId);
		values.put("issueId", issueId);
		values.put("publicationName", publicationName);
		values.put("issueName", issueName);

		// add download date
		values.put("issueDownloadDate", currentTimestamp());
		
		return values;
	}
	
	/**
	 * Add the given issue info to the db
	 * @param publicationId
	 * @param issueId
	 * @param publicationName
	 * @param issueName
	 */
	private void insertIssue(String publicationId, String issueId, String publicationName, String issueName) {
		// Every column is declared not null, so any null field drops the insert silently.
		if (publicationId == null || issueId == null || publicationName == null
				|| issueName == null) {
			return;
		}
		
		
		// An existing publicationId and issueId pair is not inserted again, so repeated saves keep
		// the first download date.
		if (!isIssueDownloaded(publicationId, issueId)) {
			synchronized (lock) {
				openWritableDatabase();
				ContentValues values = buildIssueValues(publicationId, issueId, publicationName,
						issueName);
				db.insert("downloadedIssues", null, values);
				close();
			}
		}
	}
	
	/*
	 * Delete an Issue safely using an AsyncTask
	 * @param publicationId
	 * @param issueId
	 */
	private void deleteIssueAsync(String publicationId, String issueId) {
		deleteIssue(publicationId, issueId, new EmptyCompletionCallback(this));
	}

	/**
	 * Deletes downloaded issues older than the given number of days
	 * @param days number of days for issue to be considered old
	 * @param excluded  list of issues left as exceptions
	 * @return number of deleted issues
     */
	public int deleteIssuesOlderThan(int days, ArrayList<ArchiveIssue> excluded) {
		// The cutoff is local midnight a given number of days back, formatted in UTC to match the
		// stored values. With days 7 it is the start of the local day a week ago, and any row
		// stamped earlier is selected. Milliseconds are not reset, but the format drops them.
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.DAY_OF_MONTH, -days);
		// reset to midnight
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// create time from the calendar
		Date thenDate = new Date(cal.getTimeInMillis());
		String then = formatDate(thenDate);
		
		String query = "SELECT publicationName, issueName, issueId, publicationId";
		query += " FROM downloadedIssues";
		// Plain text comparison works because both sides use the same zero-padded yyyy-MM-dd
		// HH:mm:ss form.
		query += " WHERE issueDownloadDate < '" + then + "'";
		query += " ORDER BY issueId DESC";
		Log.e("Ralsavia", "PPIssuesArchive.deleteIssuesOlderThanDays - Deleting old issues: " + query);
		Cursor cursor = null;
		ArrayList <IssueEntry> items = new ArrayList<IssueEntry>();
		synchronized(lock) {
			openWritableDatabase();
			cursor = db.rawQuery(query, null);
			
			while(cursor.moveToNext()){
				String publicationName = cursor.getString(0);
				String issueName = cursor.getString(1);
				String issueId = cursor.getString(2);
				String publicationId = cursor.getString(3);
				// Only the ids of this entry are used afterwards, by the exclusion check and by
				// deletion.
				IssueEntry issue = new IssueEntry(
                        publicationId,
                        issueId,
                        issueName,
                        publicationName,
                        1.4f
                );
                // contains calls each new entry's equals, so a whitelisted ArchiveIssue matches
                // when it is an IssueEntry with the same ids ignoring case. A null whitelist
                // excludes nothing.
                if ((excluded == null) || (!excluded.contains(issue))) {
                    items.add(issue);
				}
			}
			
			cursor.close();
			close();
		}

		// The count is taken before deleteIssueList, so the result is the number queued, not the
		// number whose files are already removed.
		int issuesCount = items.size();
		deleteIssueList(items);

		return issuesCount;
	}

	@Override
	public void close() {
		// Closes the handle from the last openWritableDatabase, so it must only be called after
		// one.
		db.close();
	}

	public ArchiveStore openWritableDatabase() {
		// getWritableDatabase creates or upgrades the file on first use, through onCreate or
		// onUpgrade.
		db = getWritableDatabase();
		return this;
	}
}
