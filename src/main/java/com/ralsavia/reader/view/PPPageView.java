package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsavia.reader.model.page.PageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the PDF reader, drawn from a bitmap; it keeps the pages it was given in page order.
 */
public class PPPageView extends ImageView {

    private final List<PageInfo> pages = new ArrayList<PageInfo>();

    public PPPageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PPPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @SuppressWarnings("unchecked")
    public void setPages(List<PageInfo> pageList) {
        pages.clear();
        pages.addAll(pageList);
        Collections.sort(pages, new PageComparator(this));
    }

    public List<PageInfo> getPages() {
        return pages;
    }

    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
