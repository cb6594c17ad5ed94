/*
 * Base for the reader's slide-up panels that show page thumbnails together with a gallery of issue
 * sections. onCreateView inflates the subclass layout into container, reads the start flag stored
 * by applyArguments, takes the navigator and article index from the hosting PPReaderActivity, lets
 * the subclass build its views in setupContent, opens the panel at once if the flag is set, and
 * finally fills the section gallery. Subclasses supply the layout id, setupContent and open.
 * setupGallery and selectCurrentSection both look up R.id.section_gallery in the given view, so
 * each subclass layout needs a Gallery with that id.
 */
package com.ralsavia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.adapters.ThumbnailAdapter;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.model.IssueSection;
import com.ralsavia.reader.util.ThemeColors;

import java.util.List;

public abstract class BaseSectionFragment extends Fragment {

    protected BaseAdapter adapter;
    /**
     * Supplies the section list; set in onCreateView before setupContent and the gallery methods
     * run.
     */
    protected ArticleIndex sections;
    /**
     * Taken from the activity in onCreateView and replaced by the NavigationFragment passed to
     * open.
     */
    protected NavigationFragment navigator;
    /**
     * Root view inflated in onCreateView; it is null before that, which is why the visibility
     * methods check it.
     */
    protected ViewGroup container;
    protected boolean visibleOnStart;

    /**
     * One theming helper per fragment, used for the panel colours and handed to the section
     * ThumbnailAdapter.
     */
    protected final ThemeColors themer = new ThemeColors();

    /**
     * Stores the start-visible flag under "startVisible"; onCreateView reads it with
     * getArguments() without a null check, so each instance must come from a factory that calls
     * this.
     */
    protected static void applyArguments(final boolean visible, final BaseSectionFragment fragment) {
        Bundle args = new Bundle();
        args.putBoolean("startVisible", visible);
        fragment.setArguments(args);
    }

    protected abstract int getLayoutId();
    protected abstract void setupContent(final PPReaderActivity activity);
    public abstract boolean open(final NavigationFragment nav, final PPReaderActivity activity);

    public boolean isPanelVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        if(container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void refreshAdapter() {
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * In this class it gives the same answer as isPanelVisible; GridThumbnailsFragment overrides
     * only isPanelVisible.
     */
    public boolean isPanelShown() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the section gallery from the article index and routes taps to SectionClickListener;
     * with a null or empty list the gallery is hidden and gets no adapter.
     */
    protected void setupGallery(ViewGroup container) {
        final Gallery gallerySections = (Gallery) container.findViewById(R.id.section_gallery);

        themer.applyBackgroundColor(getResources(), "ui-panels-secondary-background", R.color.panels_secondary_background, gallerySections);

        // SETUP
        // setup the adapter
        List<IssueSection> sectionsList = sections.getEmptyList();
        if(sectionsList != null && !sectionsList.isEmpty()) {
            ThumbnailAdapter adapter = new ThumbnailAdapter(sectionsList, this.getActivity(), themer);
            // setup the item clicked event listener
            gallerySections.setOnItemClickListener(new SectionClickListener(this, sectionsList));
            gallerySections.setAdapter(adapter);
        } else {
            // the mag has no sections
            gallerySections.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the last section in list order whose start page is at or before the current page,
     * reducing page numbers by one to match the navigator's page index as SectionClickListener
     * does. Example: sections starting at pages 1, 5 and 12 with current page 6 give 0 and 4 as
     * candidates while 11 is skipped, so index 1 is selected. If no section qualifies, the first
     * one stays selected.
     */
    protected void selectCurrentSection (ViewGroup container, final NavigationFragment nav) {
        final Gallery gallerySections = (Gallery) container.findViewById(R.id.section_gallery);
        // SET THE CURRENT SECTION SELECTED
        List<IssueSection> sectionsList = sections.getEmptyList();
        if(sectionsList.isEmpty() == false) {
            int currentPage = nav.getCurrentPage();

            IssueSection currentSection = sectionsList.get(0);
            for(IssueSection section : sectionsList) {
                if ((section.getPageNumber() - 1) > currentPage){
                    // this section starts after the current page
                    continue;
                } else {
                    currentSection = section;
                }
            }

            gallerySections.setSelection(sectionsList.indexOf(currentSection)); // select the section in center screen
        }
    }

    /*****************************************************************************************/
    /*                                          EVENTS                                       */
    /*****************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        this.container = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        visibleOnStart = getArguments().getBoolean("startVisible");

        // The cast requires the host to be a PPReaderActivity.
        PPReaderActivity activity = (PPReaderActivity) getActivity();
        navigator = activity.getNavigator();
        sections = activity.getArticleIndex();

        // SETUP LAYOUT
        setupContent(activity);

        // DISPLAY THE PANEL IF NEEDED
        if(visibleOnStart) {
            // open runs before setupGallery, so at this point the section gallery has no adapter
            // yet.
            open(navigator, activity);
        }

        setupGallery(this.container);

        return this.container;
    }
}
