/*
 * A process-wide singleton that maps each remote url to a file in the bitmapcache folder, named by
 * the url's hash plus its extension. It downloads through HttpURLConnection when that copy is
 * missing or too old. Synchronous getters do their work on the caller's thread. Asynchronous entry
 * points hand work to a four-thread pool: load merges concurrent requests for one url through
 * pendingCallbacks, and loadImage goes through requestQueue. Results reach callbacks through
 * Runnables posted to the main thread. Zip downloads are recognised by their header and unpacked
 * into folders. Decoded bitmaps stay in memory, keyed by url.
 */
package com.ralsavia.reader.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.PPUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads urls into the cache folder and hands out the files and decoded bitmaps. A file is
 * fetched again when it is older than the age (in seconds) a caller accepts; when the fetch fails
 * the cached copy is used. "file:" urls and plain paths are local files and are not fetched.
 * Callbacks run on the main thread.
 */
public class BitmapCache {

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static BitmapCache instance;

    final List<Object> requestQueue = Collections.synchronizedList(new ArrayList<Object>());
    boolean working = false;
    /**
     * Guarded by its own monitor: one list per url whose load has started, holding every callback
     * that asked for it.
     */
    final Map<String, List<ImageCallback>> pendingCallbacks = new HashMap<String, List<ImageCallback>>();

    /**
     * File loads, queue work and bitmap decodes share these four threads, so each slow download
     * occupies one of them.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Decoded bitmaps by url or put key; entries leave only through put with null or flush.
     */
    private final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    // ---- files

    private File getCacheFolder() {
        File folder = new File(PPApplication.getInstance().getCacheDir(), "bitmapcache");
        // Runs on every call, so the folder is made again if the cache directory was cleared.
        folder.mkdirs();
        return folder;
    }

    private static boolean isLocal(String url) {
        return url.startsWith("file:") || url.startsWith("/");
    }

    /** Where the url is (or would be) cached; a local url is its own file. */
    public File getCacheFile(String url) {
        if (isLocal(url)) {
            return new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
        }
        String name = PPUtilities.getFileName(url);
        // Only an extension after position 0 is kept: cover.jpg gives <hash>.jpg, while a name
        // without a dot or starting with its only dot gets the bare hash.
        int dot = name.lastIndexOf('.');
        return new File(getCacheFolder(), PPUtilities.hashWithKey(url) + (dot > 0 ? name.substring(dot) : ""));
    }

    public File getFile(String url) {
        return getCacheFile(url);
    }

    /** The cached file, fetched first when there is none and fetching is asked for. */
    public File getFile(String url, boolean fetch) throws IOException {
        File file = getCacheFile(url);
        // An existing file is returned as is, even a zip and whatever its age; only a missing one
        // is fetched, and a fetched zip comes back unpacked.
        return fetch && !file.exists() ? getFile(url, Integer.MAX_VALUE, true, false) : file;
    }

    /**
     * The url's file, fetched when the cached copy is missing or older than maxAge seconds; with
     * useCache a failed fetch falls back on the cached copy.
     */
    public File getFile(String url, int maxAge, boolean useCache, boolean progress) throws IOException {
        File file = fetch(url, getCacheFile(url), maxAge, useCache, null);
        // Callers may get a directory here: a zip is replaced by its unpacked folder.
        return isZip(file) ? unpack(url, file, false) : file;
    }

    /** The cached file, or null when it isn't there and existing is asked for. */
    public File getCachedFile(String url, boolean existing) throws IOException {
        File file = getCacheFile(url);
        // With existing false, the path is returned whether or not the file is there.
        return existing && !file.exists() ? null : file;
    }

    public File getDownloadFile(String url) {
        File folder = new File(getCacheFolder(), "downloads");
        folder.mkdirs();
        // Unlike getCacheFile, no extension is added; unpack uses this path as its destination
        // folder.
        return new File(folder, PPUtilities.hashWithKey(url));
    }

    /** Like getFile, but a failure (or no url) gives null. */
    public File getResourceFile(String url, int maxAge, boolean useCache, boolean progress) throws IOException {
        if (url == null) {
            return null;
        }
        try {
            // Only IOException turns into null; runtime exceptions still propagate.
            return getFile(url, maxAge, useCache, progress);
        } catch (IOException e) {
            Log.w("Ralsavia", "BitmapCache.getResourceFile - " + url, e);
            return null;
        }
    }

    /**
     * Fetches the url into the cache on this thread, telling the callback the progress; null on
     * failure. With unzip, a zip is unpacked and its folder is the result.
     */
    public File fetchFile(String url, int maxAge, boolean useCache, ImageCallback progress, boolean unzip, boolean deleteZip) {
        try {
            File file = fetch(url, getCacheFile(url), maxAge, useCache, progress);
            // The header is checked only when unzip is set; deleteZip is passed on to FileHelper.
            return unzip && isZip(file) ? unpack(url, file, deleteZip) : file;
        } catch (IOException e) {
            Log.w("Ralsavia", "BitmapCache.fetchFile - " + url, e);
            return null;
        }
    }

