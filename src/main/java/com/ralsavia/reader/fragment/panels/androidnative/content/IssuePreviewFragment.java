package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;

/**
 * Preview of a publication's newest issue. The issue id is resolved asynchronously from a one-item
 * feed before a tap can open it.
 */
public class IssuePreviewFragment extends GenericContentBoxFragment {
	
	String publicationId = "";
	String issueId = "";
	/**
	 * Counts taps made before the ids are known, so the delayed retries stop after a few attempts.
	 */
	private int retryCount2 = 0;

	public static IssuePreviewFragment newInstance(IssueSource session, String orientation, boolean isSinglePage) {
		IssuePreviewFragment b = new IssuePreviewFragment();
		setupFragment(session, orientation, b, 0, isSinglePage);
		return b;
	}

	/**
	 * Builds the feed url for publicationId with an empty issue id, limited to one item.
	 */
	private String loadArguments() {
		AppConfig ac = AppConfig.getInstance();
		String url = ac.getString("feeds-url");
		// replace publicationId
		url = PPUtilities.replaceEncoded(url, "{publicationId}", publicationId, true);
		// replace issueId
		url = PPUtilities.replaceEncoded(url, "{issueId}", "", true);
		url = PPUtilities.normalizeUrl(url);
		// get first issue from the feed
		url = url + "&count=1"; 
		return url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout r = (FrameLayout) inflater.inflate(R.layout.content_box_issue_preview, container, false);
		// set up the content box views
		setupTouch(r);
		return r;
	}
	
	@Override
	protected void setupTouch(ViewGroup root) {
		super.setupTouch(root);
		
		ImageView iv = (ImageView) root.findViewById(R.id.content_box_issue_preview_image);
		applyBitmapTo(iv, "center");
		// now we have to find the publication id from the click url
		String uri = getClickUrl();
		Uri u = Uri.parse(uri);
		// The publication id is the last path segment of the click url. A url with no path gives
		// null, which later counts as empty.
		publicationId = u.getLastPathSegment();
		// now we need to find the issue id
		// we try to get the first issue
		String url = loadArguments();
		// The callback hands the downloaded feed to FeedGuidTask2, which fills in issueId.
		BitmapCache.getInstance().load(url, 0, new PreviewDownloadCallback(this));
	}
	
	@Override
	protected void handleTap() {
		// did we specify any publication id? then handle tap when possible
		if(!TextUtils.isEmpty(publicationId) && !TextUtils.isEmpty(issueId)) {
			String uri = "ralsavia://read/" + publicationId + "/" + issueId;
			openUrl(uri);
		} else {
			retryCount2++;
			View v = this.getView();
			if(v != null && retryCount2 < 4) {
				v.postDelayed(new PreviewRetryTask(this), 500);
			}
		}
	}
	
	void parseFeedFile(String publicationId, File result) {
		// parse it in worker thread
		FeedGuidTask2 h = new FeedGuidTask2(this, result);
		h.execute();		
	}

}
