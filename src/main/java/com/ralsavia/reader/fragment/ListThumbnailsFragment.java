/*
 * Thumbnail panel that shows the issue's pages in a horizontal gallery above an info area of
 * themed text views. setupContent colours the texts and backgrounds and connects item selection to
 * a SectionSelectedListener, which receives the sections and the four text views, and item taps to
 * an IndexItemClickListener. open then attaches the activity's thumbnail adapter, scrolls to the
 * current page, selects the matching section and shows the panel without animation.
 */
package com.ralsavia.reader.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.listeners.IndexItemClickListener;
import com.ralsavia.reader.activity.folioreader.listeners.SectionSelectedListener;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.view.PPTextView;

public class ListThumbnailsFragment extends BaseSectionFragment {

    protected Gallery gallery;

    /**
     * Factory that stores the start flag onCreateView needs; a fragment created directly has no
     * arguments.
     */
    public static ListThumbnailsFragment newInstance(final boolean visibleOnStart) {
        ListThumbnailsFragment nuova = new ListThumbnailsFragment();
        applyArguments(visibleOnStart, nuova);
        return nuova;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reader_thumbnails_list;
    }

    @Override
    protected void setupContent(final PPReaderActivity activity) {

        PPTextView stackKicker = (PPTextView) container.findViewById(R.id.stack_kicker);
        themer.applyTextColor(getResources(), "ui-panels-secondary-text", R.color.panels_secondary_text, stackKicker);

        PPTextView stackAuthor = (PPTextView) container.findViewById(R.id.stack_author);
        themer.applyTextColor(getResources(), "ui-panels-secondary-text", R.color.panels_secondary_text, stackAuthor);

        PPTextView stackTitle = (PPTextView) container.findViewById(R.id.stack_title);
        themer.applyTextColor(getResources(), "ui-panels-text", R.color.panels_text, stackTitle);

        PPTextView stackDescription = (PPTextView) container.findViewById(R.id.stack_description);
        themer.applyTextColor(getResources(), "ui-panels-text", R.color.panels_text, stackDescription);

        View info = container.findViewById(R.id.reader_thumbnail_info_layout);
        themer.applyBackgroundColor(getResources(), "ui-panels-background", R.color.panels_background, info);

        gallery = (Gallery) container.findViewById(R.id.reader_thumbnails_gallery);
        themer.applyBackgroundColor(getResources(), "ui-panels-secondary-opaque-background", R.color.panels_secondary_opaque_background, gallery);

        // setup gallery events
        gallery.setOnItemSelectedListener(new SectionSelectedListener(sections, stackAuthor, stackTitle, stackKicker, stackDescription));
        // navigator here is the one taken from the activity in onCreateView; a different
        // NavigationFragment passed later to open is not given to this listener.
        gallery.setOnItemClickListener(new IndexItemClickListener(navigator));
    }

    @Override
    public boolean open(final NavigationFragment nav, final PPReaderActivity activity) {

        boolean completed;
        try {

            navigator = nav;
            navigator.prepare();

            BaseAdapter adapter = activity.getThumbnailAdapter();
            gallery.setAdapter(adapter);
            // Gallery positions are page indexes, so the current page maps straight to a
            // thumbnail.
            gallery.setSelection(navigator.getCurrentPage());

            selectCurrentSection(container, nav);

            // Visibility changes only after every step above succeeded, so a failure leaves the
            // panel as it was.
            container.setVisibility(View.VISIBLE);
            completed = true;

        } catch (Resources.NotFoundException nfe) {
            // A missing resource or a null view, adapter or navigator ends here, and open reports
            // false instead of throwing.
            completed = false;
        } catch (NullPointerException npe) {
            completed = false;
        }

        return completed;
    }
}