    /** The folder the zip fetched from the url is unpacked into; null when it can't be. */
    private File unpack(String url, File zip, boolean deleteZip) {
        return new FileHelper(PPApplication.getInstance()).unzipFile(getDownloadFile(url).getPath(), zip,
                new File(zip.getPath() + ".ppfileinfo"), deleteZip);
    }

    /** The url's fetched content is a zip (it starts with "PK"), which is unpacked. */
    private static boolean isZip(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The second byte is read only when the first is 'P'; an empty file reads -1 and
            // counts as not a zip.
            return in.read() == 'P' && in.read() == 'K';
        } finally {
            in.close();
        }
    }

    public File load(String url, int maxAge, boolean useCache, boolean progress) throws IOException {
        return getFile(url, maxAge, useCache, progress);
    }

    public InputStream openStream(String path) throws IOException {
        return new FileInputStream(path);
    }

    private File fetch(String url, File target, int maxAge, boolean useCache, ImageCallback progress) throws IOException {
        if (isLocal(url)) {
            // Local files are never downloaded; a missing one is an error whatever useCache says.
            if (!target.exists()) {
                throw new IOException("missing " + target);
            }
            return target;
        }
        // lastModified is 0 for a missing file, which makes age huge; the exists check below stops
        // that case from counting as fresh.
        long age = (System.currentTimeMillis() - target.lastModified()) / 1000;
        // E.g. maxAge 3600 with a two-hour-old file: age 7200 is not below 3600, so it is fetched
        // again. With maxAge 0 only a copy with a future timestamp passes, and with
        // Integer.MAX_VALUE any existing copy does.
        if (target.exists() && age < maxAge) {
            return target;
        }
        try {
            download(url, target, progress);
        } catch (IOException e) {
            // The error is rethrown unless useCache is set and an older copy exists; that copy is
            // then returned as if freshly fetched.
            if (!useCache || !target.exists()) {
                throw e;
            }
            Log.w("Ralsavia", "BitmapCache - using the cached copy of " + url, e);
        }
        return target;
    }

    private void download(String url, File target, ImageCallback progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; going past either ends in an IOException, which
        // fetch treats like any failed download.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails the fetch, so fetch may fall back on the cached
            // copy.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // -1 when the server sends no length; it reaches the progress callback unchanged.
            int total = connection.getContentLength();
            // Writing to a .part file and renaming at the end means a failed transfer never
            // touches the cached copy that useCache falls back on.
            File partial = new File(target.getPath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[16384];
                int loaded = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    loaded += read;
                    if (progress != null) {
                        // One Runnable is posted per buffer read, so the callback can run many
                        // times per download, each time with the running total.
                        PPApplication.runOnMainThread(new ProgressRunnable(this, progress, loaded, total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename becomes an IOException, and the .part file is left in place.
            if (!partial.renameTo(target)) {
                throw new IOException("can't store " + target);
            }
        } finally {
            // Runs even when the status check throws.
            connection.disconnect();
        }
    }

    // ---- asynchronous loads

    /** Fetches the url (cached copies up to maxAge seconds old do) and calls back onFileLoaded or onError. */
    public void load(String url, int maxAge, ImageCallback callback) {
        boolean running;
        // The lookup and the insert share one lock, so two threads asking for the same url cannot
        // both start a FileLoader.
        synchronized (pendingCallbacks) {
            List<ImageCallback> waiting = pendingCallbacks.get(url);
            running = waiting != null;
            if (!running) {
                waiting = new ArrayList<ImageCallback>();
                pendingCallbacks.put(url, waiting);
            }
            waiting.add(callback);
        }
        // A caller that joined an existing list only waits, and its maxAge has no effect on that
        // fetch.
        if (!running) {
            executor.execute(new FileLoader(this, url, maxAge));
        }
    }

    public void load(String url, ImageCallback callback) {
        // maxAge 0: no cached copy counts as fresh enough.
        load(url, 0, callback);
    }

    public void loadWithTimeout(String url, int maxAge, ImageCallback callback) {
        load(url, maxAge, callback);
    }

    public void preload(String url, int maxAge, ImageCallback callback) {
        load(url, maxAge, callback);
    }

    /** Loads a file the app keeps for good (shared images): the cached copy always does. */
    public void loadFile(String url, ImageCallback callback) {
        load(url, Integer.MAX_VALUE, callback);
    }

    /** Queues a fetch with progress; the newest request is served first. */
    public void loadImage(String url, String key, ImageCallback callback) {
        // Queuing runs on the pool, so this returns at once and the caller's thread never touches
        // requestQueue.
        executor.execute(new EnqueueRunnable(this, new ImageRequest(url, key, null, callback)));
    }

    public void loadImage(String url, int maxAge, ImageCallback callback) {
        loadImage(url, (String) null, callback);
    }

    void startQueue() {
        working = true;
        // working is set before the worker is submitted, so it is already true when QueueWorker
        // starts.
        executor.execute(new QueueWorker(this));
    }

    /** Serves one queued request: the file is fetched anew, or the cached copy when offline. */
    void processRequest(ImageRequest request) {
        String url = request.getUrl();
        // A key names the file directly in the cache folder, like the <hash>-<name> keys from
        // requestNamedFile; without a key the url's usual cache file is used.
        File target = request.getKey() != null ? new File(getCacheFolder(), request.getKey()) : getCacheFile(url);
        ImageCallback callback = request.getCallback();
        try {
            // maxAge 0 with useCache true: the file is in practice downloaded every time, and the
            // old copy serves only when that fails.
            File file = fetch(url, target, 0, true, callback);
            PPApplication.runOnMainThread(new RequestNotifier(callback, url, file, null));
        } catch (IOException e) {
            PPApplication.runOnMainThread(new RequestNotifier(callback, url, null, e));
        }
    }

    // ---- bitmaps

    /** Decodes the url's file, sampled down so that its larger side stays near size (0: full size). */
    public Bitmap getBitmap(String url, int size, boolean fetch, boolean progress) throws IOException {
        // Keyed by url alone, so a later call with a different size gets the bitmap decoded first.
        Bitmap cached = bitmaps.get(url);
        if (cached != null) {
            return cached;
        }
        // Without fetch a missing file is not downloaded; decoding it fails, and the IOException
        // below is thrown.
        File file = fetch ? getFile(url, Integer.MAX_VALUE, true, progress) : getCacheFile(url);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions, so the sample size can be chosen before any pixels are
        // decoded.
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int larger = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample size while the halved image still reaches size. E.g. size 500, larger
        // side 2000: 2000/2=1000 and 2000/4=500 reach 500, 2000/8=250 does not, so inSampleSize
        // ends at 4 and the side is 500.
        while (size > 0 && larger / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // decodeFile returns null for a missing file or one it can't decode.
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        bitmaps.put(url, bitmap);
        return bitmap;
    }

    void loadBitmap(String url, String key, int width, int height, int maxSize, ImageCallback listener) {
        try {
            // maxSize wins when positive; otherwise the larger of width and height is used, e.g.
            // 300×200 gives 300.
            Bitmap bitmap = getBitmap(url, maxSize > 0 ? maxSize : Math.max(width, height), true, false);
            // Success is reported under the key when one is given, but errors always under the
            // url.
            PPApplication.runOnMainThread(new BitmapNotifier(listener, key != null ? key : url, bitmap, null));
        } catch (IOException e) {
            PPApplication.runOnMainThread(new BitmapNotifier(listener, url, null, e));
        }
    }

    /** Fetches and decodes the url in the background, then calls back onBitmapLoaded or onFileError. */
    public void loadBitmap(String url, ImageCallback listener) {
        // All sizes are 0, so the image is decoded at full size.
        executor.execute(new BitmapLoadRunnable(this, url, null, 0, 0, 0, listener));
    }

    /** Keeps a decoded bitmap under the key; a null bitmap drops the key and its cached file. */
    public void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            bitmaps.remove(key);
            // The key is treated as a url, so its cache file is deleted too; a key that is a local
            // path names that file itself.
            getCacheFile(key).delete();
        } else {
            bitmaps.put(key, bitmap);
        }
    }

    /** Drops the decoded bitmaps kept in memory. */
    public void flush() {
        // Files on disk stay; only the memory held by bitmaps is released.
        bitmaps.clear();
    }

    // ---- bridge requests

    /** Fetches the url; a zip is unpacked into a folder, and the folder is what is handed back. */
    public void requestFile(String url, int maxAge, ImageCallback callback) {
        // The wrapper unpacks before calling back, so the caller gets the folder rather than the
        // zip.
        load(url, maxAge, new UnpackingCallback(callback));
    }

    /** Fetches the url into the cache under the given file name. */
    public void requestNamedFile(String url, String fileName, ImageCallback callback) {
        // The hash prefix keeps equal file names from different urls apart.
        loadImage(url, PPUtilities.hashWithKey(url) + "-" + fileName, callback);
    }

    /** Fetches the image of an issue page at the panel's size and hands back its "file://" url. */
    public void requestCachedPage(String issueId, String pageId, int width, int height, int scale, ImageCallback callback) {
        String url = AppConfig.getInstance().getString("page-image-url", "");
        url = PPUtilities.replaceEncoded(url, "{issueId}", issueId, true);
        url = PPUtilities.replaceEncoded(url, "{pageId}", pageId, true);
        // A scale below 1 counts as 1: width 400 gives 800 with scale 2 and 400 with scale 0.
        url = PPUtilities.replaceEncoded(url, "{width}", String.valueOf(width * Math.max(1, scale)), true);
        url = PPUtilities.replaceEncoded(url, "{height}", String.valueOf(height * Math.max(1, scale)), true);
        // Integer.MAX_VALUE: a page image is fetched once and then served from the cache.
        load(url, Integer.MAX_VALUE, new PageUrlCallback(callback));
    }

    // ---- issue folders

    public String getIssueDirectory(Issue issue) {
        // Only builds the path; the folder is not created here.
        return new File(getCacheFolder(), "issues/" + issue.getPublicationId() + "/" + issue.getIssueId()).getPath();
    }

    /** The folder a zipped multimedia file of the issue is unpacked into. */
    public String getMultimediaDirectory(Issue issue, String url) {
        // Only a trailing .zip is stripped: the file name pages.zip gives .../multimedia/pages,
        // while video.mp4 stays as it is.
        return getIssueDirectory(issue) + "/multimedia/" + PPUtilities.getFileName(url).replaceAll("\\.zip$", "");
    }

    /** A multimedia file of an issue, fetched once and kept. */
    public File loadMultimedia(String url, boolean useCache) throws IOException {
        // Any existing copy is kept, and a zip comes back as its unpacked folder.
        return getFile(url, Integer.MAX_VALUE, useCache, false);
    }

    public String getThumbnailsPath(Issue issue) {
        return getIssueDirectory(issue) + "/thumbnails";
    }

    public String getCoversPath(Issue issue) {
        return getIssueDirectory(issue) + "/covers";
    }

    /** Tells a queued request's callback how it ended. */
    static class RequestNotifier implements Runnable {
        final ImageCallback callback;
        final String url;
        final File file;
        final Exception error;

        RequestNotifier(ImageCallback callback, String url, File file, Exception error) {
            this.callback = callback;
            this.url = url;
            this.file = file;
            this.error = error;
        }

        @Override
        public void run() {
            // With no callback, the result is dropped.
            if (callback == null) {
                return;
            }
            // A non-null file means success, and error is ignored.
            if (file != null) {
                callback.onFileLoaded(url, file);
            } else {
                callback.onError(url, error);
            }
        }
    }

    /** Hands a decoded bitmap, or the error, to the callback. */
    static class BitmapNotifier implements Runnable {
        final ImageCallback callback;
        final String url;
        final Bitmap bitmap;
        final Exception error;

        BitmapNotifier(ImageCallback callback, String url, Bitmap bitmap, Exception error) {
            this.callback = callback;
            this.url = url;
            this.bitmap = bitmap;
            this.error = error;
        }

        @Override
        public void run() {
            if (callback == null) {
                return;
            }
            if (bitmap != null) {
                callback.onBitmapLoaded(url, bitmap);
            } else {
                callback.onFileError(url, error);
            }
        }
    }

    /** Unpacks a fetched zip into a folder beside it before the delegate hears of it. */
    static class UnpackingCallback extends ImageCallback {
        final ImageCallback delegate;

        UnpackingCallback(ImageCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFileLoaded(String url, File file) {
            // Goes by the cache file's name, which carries the url's extension from getCacheFile,
            // not by the zip header that getFile checks.
            if (file.getName().endsWith(".zip")) {
                // Cuts off ".zip": /c/x.zip unpacks into /c/x.
                String folder = file.getPath().substring(0, file.getPath().length() - 4);
                File unpacked = new FileHelper(PPApplication.getInstance()).unzipFile(folder, file, new File(folder + ".info"), false);
                // A failed unzip is reported as onError, so the delegate never receives the zip
                // itself.
                if (unpacked == null) {
                    delegate.onError(url, new IOException("can't unpack " + url));
                    return;
                }
                file = unpacked;
            }
            delegate.onFileLoaded(url, file);
        }

        @Override
        public void onError(String url, Exception error) {
            delegate.onError(url, error);
        }
    }

    /** Hands on a fetched page image as its "file://" url. */
    static class PageUrlCallback extends ImageCallback {
        final ImageCallback delegate;

        PageUrlCallback(ImageCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onFileLoaded(String url, File file) {
            delegate.onFileLoaded("file://" + file.getAbsolutePath(), file);
        }

        @Override
        public void onError(String url, Exception error) {
            delegate.onError(url, error);
        }
    }
}
