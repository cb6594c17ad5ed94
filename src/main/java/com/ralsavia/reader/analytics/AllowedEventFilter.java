/*
 * Builds a list of event names once and answers whether a given name is in it. Seven names come
 * from AppConfig, each found under a key held in a string resource, and nine are fixed literals.
 * accepts then does an exact, case-sensitive match against that list. The list is built in the
 * constructor, so AppConfig must already be loaded at that point, and later config changes are not
 * picked up.
 */
package com.ralsavia.reader.analytics;

import android.content.res.Resources;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Allow-list filter: only event names configured for the standard reader actions, plus a fixed set
 * of literal names, pass accepts.
 */
public class AllowedEventFilter implements AnalyticsEventFilter {
	
	private final Resources resources;
	private final List<String> allowedEvents;
	
	public AllowedEventFilter(Resources resources) {
		this.resources = resources;
		this.allowedEvents = buildAllowedEvents();
	}
	
	/**
	 * A config key with no value yields null and is skipped, so the list never holds null and
	 * accepts(null) returns false.
	 */
	private List<String> buildAllowedEvents() {
		AppConfig config = AppConfig.getInstance();
		List<String> events = new ArrayList<String>();
		
		String curEvent = config.getProperty(resources.getString(R.string.analytics_launch_app_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_open_reader_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_open_thumbnails_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_zoom_reader_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_open_page_thumbnails_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_open_section_thumbnails_id));
		if (curEvent != null) events.add(curEvent);
		curEvent = config.getProperty(resources.getString(R.string.analytics_open_text_extraction_id));
		if (curEvent != null) events.add(curEvent);
		
		// edicola events
		events.add("edicola_info_open");
		events.add("edicola_arretrati_open");
		events.add("edicola_archivio_open");
		events.add("edicola_preferiti_open");
		events.add("edicola_profile_open");
		events.add("edicola_customecare_open");
		events.add("edicola_edizione_open");
		// page content events
		events.add("sfoglio_contenuti_pagina_click");
		events.add("sfoglio_contenuti_section_click");
		
		return events;
	}

	@Override
	public boolean accepts(String eventValue) {
		// A linear scan over at most sixteen entries: seven configured names plus nine literals.
		return allowedEvents.contains(eventValue);
	}

}
