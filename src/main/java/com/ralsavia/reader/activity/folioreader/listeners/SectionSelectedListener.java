/*
 * Selection listener that fills four text views from the article index. The selected position is a
 * visible position, so it is first mapped through getVisibleIndexOf, and all four texts are then
 * read for that same page. When the selection is cleared, the texts stay as they were.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.view.PPTextView;

/**
 * Shows the texts of the section chosen in the thumbnails list: author, title, kicker and
 * description.
 */
public class SectionSelectedListener implements AdapterView.OnItemSelectedListener {

	final ArticleIndex sections;
	final PPTextView author;
	final PPTextView title;
	final PPTextView kicker;
	final PPTextView description;

	public SectionSelectedListener(ArticleIndex sections, PPTextView author, PPTextView title, PPTextView kicker,
			PPTextView description) {
		this.sections = sections;
		this.author = author;
		this.title = title;
		this.kicker = kicker;
		this.description = description;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int page = sections.getVisibleIndexOf(position);
		author.setText(sections.getPageAuthor(page));
		title.setText(sections.getPageTitle(page));
		kicker.setText(sections.getPageSubtitle(page));
		description.setText(sections.getPageDescription(page));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
