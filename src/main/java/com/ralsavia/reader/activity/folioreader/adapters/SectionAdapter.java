/*
 * List adapter over the sections given at construction, drawing each one as an ImageView a quarter
 * of the given screen height tall; for example, a height of 1920 gives rows of 480 pixels. The
 * image comes from thumbnail, which scans the section's asset renditions for the orientation fixed
 * at construction.
 */
package com.ralsavia.reader.activity.folioreader.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsavia.reader.model.overlay.AssetRenditionsData;
import com.ralsavia.reader.model.overlay.ContentStackData;
import com.ralsavia.reader.model.overlay.RenditionData;
import com.ralsavia.reader.model.overlay.ResourceType;
import com.ralsavia.reader.model.overlay.XmlUtils;

import java.util.List;

/**
 * The thumbnails of the folio's sections: each section's scrubber image for the orientation, a
 * quarter of the screen high.
 */
public class SectionAdapter extends BaseAdapter {

    private final Context context;
    private final int screenHeight;
    private final List<ContentStackData> sections;
    private final int orientation;

    public SectionAdapter(Context context, int screenHeight, List<ContentStackData> sections, int orientation) {
        this.context = context;
        this.screenHeight = screenHeight;
        this.sections = sections;
        this.orientation = orientation;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView convertView is reused. Its params, scale and image are all set again,
        // so nothing is left over from the section it showed before.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight / 4));
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageURI(thumbnail(sections.get(position)));
        return view;
    }

    /** The scrubber image of the section's first asset for the orientation; null for none. */
    private Uri thumbnail(ContentStackData section) {
        // The orientation is fixed for the adapter's lifetime, so a rotation needs a new adapter
        // to switch thumbnails.
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (section.getAssetRenditions() != null) {
            for (AssetRenditionsData renditions : section.getAssetRenditions()) {
                RenditionData scrubber = XmlUtils.findFirstOfType(renditions.getRenditions(), ResourceType.SCRUBBER);
                // The first rendition set is taken whose landscape flag matches and which has a
                // scrubber rendition. A set of the other orientation, or one without a scrubber,
                // is skipped. If the section has no renditions, or none match, the result is null.
                if (renditions.isLandscape() == landscape && scrubber != null) {
                    return scrubber.getUri();
                }
            }
        }
        return null;
    }
}
