/*
 * Shows one content image of a folio at a given scale, and loads its bitmap off the UI thread only
 * while the view overlaps the visible frame. Each constructor sets the cache and background flags
 * and then calls setAsset, which records the format, scaled size, URL and key. updateVisibility
 * then either starts a BitmapLoadTask through loadIfNeeded or clears the image. The task reads and
 * writes the package-private fields (bitmap, assetChanged, loaded, matrix) directly, and its
 * ViewClearCallback removes the background only when useBackground is set. When the renditions
 * provide a thumbnail, it is decoded synchronously as the background on attach.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.ralsavia.reader.model.overlay.AssetRenditionsData;
import com.ralsavia.reader.model.overlay.ContentFormat;
import com.ralsavia.reader.model.overlay.OverlayAsset;
import com.ralsavia.reader.model.overlay.OverlaySize;
import com.ralsavia.reader.model.overlay.RenditionData;
import com.ralsavia.reader.model.overlay.ResourceType;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.util.BitmapLoader;
import com.ralsavia.reader.util.DoneListener;
import com.ralsavia.reader.view.OverlayHost;

import java.util.concurrent.RejectedExecutionException;

/**
 * an ImageView used for the folio to show content images.
 * It's able to load images at different scale.
 *
 */
public class AssetImageView extends ImageView implements FolioItem, ScrollListener {

	String assetUrl;
	private String thumbnailUrl;
	String assetKey = "";
	ContentFormat type;
	private Rect bounds;
	int scaledWidth;
	int scaledHeight;
	/**
	 * Multiplies the model size in both setAsset overloads; both constructors overwrite this
	 * default before setAsset runs.
	 */
	private float scale = 1f;
	private OverlaySize thumbnailSize;
	private AsyncTask<Void, Void, Void> loadTask;
	/**
	 * Set when setAsset(OverlayAsset) receives a URI that differs from the current one, so
	 * BitmapLoadTask decodes again even though a bitmap is still held; the task resets it after
	 * showing the result.
	 */
	boolean assetChanged;
	BitmapLoader renderer;
	/**
	 * Becomes true as soon as a load is started, not when it finishes, so repeated visibility
	 * updates do not queue duplicate tasks; clear resets it.
	 */
	boolean loaded;
	private OverlayHost listener;
	boolean useBackground;

	boolean cacheable;
	/**
	 * One matrix is reused for every load and is reset before each new scale is applied.
	 */
	final Matrix matrix = new Matrix();
	Bitmap bitmap;
	
	/**
	 * Overlay assets are loaded with caching on, and their background is removed once the image is
	 * shown.
	 */
	public AssetImageView(Context context, OverlayAsset asset, float scale, OverlayHost listener) {


		super(context);
		this.scale = scale;
		renderer = new BitmapLoader(listener);
		this.listener = listener;
		this.cacheable = true;
		this.useBackground = true;
		setAsset(asset);

	}

