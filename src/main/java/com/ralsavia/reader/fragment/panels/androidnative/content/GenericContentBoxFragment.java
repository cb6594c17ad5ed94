/*
 * Base fragment for a tappable content box on a reader panel. Box data arrives through
 * setupFragment, which stores it both as fragment arguments and in fields; the getters fall back
 * to reading the arguments once, so the data survives the fragment being recreated. The box image
 * is fetched from the web through BitmapCache or read from disk, decoded by BitmapDecodeTask into
 * bitmapDrawable, and fitted into an ImageView by a matrix recomputed on every layout. Taps travel
 * through ContentBoxTouchListener and ContentBoxTapListener to handleTap, which opens the click
 * link, checking the subscription first when the box requires one.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.rcs.RcsBilling;
import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Refreshable;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.ContentBoxType;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;

public abstract class GenericContentBoxFragment extends Fragment {
    /**
     * Set once the fields hold the box data, from setContentData or loadArguments; it stops the
     * arguments being read again.
     */
    private boolean initialized = false;

    private String caption;
    String title;
    private String imageUrl;
    private String imageAlign;
    private ContentBoxType type;
    private String uuid;
    private String url;
    private String clickUrl;
    private String contentFolder;
    private boolean subscriptionRequired;
    private boolean exclusive;
    private boolean showPremiumIcon;
    private int position;

    /**
     * Guid of the latest issue, written by FeedGuidTask once the feed arrives and read by
     * handleTap.
     */
    String issueGuid;
    private String lastIssueId;
    /**
     * Counts openlastissue taps that found no guid yet; it limits the delayed retries in
     * handleTap.
     */
    private int retryCount = 0;

    /**
     * Panel-level detector that ContentBoxTouchListener also feeds; when null only the box's own
     * detector runs.
     */
    GestureDetectorCompat gestureDetector;
    /**
     * Checked by ContentBoxTapListener; when false, taps are logged but not handled.
     */
    boolean tapEnabled = true;

    /**
     * Replaced in onCreate by the parent fragment when that fragment implements ContentBoxParent.
     */
    private ContentBoxParent prefetchHost = new DefaultContentBoxParent();

    private final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    /**
     * Last decode task started, kept so onDetach can cancel it.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    /**
     * Filled by BitmapDecodeTask; null until a decode succeeds.
     */
    public BitmapDrawable bitmapDrawable;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * load the fragment arguments to vars
     */
    private void loadArguments() {
        // Requires arguments set by setupFragment; a missing type, or one not named in
        // ContentBoxType, makes valueOf throw.
        if (!initialized) {
            final Bundle args = getArguments();
            caption = args.getString("PPContentBoxFragment.caption");
            title = args.getString("PPContentBoxFragment.title");
            imageUrl = args.getString("PPContentBoxFragment.imageUrl");
            imageAlign = args.getString("PPContentBoxFragment.imageAlign");
            type = ContentBoxType.valueOf(args.getString("PPContentBoxFragment.type"));
            uuid = args.getString("PPContentBoxFragment.uuid");
            url = args.getString("PPContentBoxFragment.url");
            clickUrl = args.getString("PPContentBoxFragment.clickUrl");
            contentFolder = args.getString("PPContentBoxFragment.contentFolder");
            subscriptionRequired = args.getBoolean("PPContentBoxFragment.subscriptionRequired", false);
            exclusive = args.getBoolean("PPContentBoxFragment.exclusive", false);
            position = args.getInt("PPContentBoxFragment.position");
            showPremiumIcon = args.getBoolean("PPContentBoxFragment.showPremiumIcon");
            initialized = true;
        }
    }

    private void setPrefetchHost(Fragment host) {
        try {
            // A null host casts without error, so with no parent fragment prefetchHost becomes
            // null instead of keeping its default.
            prefetchHost = (ContentBoxParent) host;
        } catch (ClassCastException e) {
            Log.d("Reader", "PPContentBoxFragment.onAttachFragment - " + host.toString() + "; this fragment will not prefetch the box content");
        }
    }

    void parseFeedFile(final File feedFile) {
        final FeedGuidTask feedGuidTask = new FeedGuidTask(this, feedFile);
        feedGuidTask.execute();
    }

    /**
     * Stores the box data as fragment arguments and in the fragment's fields.
     */
    public static void setupFragment(IssueSource issueSource, String contentFolder, GenericContentBoxFragment fragment, int customId,
                              boolean showPremiumIcon) {
        // The data goes into the arguments bundle so it can be restored after recreation, and into
        // the fields through setContentData so it is usable at once; customId is stored as the
        // position.
        final Bundle args = new Bundle();
        args.putString("PPContentBoxFragment.caption", issueSource.getCaption());
        args.putString("PPContentBoxFragment.title", issueSource.getTitle());
        args.putString("PPContentBoxFragment.imageUrl", issueSource.getImageUrl());
        args.putString("PPContentBoxFragment.type", String.valueOf(issueSource.getType()));
        args.putString("PPContentBoxFragment.uuid", issueSource.getUuid());
        args.putString("PPContentBoxFragment.url", issueSource.getUrl());
        args.putString("PPContentBoxFragment.clickUrl", issueSource.getClickUrl());
        args.putString("PPContentBoxFragment.imageAlign", issueSource.getImageAlign());
        args.putString("PPContentBoxFragment.contentFolder", contentFolder);
        args.putBoolean("PPContentBoxFragment.subscriptionRequired", issueSource.isSubscriptionRequired());
        args.putBoolean("PPContentBoxFragment.exclusive", issueSource.isExclusive());
        args.putInt("PPContentBoxFragment.position", customId);
        args.putBoolean("PPContentBoxFragment.showPremiumIcon", showPremiumIcon);

        fragment.setArguments(args);
        fragment.setContentData(issueSource, contentFolder, customId, showPremiumIcon);
    }

    /**
     * Equivalent to premiumLocked and no subscription key in the billing JSON: a true argument
     * stays true only when no subscription is recorded there, and false always stays false.
     */
    boolean isPremiumLocked(boolean premiumLocked) {
        return premiumLocked && !RcsBilling.loadBillingJson().has("subscription") ? premiumLocked : false;
    }

    /**
     * Fills the feeds-url template with the publication id and an empty issue id, applies the app
     * parameters, then appends count=1 after an ampersand, so the template is expected to yield a
     * query string already.
     */
    private String buildFeedUrl(final String publicationId) {
        String result;
        final AppConfig appConfig = AppConfig.getInstance();

        result = appConfig.getValue("feeds-url");
        result = PPUtilities.replaceEncoded(result, "{publicationId}", publicationId, true);
        result = PPUtilities.replaceEncoded(result, "{issueId}", "", true);
        result = PPUtilities.replaceParameters(result);

        result += "&count=1";

        return result;
    }

    private String buildNewsstandUrl(final String newsstandId) {
        String result;
        final AppConfig appConfig = AppConfig.getInstance();
        result = appConfig.getValue("newsstand-contents-url");
        // A missing newsstand-contents-url setting yields an empty string instead of a URL.
        if (!TextUtils.isEmpty(result)) {
            result = PPUtilities.replaceEncoded(result, "{id}", newsstandId, true);
        } else {
            result = "";
        }

        return result;
    }

    public void setContentData(IssueSource issueSource, String contentFolder, int customId,
                                     boolean showPremiumIcon) {
        caption = issueSource.getCaption();
        title = issueSource.getTitle();
        imageUrl = issueSource.getImageUrl();
        type = issueSource.getType();
        uuid = issueSource.getUuid();
        url = issueSource.getUrl();
        clickUrl = issueSource.getClickUrl();
        imageAlign = issueSource.getImageAlign();

        this.contentFolder = contentFolder;
        subscriptionRequired = issueSource.isSubscriptionRequired();
        exclusive = issueSource.isExclusive();

        this.position = customId;
        this.showPremiumIcon = showPremiumIcon;

        // Marks the fields as filled, so getters stop consulting the arguments bundle.
        initialized = true;
    }

    public void loadContentImage(final Resources res, final Refreshable callback) {
        final String imagePath = getImageUrl();
        // Any path starting with http, including https, counts as remote and is fetched through
        // BitmapCache, which hands the saved file to loadBitmap via ImageLoadCallback.
        final boolean remoteFile = imagePath.startsWith("http");

        if (remoteFile) {
            final BitmapCache bitmapCache = BitmapCache.getInstance();
            bitmapCache.load(imagePath, 0, new ImageLoadCallback(this, res, callback));
        } else {
            final Uri uri = Uri.parse(imagePath);
            final File imageDir;

            // A path with a scheme uses the part after the scheme as a file path; a relative one
            // such as img/a.png becomes contentFolder/img/a.png.
            if (uri.isAbsolute()) {
                imageDir = new File(uri.getEncodedSchemeSpecificPart());
            } else {
                imageDir = new File(getContentFolder(), imagePath);
            }

            loadBitmap(res, imageDir, false, callback);
        }
    }

    protected void loadBitmap(final Resources res, final File imageDir, final boolean scaled, final Refreshable callback) {
        // A missing file or a directory still triggers the callback, so the caller is refreshed
        // even without an image.
        if (!imageDir.exists() || imageDir.isDirectory()) {
            callback.refresh();
            return;
        }

        // Stored in loadTask so onDetach can cancel the decode; scaled decides whether it decodes
        // at half size.
        loadTask = new BitmapDecodeTask(this, res, imageDir, scaled, callback);
        loadTask.execute();
    }

    public void setGestureDetector(GestureDetectorCompat detector) {
        this.gestureDetector = detector;
    }

    /**
     * One touch listener on the root view drives both the box's own tap detector and the panel
     * detector.
     */
    protected void setupTouch(ViewGroup v) {
        final ContentBoxTapListener tapListener = new ContentBoxTapListener(this);
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(), tapListener);
        final View.OnTouchListener touchListener = new ContentBoxTouchListener(this, gestureDetector);

        v.setOnTouchListener(touchListener);

        // Setup "Premium" icon
        if (shouldShowPremiumIcon()) {
            setAssetImage(v, "newsstand-premium-icon.png", R.id.content_box_premium);

            // The premium badge shows only when the box needs a subscription, no RCS subscription
            // is found, and the billing JSON records none; otherwise it is hidden.
            boolean premiumLocked = isSubscriptionRequired() && !RcsBilling.hasRcsSubscription(false);

            setViewVisible(v, isPremiumLocked(premiumLocked), R.id.content_box_premium);
        }
    }

    protected void setAssetImage(final ViewGroup v, final String assetsFile, final int viewId) {
        // Setup asset image icon
        final String homeFolderPath = PPUtilities.getHomeFolderPath();
        // Asset icons are looked up under the assets folder of the home folder path.
        final String assetPath = homeFolderPath + String.format("/assets/" + assetsFile);
        final File assetIconFile = new File(assetPath);
        final ImageView icon = (ImageView) v.findViewById(viewId);

        // Does nothing if the layout has no such view or the asset file is absent, leaving the
        // view's current image.
        if ((icon == null) || !assetIconFile.exists()) {
            return;
        }

        icon.setImageURI(Uri.fromFile(assetIconFile));
    }

    protected void setViewVisible(final ViewGroup v, final boolean visible, int viewId) {
        final View iconView = v.findViewById(viewId);
        if (iconView != null) {
            // Hidden views use GONE, so they take no space in the layout.
            if (visible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scales the drawable to the view's height and shifts it horizontally by alignment. With a
     * 300x200 view and a 100x100 drawable, scale is 2, the scaled width 200 and leftOffset
     * (300-200)*0.5 = 50, so left gives dx 0, centre dx 50 and right dx 100. A drawable wider than
     * the view after scaling gives a negative offset.
     */
    protected void fitImageMatrix(ImageView image, String align) {
        final Matrix matrix = new Matrix();
        final Rect bounds = bitmapDrawable.getBounds();
        final int dh = bounds.height();
        final int dw = bounds.width();
        final int vw = image.getWidth();
        final int vh = image.getHeight();

        float dx = 0;
        float dy = 0;

        final float scale = (float) vh / dh;
        final float leftOffset = (vw - (dw * scale)) * 0.5f;

        matrix.setScale(scale, scale);
        if ("left".equalsIgnoreCase(align)) {
            dy += 0.5f;
        } else if ("right".equalsIgnoreCase(align)) {
            dy += 0.5f;
            dx = (int) (leftOffset + 0.5f) * 2;

        } else {
            dy += 0.5f;
            dx = (int) (leftOffset + 0.5f);
        }
        matrix.postTranslate((int) dx, (int) dy);

        image.setImageMatrix(matrix);
    }

    protected void applyBitmapTo(final ImageView image, String align) {
        // Skips when the fragment is not attached, no bitmap has been decoded yet, or there is no
        // view.
        if (isAdded() && !isDetached() && bitmapDrawable != null && image != null) {
            image.setImageDrawable(bitmapDrawable);
            // Fits once now and again on every global layout, since the view's size may still
            // change after this call.
            fitImageMatrix(image, align);
            ViewTreeObserver observer = image.getViewTreeObserver();
            // Removing the previous listener first keeps at most one layout listener from this
            // fragment on the view.
            observer.removeGlobalOnLayoutListener(layoutListener);
            layoutListener = new ImageLayoutListener(this, image, align);
            observer.addOnGlobalLayoutListener(layoutListener);
            image.setTag(layoutListener);
            // Remembered so releaseImage can remove the listener later.
            imageView = image;
        }
    }

    protected void openUrl(final String link) {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Boxes that need a subscription check it in the background before opening; others open at
        // once.
        if (isSubscriptionRequired()) {
            final SubscriptionCheckTask subscriptionCheckTask = new SubscriptionCheckTask(this, activity, link);
            subscriptionCheckTask.execute();
        } else {
            PPApplication.openUrl(getActivity(), link);
        }
    }

    public void setTapEnabled(final boolean enabled) {
        tapEnabled = enabled;
    }

    protected void handleTap() {
        final String link = getClickUrl();

        // Template links get the newsstand contents URL for their id parameter, URL-encoded into a
        // contentUrl parameter alongside ppnav=secondary.
        if (link.startsWith("ralsavia://template")) {
            final Uri linkUri = Uri.parse(link);
            final String newsstandId = linkUri.getQueryParameter("id");
            final String newsstandUrl = buildNewsstandUrl(newsstandId);
            final String sectionUrl = link + "&ppnav=secondary&contentUrl={contentUrl}";

            openUrl(PPUtilities.replaceEncoded(sectionUrl, "{contentUrl}", newsstandUrl, true));
        } else if (link.startsWith("ralsavia://openlastissue")) {
            final Uri latestIssue = Uri.parse(link);
            lastIssueId = latestIssue.getLastPathSegment();

            final String feedUrl = buildFeedUrl(lastIssueId);
            final BitmapCache bitmapCache = BitmapCache.getInstance();
            // A new feed download starts on every call, retries included.
            bitmapCache.load(feedUrl, 0, new LastIssueCallback(this));

            // On the first tap the guid is normally not there yet, so the tap is retried.
            if (!TextUtils.isEmpty(lastIssueId) && !TextUtils.isEmpty(issueGuid)) {
                final String url = "ralsavia://read/" + lastIssueId + "/" + issueGuid;
                openUrl(url);
            } else {
                retryCount++;
                final int retries = 3;
                final View rootView = getView();
                // Retries after 500 ms while retryCount stays below 4: failed calls counting 1, 2
                // and 3 schedule a retry and the fourth does not, giving at most three retries.
                if ((rootView != null) && (retryCount < (retries + 1))) {
                    rootView.postDelayed(new RetryRunnable(this), 500);
                }
            }

        } else {
            openUrl(link);
        }
    }

    protected String getCaption() {
        loadArguments();
        return caption;
    }

    protected String getTitle() {
        loadArguments();
        return title;
    }

    protected String getImageUrl() {
        loadArguments();
        return imageUrl;
    }

    protected String getImageAlign() {
        loadArguments();
        return imageAlign;
    }

    protected ContentBoxType getType() {
        loadArguments();
        return type;
    }

    protected String getClickUrl() {
        loadArguments();
        return clickUrl;
    }

    protected String getContentFolder() {
        loadArguments();
        return contentFolder;
    }

    protected boolean isSubscriptionRequired() {
        loadArguments();
        return subscriptionRequired;
    }

    /**
     * Reads the field without loadArguments, so it relies on setContentData or an earlier getter
     * having filled the fields.
     */
    protected boolean shouldShowPremiumIcon() {
        return showPremiumIcon;
    }

    public int getPosition() {
        loadArguments();
        return position;
    }

    private ImageView imageView;

    /**
     * Detaches the layout listener and recycles the bitmap; bitmapDrawable still points at the
     * recycled bitmap, and the isRecycled check stops a second call recycling it again.
     */
    public void releaseImage() {
        if (imageView != null) {
            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
        }
    }

    private final BroadcastReceiver subscriptionReceiver = new SubscriptionReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is known by onCreate, so the prefetch host is chosen here.
        setPrefetchHost(getParentFragment());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loadTask != null) {
            // Cancelling also stops onPostExecute, so the Refreshable is not called for that
            // decode.
            loadTask.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Reader", "PPGenericContentBoxFragment.onStart - Registering Receiver");
        final IntentFilter filter = new IntentFilter("RCS_SUBSCRIPTION_CHECK");
        // Registered while started and unregistered in onStop, so premium badges follow
        // subscription-check broadcasts only while the box is visible.
        broadcastManager.registerReceiver(subscriptionReceiver, filter);
    }

    @Override
    public void onStop() {
        Log.d("Reader", "PPGenericContentBoxFragment.onStop - Unregistering Receiver");
        broadcastManager.unregisterReceiver(subscriptionReceiver);
        super.onStop();
    }
}
