package com.ralsavia.reader.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

/**
 * The images of a gallery url (PPGALLERY: then the images' urls, comma separated), one a page,
 * swiped through.
 */
public class PPImageGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        String data = String.valueOf(getIntent().getData());
        pager.setAdapter(new ImagesAdapter(data.substring(data.indexOf(':') + 1).split(",")));
    }

    /** One page for each image, filled when its bitmap is in. */
    static class ImagesAdapter extends PagerAdapter {
        final String[] urls;

        ImagesAdapter(String[] urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image);
            BitmapCache.getInstance().loadBitmap(urls[position].trim(), new ImageSetter(image));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** Shows the image once it is decoded. */
    static class ImageSetter extends ImageCallback {
        final ImageView image;

        ImageSetter(ImageView image) {
            this.image = image;
        }

        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            image.setImageBitmap(bitmap);
        }
    }
}
