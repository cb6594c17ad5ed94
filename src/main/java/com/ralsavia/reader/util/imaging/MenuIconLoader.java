/*
 * Loads PNG icons from file paths, preferring a phone- or tablet-specific variant. It scales the
 * icon to a height given in density-independent pixels for the current screen and can tint it.
 * loadTintedDrawable does the work; loadDrawable passes Integer.MAX_VALUE as the marker for no
 * tint.
 */
package com.ralsavia.reader.util.imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;

public class MenuIconLoader
{
    private final Resources resources;

    public MenuIconLoader(Resources resources)
    {
        this.resources = resources;
    }

    private int toDensityPixels(int targetDpi, int desiredHeightInDefaultDpi)
    {
        // Converts dp to pixels as targetDpi / (160 / dp). For example, 24 dp at 480 dpi gives
        // 160/24 ≈ 6.667, and 480/6.667 = 72 px; the cast truncates any fraction.
        return (int) (targetDpi / (DisplayMetrics.DENSITY_DEFAULT / (float) desiredHeightInDefaultDpi));
    }

    private Bitmap loadBitmap(String fileName)
    {
        String suffix = PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE ? "-phone" : "-tablet";
        // "/a/icon.png" becomes "/a/icon-phone.png" on phones and "/a/icon-tablet.png" otherwise;
        // replace changes every ".png" in the path.
        String tabletFileName = fileName.replace(".png", suffix + ".png");

        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, tabletFileName);
        Bitmap cache = bitmapDrawable.getBitmap();

        // When the variant file can't be decoded the bitmap is null, so the plain path is tried; a
        // null result here means neither file loaded.
        if (cache == null) {
            bitmapDrawable = new BitmapDrawable(resources, fileName);
            cache = bitmapDrawable.getBitmap();
        }
        return cache;
    }

    private BitmapDrawable loadScaledDrawable(String fileName, int desiredHeightInDefaultDpi)
    {
        BitmapDrawable result = null;

        Bitmap cache = loadBitmap(fileName);
        if (cache != null) {
            int result_height = toDensityPixels(resources.getDisplayMetrics().densityDpi, desiredHeightInDefaultDpi);
            // Width keeps the source aspect ratio using integer math. For example, a 48×32 source
            // scaled to height 72 gives width 72*48/32 = 108.
            int result_width = result_height * cache.getWidth() / cache.getHeight();
            Bitmap result_cache = Bitmap.createScaledBitmap(cache, result_width, result_height, true);
            // createScaledBitmap can return the source bitmap itself when no resize is needed, so
            // the source is recycled only when a new bitmap was made.
            if (result_cache != cache) {
                cache.recycle();
            }
            result = new BitmapDrawable(resources, result_cache);
        }
        return result;
    }

    public BitmapDrawable loadDrawable(String fileName, int desiredHeightInDefaultDpi)
    {
        return loadTintedDrawable(fileName, desiredHeightInDefaultDpi, Integer.MAX_VALUE);
    }

    public BitmapDrawable loadTintedDrawable(String fileName, int desiredHeightInDefaultDpi, int tintColor)
    {
        BitmapDrawable result = loadScaledDrawable(fileName, desiredHeightInDefaultDpi);
        // SRC_IN keeps the icon's alpha shape and paints it in tintColor; a null drawable is
        // returned untouched.
        if (tintColor != Integer.MAX_VALUE && result != null) {
            result.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        return result;
    }

}
