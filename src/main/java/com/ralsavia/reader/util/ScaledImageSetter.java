/*
 * Decodes a drawable resource and shows it in an ImageView, downscaling it first when either side
 * exceeds 2048 pixels.
 */
package com.ralsavia.reader.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ScaledImageSetter {

	private final Resources resources;
	
	public ScaledImageSetter(final Resources resources) {
		
		this.resources = resources;
	}
	
	public void setScaledImage(final int imageId, final ImageView imageView ) {
		
		final int minDimension = 2048;
		Bitmap bitmap = 
		        BitmapFactory.decodeResource(resources, imageId);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The longer side becomes 2048 and the other keeps the ratio: 4000x3000 becomes 2048x1536,
		// and 1000x3000 becomes 682x2048 because the cast truncates 682.67.
		if (width > minDimension || height > minDimension) {
		    if (width > height) {
		        height = (int) (((float)height/(float)width) * minDimension);
		        width = minDimension;
		    } else {
		        width = (int) (((float)width/(float)height) * minDimension);
		        height = minDimension;
		    }

		    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		    // The original is recycled once the scaled copy exists, so only the scaled bitmap may
		    // be used from here on.
		    bitmap.recycle();
		    bitmap = scaledBitmap; 
		}		
		imageView.setImageBitmap(bitmap);		
	}
}
