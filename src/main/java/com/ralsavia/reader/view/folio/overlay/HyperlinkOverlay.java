package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ralsavia.reader.activity.folioreader.PPFolioReaderActivity;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.overlay.HyperlinkOverlayData;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;

/**
 * This class simply handles the hyperlink touch event which triggers an URL
 * redirect action via the Url Handler implemented in the Activity class.
 *
 */
public class HyperlinkOverlay extends OverlayView {

    /**
     * Simple constructor for the class.
     *
     * @param context
     * @param overlay
     * @param boundsForLandscape
     * @param zoomFactor
     * @param overlayListener
     * @param scrollView
     * @param folioPager
     */
    public HyperlinkOverlay(final Context context, final HyperlinkOverlayData overlay, final boolean boundsForLandscape, final float zoomFactor, OverlayHost overlayListener, final PPScrollView scrollView, final PPFolioViewPager folioPager) {
        super(context, overlay, boundsForLandscape, zoomFactor, overlayListener, scrollView, folioPager);

        // The down-state image fills normalDrawable and the up-state image fills pressedDrawable,
        // which is shown first.
        if (overlay.getDownStateUri() != null) {
            normalDrawable = BitmapDrawable.createFromPath(overlay.getDownStateUri().toString());
        }
        if (overlay.getUpStateUri() != null) {
            pressedDrawable = BitmapDrawable.createFromPath(overlay.getUpStateUri().toString());
            setBackgroundDrawable(pressedDrawable);
        }

        // High-light overlay rectangle
        overlayColor = Color.argb(90, 0, 255, 0);
    }

    /** The grabbed and pre-processed down state image for the hyperlink */
    private Drawable normalDrawable;

    /** The grabbed and pre-processed up state image for the hyperlink */
    private Drawable pressedDrawable;

    /*
     * (non-Javadoc)
     *
     * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onTouchDown(android.view .MotionEvent)
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        // we set the background drawable to the new state
        setBackgroundDrawable(normalDrawable);

        // Claiming the down is needed for onSingleTap to follow.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralsavia.reader.view.folio.overlay.OverlayView#onSingleTap(android.view .MotionEvent)
     */
    @Override
    protected boolean onSingleTap(MotionEvent event) {
        // We set the background drawable to the new state
        setBackgroundDrawable(pressedDrawable);

        // The cast throws if the context is not a PPFolioReaderActivity, so the null check does
        // not cover a wrong type.
        PPFolioReaderActivity activity = (PPFolioReaderActivity) getContext();
        DebugLog.assertTrue(activity != null);

        HyperlinkOverlayData overlay = (HyperlinkOverlayData) overlayData;
        DebugLog.assertTrue(overlay != null);
        if (activity != null && overlay != null) {
            // Send the analytics triple
            AnalyticsManager.getInstance().trackPublicationTriple(overlay.getRootLayer().getContext(), "hyperlink",
                    overlay.getUrl(), overlay.getName());

            DebugLog.debugLog("Ralsavia", String.format(
                    "HyperlinkOverlayView.OnTapped - id: %s, url: %s, requestConfirmation: %s", overlay.getName(),
                    overlay.getUrl(), overlay.isReqNavConfirm()));

            // The value from scheduleAutoStart is used here as the URL to open.
            activity.navigateToUrl(overlay.getUrl(), overlay.isReqNavConfirm(), overlay.isOpenInApp());

        }

        return true;
    }

    /**
     * Accessor method to get the serialized overlay data from overlayData super-class attribute.
     *
     * @return the deserialized HyperlinkOverlayData
     */
    public HyperlinkOverlayData getHyperlinkOverlayData() {
        return (HyperlinkOverlayData) overlayData;
    }

}
