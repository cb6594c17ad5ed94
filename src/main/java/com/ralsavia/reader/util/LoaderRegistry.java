package com.ralsavia.reader.util;

import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ConfigurationUpdateType;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the home package (a zip with configuration.plist, webview.js, upgrade.html, assets and
 * templates) into the home folder. Registered callbacks hear the download's progress and then
 * onLoaded with the home page url; a newer package found by the live update check is staged and
 * installed at the next register or dispatch.
 */
public final class LoaderRegistry {

	private static final List<ImageCallback> callbacks = new CopyOnWriteArrayList<ImageCallback>();
	private static boolean downloading = false;
	private static File staged;
	private static ConfigurationUpdateType stagedType = ConfigurationUpdateType.NONE;

	private LoaderRegistry() {
	}

	/** Adds the callback; it hears onLoaded once the home package is in place. */
	public static synchronized void register(ImageCallback callback) {
		callbacks.add(callback);
		if (isInstalled() || staged != null) {
			installStaged();
			notifyLoaded();
		} else if (!downloading) {
			downloading = true;
			BitmapCache.getInstance().loadImage(AppConfig.getInstance().getHomeUrl(), 0, new PackageCallback());
		}
	}

	/** Installs a staged package now and tells only this callback. */
	public static synchronized void dispatch(ImageCallback callback) {
		installStaged();
		callback.onLoaded(getHomePageUrl());
	}

	static boolean isInstalled() {
		return new File(PPUtilities.getHomeFolderPath(), "configuration.plist").exists();
	}

	static String getHomePageUrl() {
		return "file://" + PPUtilities.getHomeFolderPath() + "/index.html";
	}

	private static void notifyLoaded() {
		String url = getHomePageUrl();
		for (ImageCallback callback : callbacks) {
			callbacks.remove(callback);
			callback.onLoaded(url);
		}
	}

	private static void installStaged() {
		if (staged != null) {
			install(staged);
			staged = null;
			stagedType = ConfigurationUpdateType.NONE;
		}
	}

	/**
	 * Unpacks the package into the home folder and reads the configuration again; false when no
	 * configuration came out of it.
	 */
	static synchronized boolean install(File packageFile) {
		FileHelper helper = new FileHelper(PPApplication.getInstance());
		boolean installed = helper.unzipFile(PPUtilities.getHomeFolderPath(), packageFile, new File(packageFile + ".info"), false) != null
				&& isInstalled();
		if (installed) {
			AppConfig.getInstance().reload();
		}
		return installed;
	}

	/** The update the live check found: FULL makes the app go back through the splash screen. */
	public static ConfigurationUpdateType getUpdateMode(AppConfig config) {
		return stagedType;
	}

	/**
	 * Compares the configuration of the freshly downloaded home package with the current one. The
	 * package is staged unless nothing changed; for a structure update the sections of the changed
	 * panels go into changedSections.
	 */
	public static synchronized ConfigurationUpdateType compareConfiguration(AppConfig config, List<String> changedSections) {
		File downloaded = BitmapCache.getInstance().getFile(config.getHomeUrl());
		Map<String, String> fresh;
		try {
			ZipFile zip = new ZipFile(downloaded);
			try {
				ZipEntry entry = zip.getEntry("configuration.plist");
				fresh = AppConfig.read(zip.getInputStream(entry));
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			Log.w("Ralsavia", "LoaderRegistry.compareConfiguration - package not readable", e);
			return ConfigurationUpdateType.NONE;
		}
		Map<String, String> current = config.getValues();
		Set<String> keys = new HashSet<String>(current.keySet());
		keys.addAll(fresh.keySet());
		List<String> changed = new ArrayList<String>();
		for (String key : keys) {
			String before = current.get(key);
			if (before == null ? fresh.get(key) != null : !before.equals(fresh.get(key))) {
				changed.add(key);
			}
		}
		ConfigurationUpdateType type = ConfigurationUpdateType.STRUCTURE;
		for (String key : changed) {
			if (!key.startsWith("newsstand-panel-") && !key.startsWith("second-level-")) {
				type = ConfigurationUpdateType.FULL;
			}
			String panel = key.replaceAll("^((newsstand-panel|second-level-.+-panel)-\\d+).*$", "$1");
			String section = fresh.containsKey(panel + "-section") ? fresh.get(panel + "-section") : current.get(panel + "-section");
			if (section != null && !changedSections.contains(section)) {
				changedSections.add(section);
			}
		}
		if (changed.isEmpty()) {
			return ConfigurationUpdateType.NONE;
		}
		staged = downloaded;
		stagedType = type;
		return type;
	}

	/** Where a pre-installed copy of a remote file would stand in the home folder. */
	public static String resolvePath(String url) {
		return PPUtilities.getHomeFolderPath() + "/preinstalled" + Uri.parse(url).getPath();
	}

	/** Forwards the package download to the registered callbacks and installs it. */
	static class PackageCallback extends ImageCallback {
		@Override
		public void onProgress(int loaded, int total) {
			for (ImageCallback callback : callbacks) {
				callback.onProgress(loaded, total);
			}
		}

		@Override
		public void onFileLoaded(String url, File file) {
			synchronized (LoaderRegistry.class) {
				downloading = false;
				if (install(file)) {
					notifyLoaded();
				} else {
					onError(url, new java.io.IOException("home package not readable"));
				}
			}
		}

		@Override
		public void onError(String url, Exception error) {
			downloading = false;
			for (ImageCallback callback : callbacks) {
				callbacks.remove(callback);
				callback.onError(error);
			}
		}
	}
}
