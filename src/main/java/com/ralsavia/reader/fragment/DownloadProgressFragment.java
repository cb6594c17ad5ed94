/*
 * Shows a download progress panel for one issue, with a progress bar, a text label, the issue
 * cover and buttons to read or cancel. The factory methods put the publication and issue ids, and
 * optionally a starting progress and label, into the arguments; onCreateView reads them, styles
 * the views from AppConfig colors and calls bindPanel. showProgress and setProgressWithTotal store
 * the value and post a ProgressUpdateRunnable to the UI thread, which redraws the bar and labels
 * and opens the issue at 100. Button clicks reach the NavigationFragment through
 * DownloadPanelClickListener.
 */
package com.ralsavia.reader.fragment;

import android.graphics.Color;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.BorderedShapeDrawable;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.ThemeColors;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.view.PPButton;
import com.ralsavia.reader.view.PPTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DownloadProgressFragment extends Fragment {
	
    /**
     * These fields are package-private so the listener and runnable classes here can reach them;
     * actionHandler is null until onCreateView.
     */
    NavigationFragment actionHandler;
    FrameLayout panel;
    ProgressBar progressBar;
    PPTextView progressText;
    private int textColor;
    private int glowColor;
    private int boxTextColor;
    /**
     * Last known percentage, read against a bar maximum of 100; at 0 bindPanel leaves the bar's
     * indeterminate state as the layout sets it.
     */
    private int progress = 0;
    private PPButton readButton;
    private PPButton cancelPanelButton;
    private PPTextView cancelDownloadButton;
    /**
     * Comes from the arguments or from setProgressWithTotal; showProgress does not store its label
     * here, and without either source it stays null.
     */
    private String label;
    private final ThemeColors styler = new ThemeColors();

    /**
     * One listener is shared by the read, panel cancel and download cancel buttons, which it tells
     * apart by view id.
     */
    View.OnClickListener clickListener = new DownloadPanelClickListener(this);

    public static DownloadProgressFragment newInstance(String publicationId, String issueId) {
        DownloadProgressFragment oFrag = new DownloadProgressFragment();
        Bundle args = new Bundle();
        args.putString("publicationId", publicationId);
        args.putString("issueId", issueId);
        oFrag.setArguments(args);
        return oFrag;
    }

    /**
     * Lets a recreated panel resume from a known progress and label, which onCreateView restores
     * before bindPanel draws them.
     */
    public static DownloadProgressFragment newInstanceWithProgress(String publicationId, String issueId, int progress, String currentLabel) {
        DownloadProgressFragment fragment = new DownloadProgressFragment();
        Bundle args = new Bundle();
        args.putString("publicationId", publicationId);
        args.putString("issueId", issueId);
        args.putInt("currentProgress", progress);
        args.putString("currentLabel", currentLabel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The value is stored on the calling thread, but drawing is posted to the UI thread, so a
     * download thread may call this; the fragment must be attached or getActivity() is null.
     */
    private void updateProgress(int progress, String label) {
        this.progress = progress;
        getActivity().runOnUiThread(new ProgressUpdateRunnable(this, progress, label));
    }

    /**
     * Both buttons start unclickable until enableReadButton or enableCancelButton turns them on.
     */
    private void setupButtons() {

        this.readButton = (PPButton) panel.findViewById(R.id.folio_progress_panel_read_button);
        this.readButton.setOnClickListener(clickListener);
        this.readButton.setColors(this.textColor, this.glowColor, this.boxTextColor);
        this.readButton.setClickable(false);

        cancelPanelButton = (PPButton) panel.findViewById(R.id.folio_progress_panel_cancel_button);
        cancelPanelButton.setOnClickListener(clickListener);
        cancelPanelButton.setColors(0xffcccccc, 0xff888888, 0xffffffff);
        cancelPanelButton.setClickable(false);
    }
    
    public void showProgress(int progress) {

        // Labels the bar with a fixed resource string instead of sizes.
        updateProgress(progress, getResources().getString(R.string.issue_notification_name));
    }

    public void setProgressWithTotal(int progress, float value) {

        // The pattern prints up to two decimals and drops trailing zeros: progress 40 with value
        // 12.5 gives current 12.5 × 0.4 = 5, so the label gets 5, 12.5 and 40.
        NumberFormat format = new DecimalFormat("###.##");
        String total = format.format(value);
        // The float cast avoids integer division, which would make any progress below 100 yield 0.
        String current = format.format(value * ((float) progress / 100));
        String percentage = String.valueOf(progress);
        label = String.format(getResources().getString(R.string.download_panel_text), current, total, percentage);
        updateProgress(progress, label);
    }

    public boolean isPanelVisible() {
        View v = getView();

        // Goes through getView(), so the result is false before the view exists or after it is
        // destroyed.
        View view = v != null ? v.findViewById(R.id.folio_progress_panel) : null;

        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public String getLabel() {
        return label;
    }

    public void bindPanel(String publicationId, String issueId) {

        panel.setVisibility(View.VISIBLE);

        styler.styleProgressBar(getResources(), textColor, progressBar);

        progressBar.setMax(100);
        // A nonzero stored progress switches the bar to determinate mode at that value.
        if (progress != 0) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
        }
        if (label != null) {
            progressText.setText(label);
        }

        // Null ids become empty strings; with either id empty, no cover is requested and the cover
        // stays cleared.
        if (publicationId == null) {
            publicationId = "";
        }
        if (issueId == null) {
            issueId = "";
        }
        setupButtons();

        final ImageView cover = (ImageView) panel.findViewById(R.id.folio_progress_panel_issue_cover);
        // Cleared first so an earlier cover is not shown while the new one loads.
        cover.setImageBitmap(null);
        // The pages service URL, built with 400 as its last argument, serves as the BitmapCache
        // key.
        String cacheKey = PPUtilities.buildPagesServiceUrl(publicationId, issueId, 400);
        if (!TextUtils.isEmpty(publicationId) && !TextUtils.isEmpty(issueId)&& !TextUtils.isEmpty(cacheKey)) {
            CoverLoadCallback callback = new CoverLoadCallback(this, cover);
            BitmapCache.getInstance().loadBitmap(cacheKey, callback);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Before setupButtons has run, readButton is null and the call does nothing.
     */
    public void enableReadButton() {
        if (readButton != null) {
            readButton.setClickable(true);
        }
    }

    public void enableCancelButton() {
        if (cancelPanelButton != null) {
            cancelPanelButton.setClickable(true);
        }
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        panel = (FrameLayout) inflater.inflate(R.layout.folio_download_progress_panel, container,
                false);
        actionHandler = ((PPReaderActivity) getActivity()).getNavigationFragment();
        
        // Restored before bindPanel reads them; fragments made by newInstance fall back to 0 and
        // null.
        progress = getArguments().getInt("currentProgress", 0);
        label = getArguments().getString("currentLabel");

        // A listener that ignores clicks still makes the panel clickable, so taps on it are
        // consumed instead of reaching the views behind.
        panel.findViewById(R.id.folio_progress_panel).setOnClickListener(new NoOpClickListener(this));

        progressBar = (ProgressBar) panel.findViewById(R.id.folio_progress_panel_total_progress_bar);

        AppConfig appConfig = AppConfig.getInstance();
        this.textColor = appConfig.getColor("css-basic-color", -1);
        // The glow color falls back to the text color when the config has none.
        this.glowColor = appConfig.getColor("css-glow", this.textColor);
        this.boxTextColor = appConfig.getColor("css-box-text", -16777216);

        progressText = (PPTextView) panel.findViewById(R.id.folio_progress_panel_text);
        progressText.setTextColor(this.textColor);

        // Eight values give each of the four corners an x and a y radius of 5 pixels.
        float[] radii = new float[] { 5.0F, 5.0F, 5.0F, 5.0F,
                5.0F, 5.0F, 5.0F, 5.0F };
        int cancelButtonColor = Color.parseColor("#b2000000");
        Shape pill = new RoundRectShape(radii, null, null);
        BorderedShapeDrawable cancelBackground = new BorderedShapeDrawable(pill, cancelButtonColor, cancelButtonColor, 0);
        // A separate shape instance is made for the label background instead of sharing the first.
        pill = new RoundRectShape(radii, null, null);
        BorderedShapeDrawable textViewBackground = new BorderedShapeDrawable(pill, cancelButtonColor, cancelButtonColor, 0);
        panel.findViewById(R.id.reader_download_label).setBackgroundDrawable(textViewBackground);
        cancelDownloadButton = (PPTextView) panel.findViewById(R.id.reader_cancel_download_button);
        cancelDownloadButton.setBackgroundDrawable(cancelBackground);
        cancelDownloadButton.setOnClickListener(clickListener);

        bindPanel(getArguments().getString("publicationId"),
                getArguments().getString("issueId"));

        return panel;
    }

}
