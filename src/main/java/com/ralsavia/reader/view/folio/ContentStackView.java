/*
 * Builds one content stack's page inside a vertical PPScrollView. The page has two layers: the
 * assets for the orientation stacked top to bottom in a LinearLayout, and the overlays placed over
 * them in a RelativeLayout at their scaled bounds. The scale is the view width divided by the
 * stack's width for that orientation. As the OverlayHost, it keeps a synchronized map of decoded
 * bitmaps that its children read and fill. Each scroll posts a ChildOffsetUpdater, and clear stops
 * this and releases the assets and bitmaps.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsavia.reader.model.overlay.AssetRenditionsData;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.model.overlay.ContentStackData;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.RenditionData;
import com.ralsavia.reader.model.overlay.ResourceType;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.overlay.OverlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page of one content stack: the stack's assets for the orientation, one under the other in a
 * vertical scroll, with its overlays laid over them at their bounds, all at the scale that fits
 * the stack's width to the page. It holds the bitmaps its assets and overlays decode.
 */
public class ContentStackView extends FrameLayout implements OverlayHost, ViewTreeObserver.OnScrollChangedListener {

    final PPScrollView scroller;
    final ViewGroup assetsCanvas;
    private final RelativeLayout overlaysCanvas;
    /**
     * Every access to this map is synchronized on the map itself.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public ContentStackView(Context context, ContentStackData stack, boolean landscape, int width,
            PPFolioViewPager pager) {
        super(context);
        scroller = new PPScrollView(context);
        RelativeLayout page = new RelativeLayout(context);
        LinearLayout canvas = new LinearLayout(context);
        canvas.setOrientation(LinearLayout.VERTICAL);
        assetsCanvas = canvas;
        overlaysCanvas = new RelativeLayout(context);
        // The assets are added first and the overlay layer second, so the overlays draw on top of
        // the assets and get touches before them. The overlay layer fills the whole page.
        page.addView(canvas);
        page.addView(overlaysCanvas, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scroller.addView(page);
        addView(scroller);

        // For example, a stack 1024 wide shown at 2048 pixels gives a scale of 2. A width of 0 or
        // less falls back to a scale of 1.
        int stackWidth = landscape ? stack.getWideDimension() : stack.getNarrowDimension();
        float scale = stackWidth > 0 ? width / (float) stackWidth : 1f;
        for (AssetRenditionsData renditions : assetsFor(stack.getAssetRenditions(), landscape)) {
            // Only assets that have a CONTENT rendition get a view. The rest are skipped.
            RenditionData content = XmlUtils.findFirstOfType(renditions.getRenditions(), ResourceType.CONTENT);
            if (content != null) {
                // Web content gets a WebAssetView. Every other format becomes an AssetImageView
                // that caches its bitmaps through this host.
                FolioItem item = content.getFormat() == ContentFormat.WEB ? new WebAssetView(context, renditions, scale)
                        : new AssetImageView(context, renditions, scale, this);
                Rect size = item.getSize();
                canvas.addView((View) item, new LinearLayout.LayoutParams(size.width(), size.height()));
            }
        }
        if (stack.getOverlays() != null) {
            for (Overlay overlay : stack.getOverlays()) {
                // createOverlay may return null, and an overlay may have no bounds for this
                // orientation. Either way the overlay is left out.
                OverlayView view = OverlayView.createOverlay(context, overlay, landscape, scale, this, scroller, pager);
                Rect bounds = overlay.getBounds(landscape);
                if (view != null && bounds != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            Math.round(bounds.width() * scale), Math.round(bounds.height() * scale));
                    params.leftMargin = Math.round(bounds.left * scale);
                    params.topMargin = Math.round(bounds.top * scale);
                    overlaysCanvas.addView(view, params);
                }
            }
        }
        // Each scroll posts a new ChildOffsetUpdater. The one posted at construction handles the
        // first layout.
        scroller.getViewTreeObserver().addOnScrollChangedListener(this);
        post(new ChildOffsetUpdater(this));
    }

    /** The assets for the orientation; a stack with none for it shows all it has. */
    private static List<AssetRenditionsData> assetsFor(List<AssetRenditionsData> assets, boolean landscape) {
        List<AssetRenditionsData> result = new ArrayList<AssetRenditionsData>();
        if (assets != null) {
            for (AssetRenditionsData asset : assets) {
                if (asset.isLandscape() == landscape) {
                    result.add(asset);
                }
            }
            // Falling back to every asset means a stack built for only one orientation still shows
            // something.
            if (result.isEmpty()) {
                result.addAll(assets);
            }
        }
        return result;
    }

    /** Scrolls to the asset at the index, and the fraction (0 to 1) of its height. */
    public void scrollToFraction(int index, float fraction) {
        // Posted so that it runs after layout, when the asset's top and height are known.
        scroller.post(new FractionScroll(this, index, fraction));
    }

    /** Lets a page listener see the touches of each asset. */
    public void setTouchListener(OnTouchListener listener) {
        // Every child of the asset layout is a FolioItem, because the constructor adds nothing
        // else, so the cast always holds.
        for (int i = 0; i < assetsCanvas.getChildCount(); i++) {
            ((FolioItem) assetsCanvas.getChildAt(i)).setOnTouchListener(listener);
        }
    }

    @Override
    public void onScrollChanged() {
        post(new ChildOffsetUpdater(this));
    }

    /** Lets the assets go when the page leaves the pager. */
    public void clear() {
        // The listener is removed first, so no new offset updates are posted while the assets are
        // being cleared.
        scroller.getViewTreeObserver().removeOnScrollChangedListener(this);
        for (int i = 0; i < assetsCanvas.getChildCount(); i++) {
            ((FolioItem) assetsCanvas.getChildAt(i)).clear();
        }
        synchronized (bitmaps) {
            bitmaps.clear();
        }
    }

    @Override
    public Bitmap getCachedBitmap(String key) {
        synchronized (bitmaps) {
            return bitmaps.get(key);
        }
    }

    @Override
    public void putCachedBitmap(String key, Bitmap bitmap) {
        synchronized (bitmaps) {
            bitmaps.put(key, bitmap);
        }
    }

    /** Drops every size decoded from the asset's url. */
    @Override
    public void releaseAsset(String key) {
        synchronized (bitmaps) {
            // The key set is copied because entries are removed while looping over it.
            for (String cached : new ArrayList<String>(bitmaps.keySet())) {
                // Keys are taken to be the url followed by "@". For example, releasing "a.png"
                // removes "a.png@400x300" but keeps "a.png2@400x300".
                if (cached.startsWith(key + "@")) {
                    bitmaps.remove(cached);
                }
            }
        }
    }

    /** Scrolls once the page is laid out. */
    static class FractionScroll implements Runnable {
        final ContentStackView page;
        final int index;
        final float fraction;

        FractionScroll(ContentStackView page, int index, float fraction) {
            this.page = page;
            this.index = index;
            this.fraction = fraction;
        }

        @Override
        public void run() {
            // getChildAt returns null for an index out of range, so a bad index does not scroll.
            View asset = page.assetsCanvas.getChildAt(index);
            if (asset != null) {
                // For example, an asset at top 1000 and height 800 with fraction 0.25 scrolls to y
                // = 1200.
                page.scroller.scrollTo(0, asset.getTop() + Math.round(asset.getHeight() * fraction));
            }
        }
    }
}
