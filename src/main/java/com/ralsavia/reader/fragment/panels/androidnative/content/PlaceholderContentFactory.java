/*
 * Supplies placeholder content for box slots that have no real element. loadPlaceholders reads
 * numbered entries from the app configuration into a static map from section name to placeholders,
 * which every factory shares. Each factory copies its section's list, or the default list, and
 * hands out random entries, removing each one it returns. loadPlaceholders must run before a
 * factory is built, or the factory finds nothing.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.net.Uri;
import android.text.TextUtils;

import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.PPUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Produces PlaceHolder contents
 * 
 */
public class PlaceholderContentFactory {

	/**
	 * Filled only by loadPlaceholders and never cleared, so a second load appends the same entries
	 * again.
	 */
	private final static Map<String, List<IssueSource>> placeholdersBySection;
	private final String sectionName;
	/**
	 * Copy held by each instance, so taking placeholders never shrinks the shared lists.
	 */
	private List<IssueSource> availablePlaceholders;

	static {
		placeholdersBySection = new HashMap<String, List<IssueSource>>();
	}

	public PlaceholderContentFactory(String currentSection) {
		availablePlaceholders = new CopyOnWriteArrayList<IssueSource>();
		this.sectionName = currentSection;
		selectSectionPlaceholders();
	}

	/**
	 * Rimuove e ritorna un elemento random da una lista
	 * 
	 * @param placeholdersList
	 *            la lista da cui estrarre l'elemento random
	 */
	private IssueSource takeRandom(List<IssueSource> placeholdersList) {
		Random rand = new Random();
		// nextInt(size) yields 0 to size-1. It throws for size 0, a case getNewPlaceholder rules
		// out.
		int index = rand.nextInt(placeholdersList.size());
		return placeholdersList.remove(index);
	}

	/**
	 * Load the placeholders info from AppConfig and create the placeholder
	 * elements
	 * 
	 * @param appCfg
	 *            the configuration object
	 */
	public static void loadPlaceholders(AppConfig appCfg) {
		// Entries are numbered from 1. Reading stops at the first number missing either its
		// sections or its url, so a gap in the numbering ends the scan.
		int i = 1;
		boolean placeholdersLoaded = false;
		while (!placeholdersLoaded) {
			String propSections = appCfg.getProperty("newsstand-placeholder-" + i
					+ "-sections");
			String propUrl = appCfg.getProperty("newsstand-placeholder-" + i
					+ "-url");

			if (TextUtils.isEmpty(propSections) || TextUtils.isEmpty(propUrl)) {
				placeholdersLoaded = true; // no more values defined
			} else {
				// An entry with an invalid url is skipped, but the numbering continues past it.
				if (isValidPlaceholderUrl(propUrl, appCfg)) {
					String imgPath = appCfg.getProperty(
							"newsstand-placeholder-" + i + "-image").replace(
							"file://", "");
					if (!imgPath.startsWith("/")) {
						imgPath = "/" + imgPath;
					}
					imgPath = String.format("file://%s%s",
							PPUtilities.getHomeFolderPath(), imgPath);
					IssueSource placeholder = new IssueSource("", "", imgPath, "center",
							ContentBoxType.PLACEHOLDER, "", "", propUrl,
							false, false);
					// populate the map
					String[] sectionNames = propSections.split(",");
					for (String name : sectionNames) {
						List<IssueSource> items = placeholdersBySection
								.get(name);
						if (items == null) {
							// create new list
							items = new CopyOnWriteArrayList<IssueSource>();
							placeholdersBySection.put(name, items);
						}
						items.add(placeholder);
					}
				}
				i++;
			}
		}
	}

	private static boolean isValidPlaceholderUrl(String url, AppConfig appCfg) {
		if (!TextUtils.isEmpty(url)) {
			// Links in the app's own scheme, other than read links, are checked through the url
			// configured for their host. For host sport, the property sport-url is validated in
			// turn.
			if (url.startsWith("ralsavia://")
					&& !url.startsWith("ralsavia://read")) {
				// internal ralsavia link: check the url configured for its
				// section
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				String sectionUrl = appCfg.getProperty(host + "-url");
				return isValidPlaceholderUrl(sectionUrl, appCfg);
			}
			return true; // not an internal ralsavia link
		}

		return false; // url not initialized
	}

	public void selectSectionPlaceholders() {
		// With an empty section name the list stays as it was, which is empty when called from the
		// constructor.
		if (!TextUtils.isEmpty(sectionName)) {
			if (placeholdersBySection.containsKey(sectionName)) {
				availablePlaceholders = new CopyOnWriteArrayList<IssueSource>(
						placeholdersBySection.get(sectionName));
			} else {
				// Sections without their own entries fall back to the list stored under [default],
				// or to an empty list.
				List<IssueSource> defaults = placeholdersBySection.get("[default]");
				availablePlaceholders = defaults != null
						? new CopyOnWriteArrayList<IssueSource>(defaults)
						: new CopyOnWriteArrayList<IssueSource>();
			}
		}
	}

	/**
	 * Returns an element with placeholder content
	 * 
	 * @return the element
	 */
	public IssueSource getNewPlaceholder() {
		IssueSource placeholder = null;
		// Returns null once the list is exhausted. Each entry is returned at most once per filling
		// of the list.
		if (!availablePlaceholders.isEmpty()) {
			placeholder = takeRandom(availablePlaceholders);
			DebugLog.debugLog("Ralsavia",
					"PlaceholderContentElementFactory.getNewPlaceholder - placeholder image url: "
							+ placeholder.getImageUrl());
		}
		return placeholder;
	}

}
