/*
 * Receives a bitmap loaded by url and shows it in the fragment's profile image view; the url
 * argument is not used.
 */
package com.ralsavia.reader.fragment.social;

import android.graphics.Bitmap;

import com.ralsavia.reader.util.image.ImageCallback;

class ProfileImageCallback extends ImageCallback {

    final SocialProfileFragment fragment;

    ProfileImageCallback(SocialProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        fragment.profileImage.setImageBitmap(bitmap);
    }
}