	/**
	 * Renditions are loaded without caching, and their background (the thumbnail, if any) is kept
	 * after loading.
	 */
	public AssetImageView(Context context, AssetRenditionsData renditions, float scale, OverlayHost listener) {


		super(context);
		this.scale = scale;
		renderer = new BitmapLoader(listener);
		this.listener = listener;
		this.cacheable = false;
		this.useBackground = false;
		setAsset(renditions);

	}

	
	public void setAsset(OverlayAsset asset) {
		setScaleType(ScaleType.MATRIX);

		if (asset != null) {
			this.type = asset.getType();
			// The model size is cut to an int before scaling, and the result is clamped to at
			// least 1. For example, width 300.7 at scale 1.5 gives 300 × 1.5 = 450, while width
			// 0.4 gives 0, which is clamped to 1.
			this.scaledWidth = (int) Math.max(1, (int) asset.getSize().getWidth() * scale);
			this.scaledHeight = (int) Math.max(1, (int) asset.getSize().getHeight() * scale);
			this.bounds = new Rect(0, 0, scaledWidth, scaledHeight);
			setTag(asset);

			// This comparison must happen before assetUrl is overwritten. On the first call
			// assetUrl is null, so the flag is true.
			this.assetChanged = !asset.getUri().toString().equals(assetUrl);

			this.assetUrl = asset.getUri().toString();
			assetKey = asset.getParent().getName();

		}
		// If asset is null, the previous scaled size is used, which is 0 before any asset has been
		// set.
		setMinimumWidth(scaledWidth);
		setMinimumHeight(scaledHeight);

		setAdjustViewBounds(false);
	}
	
	
	private void setAsset(AssetRenditionsData renditions) {
		setScaleType(ScaleType.MATRIX);

		// Only the first CONTENT rendition is used; when there is none, the size, URL and bounds
		// keep their earlier values.
		RenditionData asset = XmlUtils.findFirstOfType(renditions.getRenditions(), ResourceType.CONTENT);
		if (asset != null) {
			this.type = asset.getFormat();
			this.scaledWidth = (int) Math.max(1, (int) asset.getSize().getWidth() * scale);
			this.scaledHeight = (int) Math.max(1, (int) asset.getSize().getHeight() * scale);
			this.bounds = new Rect(0, 0, scaledWidth, scaledHeight);
			setTag(asset);

			// The thumbnail is optional; onAttachedToWindow loads it only when thumbnailUrl has
			// been set here.
			RenditionData thumbnail = XmlUtils.findFirstOfType(renditions.getRenditions(), ResourceType.THUMBNAIL);
			if (thumbnail != null) {
				thumbnailUrl = thumbnail.getUrl().toString();
				thumbnailSize = thumbnail.getSize();	
			}
			
			// Unlike the overlay overload, this one does not update assetChanged.
			this.assetUrl = asset.getUrl().toString();
			assetKey = renditions.getParent().getName();

			
		}
		setMinimumWidth(scaledWidth);
		setMinimumHeight(scaledHeight);

		setAdjustViewBounds(false);
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#clear()
	 */
	@Override
	public void clear() {
		
		// The load task is cancelled before the bitmap reference is dropped. The bitmap is not
		// recycled here.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		bitmap = null;
		setImageDrawable(null);
		loaded = false;

	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#updateVisibility(android.graphics.Rect)
	 */
	@Override
	public void updateVisibility(Rect visibleFrame) {

		int width = getWidth();
		int height = getHeight();
		Rect rect = new Rect();
		this.getHitRect(rect);
		if (width == 0 || height == 0) {
			// We need to do the following otherwise we get 0 if we are not on the first page
			// If we let just the rect to 0, the view would not be updated.
			this.measure(0, 0);
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			
			// Only right and bottom are replaced with the measured size; left and top stay as
			// getHitRect reported them.
			rect.right = width;
			rect.bottom = height;
		}
		
		// ChildOffsetUpdater passes a frame that starts at the scroller's scrollY and has this
		// item's own width and height.
		if (Rect.intersects(visibleFrame, rect)) {
			// Load the asset and draw it as soon as it's over.
			loadIfNeeded(new ViewClearCallback(this));
		} else {
			
			clear();
			loaded = false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.ScrollListener#loadIfNeeded(com.ralsavia.reader.util.DoneListener)
	 */
	@Override
	public void loadIfNeeded(DoneListener callback) {

		// Because of the loaded flag, a view that stays visible starts at most one load until
		// clear runs.
		if (!loaded) {
			loadAssetAsync(callback);
			loaded = true;
		}
	}
	
	/**
	 * The field keeps pointing at the recycled bitmap; onPostExecute checks isRecycled before
	 * showing it.
	 */
	public void recycleBitmap() {
		
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public void loadAssetAsync(DoneListener callback) {

		try {

			loadTask = new BitmapLoadTask(this, callback);
			// Below API 11 the default execute() is used; from API 11 on, the serial executor runs
			// queued loads one at a time in submission order.
			if (Build.VERSION.SDK_INT < 11) {
				loadTask.execute();
			} else {
				loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		} catch (RejectedExecutionException e) {
			Log.w("Ralsavia", "AssetView. loadAssetAndExecute() - too many AsyncTasks in pool. Execution failed");
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#getOnScreenHeight()
	 */
	@Override
	public int getOnScreenHeight() {
		return getSize().height();
	}

	/* (non-Javadoc)
	 * @see com.ralsavia.reader.view.folio.FolioItem#getSize()
	 */
	@Override
	public Rect getSize() {
		return this.bounds;
	}

	public ContentFormat getmType() {
		return type;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ImageView#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {

		// thumbnailSize is always set together with thumbnailUrl, so it is non-null whenever this
		// branch runs.
		if (thumbnailUrl != null) {
			int width = (int)thumbnailSize.getWidth();
			int height = (int)thumbnailSize.getHeight();
			
			// The thumbnail is decoded on the UI thread at its own rendition size, as a raster
			// image with caching off.
			Bitmap thumb = renderer.loadBitmap(thumbnailUrl, assetKey, ContentFormat.RASTER, width, height, false, true);

			setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), thumb));
		}
		super.onAttachedToWindow();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ImageView#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {

		// Removes the thumbnail background, lets the host release this asset's URL, and cancels
		// any pending load before the view detaches.
		setBackgroundResource(0);
		listener.releaseAsset(assetUrl);
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.onDetachedFromWindow();
	}
	



}
