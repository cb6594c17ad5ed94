package com.ralsavia.reader.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.model.AppConfig;

/**
 * Provides a grid view showing all the pages of the issue. When item is clicked go to the page selected.
 */
public class GridThumbnailsFragment extends BaseSectionFragment {

    private GridView grid;

    /**
     * The returned fragment starts visible only when visibleOnStart is true.
     */
    public static BaseSectionFragment newInstance(final boolean visibleOnStart) {
        BaseSectionFragment nuova = new GridThumbnailsFragment();
        applyArguments(visibleOnStart, nuova);
        return nuova;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reader_thumbnails_grid;
    }

    /**
     * Set the panel background, the grid width and spacing and the item click listener.
     * @param activity Current instance of the reader
     */
    @Override
    protected void setupContent(final PPReaderActivity activity) {

        int panelBackgroundColor = AppConfig.getInstance().getColor("ui-panels-background", getResources().getColor(R.color.panels_background));
        container.setBackgroundColor(panelBackgroundColor);

        // SETUP VIEWS
        this.grid = (GridView) container.findViewById(R.id.reader_thumbnails_grid);


        PPApplication app = (PPApplication) activity.getApplicationContext();
        // Uses integer division throughout. With grid_size 450 the width is 6*(450/4) = 6*112 =
        // 672, and the spacing is (450/45)*2 = 20.
        int grid_size = app.getGridSize();

        // In portrait the grid fills the parent width. Only landscape gets the fixed width
        // computed below.
        int cones_width = ViewGroup.LayoutParams.MATCH_PARENT;
        // fixed grid width in landscape
        if(app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
           cones_width = 6*(grid_size/4);
        }
        // The cast to RelativeLayout params assumes the grid's parent in the layout is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cones_width, ViewGroup.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(lp);

        grid.setVerticalSpacing((int)((grid_size/45)*2));

        grid.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Update position of the grid and display the view.
     * @param nav       Pagination fragment.
     * @param activity  Current instance of the reader.
     * @return          True if no resource or null pointer exception was thrown.
     */
    @Override
    public boolean open(final NavigationFragment nav, final PPReaderActivity activity) {

        boolean completed;
        // Returns false instead of throwing when a resource is missing or a view or navigator is
        // null. Steps completed before the failure stay applied.
        try {

            navigator = nav;
            navigator.prepare();

            BaseAdapter adapter = activity.getThumbnailAdapter();
            grid.setAdapter(adapter);
            // Scrolls the grid to the current page before the panel becomes visible.
            grid.setSelection(navigator.getCurrentPage());

            selectCurrentSection(container, nav);

            // Flip the panel in
            Animation popIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom_and_fade_in);
            popIn.setInterpolator(new DecelerateInterpolator());
            popIn.setDuration(250);

            container.setVisibility(View.VISIBLE);
            container.startAnimation(popIn);
            completed = true;

        } catch (Resources.NotFoundException nfe) {
            completed = false;
        } catch (NullPointerException npe) {
            completed = false;
        }

        return completed;
    }

    @Override
    public boolean isPanelVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hidePanel() {

        // check if the content is already hidden or null
        if(container == null || container.getVisibility() == View.GONE) {
            return;
        }

        // cool animate the panel out
        Animation popOut = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_out_to_bottom);
        popOut.setDuration(250);
        popOut.setAnimationListener(new GridAnimationListener(this));

        // The panel stays VISIBLE until the animation ends. GridAnimationListener then sets it
        // GONE, so isPanelVisible is true during the animation.
        container.startAnimation(popOut);
    }
}
