package com.ralsavia.reader.activity;

/**
 * A web gallery (gallery.php), full screen; the original_url extra keeps the link it came from.
 */
public class PPGalleryActivity extends PPWebActivity {
}
