/*
 * Builds the bookmarks side panel from the reader activity's article index: a list of saved
 * favorites backed by BookmarksAdapter, and a button that adds or removes the current article.
 * setCurrentArticle stores a Favorite for the article in view and relabels the button.
 * toggleBookmark then flips that favorite's membership in the adapter and refreshes both the label
 * and the list. Every public method except the constructor uses views or the adapter created in
 * onCreateView, so onCreateView must run first.
 */
package com.ralsavia.reader.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.adapters.BookmarksAdapter;
import com.ralsavia.reader.activity.folioreader.listeners.AddBookmarkClickListener;
import com.ralsavia.reader.activity.folioreader.listeners.ArticleItemClickListener;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.model.bookmark.Favorite;
import com.ralsavia.reader.util.ThemeColors;
import com.ralsavia.reader.view.PPTextView;

/**
 * Encapsulates the Bookmarks panel and operations
 */
public class BookmarksFragment extends Fragment {

	/**
	 * Theme helper whose applyBackgroundColor int result is reused below as the list's cache color
	 * hint.
	 */
	private final ThemeColors styler;
	private LinearLayout rootView;
	private LinearLayout addToBookmarksContainer;
	private BookmarksAdapter adapter;
	private NavigationFragment actionHandler;
	
	/**
	 * Article the add/remove button refers to; it stays null until setCurrentArticle runs.
	 */
	private Favorite favorite;
	
	public BookmarksFragment() {
		this.styler = new ThemeColors();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (LinearLayout) inflater.inflate(R.layout.native_bookmarks, container, false);
		
		// The host must be a PPReaderActivity, otherwise this cast throws; the navigation handler
		// and the article index both come from it.
		final PPReaderActivity readerActivity = (PPReaderActivity) getActivity();
		actionHandler = readerActivity.getNavigationFragment();
		ArticleIndex readerData = readerActivity.getArticleIndex();
		
		styler.applyBackgroundColor(getResources(),
				"ui-panels-darkening-layer",
				R.color.panels_darkening_layer,
				rootView);
		
		ListView bookmarkView = (ListView) rootView.findViewById(R.id.reader_bookmarks);
		
		int cacheColor = styler.applyBackgroundColor(getResources(), 
				"ui-panels-background",
				R.color.panels_background,
				bookmarkView);
		
		// Matching the cache color hint to the list background keeps scrolling rows drawn on the
		// same color.
		bookmarkView.setCacheColorHint(cacheColor);
		
		adapter = new BookmarksAdapter(getActivity());
		bookmarkView.setAdapter(adapter);
		bookmarkView.setOnItemClickListener(new ArticleItemClickListener(getActivity(),
				(PPApplication) getActivity().getApplication()));
		
		addToBookmarksContainer = (LinearLayout) rootView.findViewById(R.id.add_to_bookmarks_button);
		addToBookmarksContainer.setOnClickListener(new AddBookmarkClickListener(this));
		
		LinearLayout addBookmarksLayout = (LinearLayout) rootView.findViewById(R.id.add_to_bookmarks_button_layout);
		addBookmarksLayout.setOnClickListener(new BookmarksPanelClickListener(this));
		
		final String publicationId = readerData.getPublicationId();
		final String issueId = readerData.getIssueId();
		
		// Seeds the button with the first article, index 0, only when both ids are non-empty;
		// otherwise favorite stays null until a later call.
		if (!TextUtils.isEmpty(publicationId) && !TextUtils.isEmpty(issueId)) {
			this.setCurrentArticle(0, readerData.getSectionThumbnailUri(0), publicationId, issueId,
					readerData.getPageSubtitle(0), readerData.getPageTitle(0), readerData.getPageAuthor(0));
		}
		
		return rootView;
	}
	
	/**
	 * Adds the current article to the bookmarks, or removes it if already bookmarked
	 */
	public void toggleBookmark() {

		// Membership is checked each time, so two calls in a row add and then remove the same
		// article.
		if (adapter.isBookmarked(this.favorite)) {
			adapter.removeBookmark(this.favorite);
		}
		else {
			adapter.addBookmark(this.favorite);
		}
		this.updateBookmarkButtonText();
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the article the bookmark button refers to
	 */
	public void setCurrentArticle(int articleId, Uri icon, String publicationId,
			String issueId, String kicker, String title, String author) {

		String iconFilename = "";
		try {
			iconFilename = icon.getSchemeSpecificPart();
		} catch (NullPointerException e) {
			Log.i("Ralsavia", "PPFolioreaderActivity.updateBookmarksButton - image for bookmark button not found");
		}
	
		this.favorite = new Favorite(
				publicationId,
				issueId,
				articleId,
				kicker,
				title,
				iconFilename,
				author);

		this.updateBookmarkButtonText();
		ImageView addToBookmarksImage = (ImageView) addToBookmarksContainer.findViewById(R.id.add_to_bookmarks_button_image);
		addToBookmarksImage.setImageURI(icon);
	}
	
	/**
	 * {@link Animation} to slide in the bookmarks panel
	 */
	public void show() {
		
		Animation slideInFromRight = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_in_from_right);
		slideInFromRight.setDuration(250);
		View container = rootView.findViewById(R.id.reader_bookmarks_container);
		// The root, which carries the darkening layer, appears at once, while only the inner
		// container slides in from the right.
		rootView.setVisibility(View.VISIBLE);
		container.startAnimation(slideInFromRight);
	}
	
	/**
	 * {@link Animation} to slide out the bookmarks panel
	 */
	public void hide() {
		
		final View view = rootView;
		// Skipped when the root is already GONE, so repeated calls do not replay the slide;
		// nothing here changes visibility, and rootView is handed to BookmarksAnimationListener
		// instead.
		if(view.getVisibility() != View.GONE) {
			View container = rootView.findViewById(R.id.reader_bookmarks_container);
			Animation slideOutToRight = AnimationUtils.loadAnimation(
					this.getActivity(), R.anim.slide_out_to_right);
			slideOutToRight.setDuration(250);
			slideOutToRight.setAnimationListener(new BookmarksAnimationListener(this, view));
			container.startAnimation(slideOutToRight);
		}
	}

	/**
	 * Returns whether this panel is visible
	 */
	public boolean isShowing() {
		// Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
		return rootView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Updates the text of the Add to bookmarks button
	 */
	private void updateBookmarkButtonText() {
		
		// favorite may still be null here; the text says remove when the adapter already holds it,
		// and add otherwise.
		PPTextView addToBookmarksText = (PPTextView) addToBookmarksContainer
				.findViewById(R.id.add_to_bookmarks_button_text);

		if(adapter.isBookmarked(favorite)) {
			addToBookmarksText.setText(R.string.remove_bookmark_button_text);
		}
		else {
			addToBookmarksText.setText(R.string.add_bookmark_button_text);
		}
	}
}
