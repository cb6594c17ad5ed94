/*
 * Picks the overlay class for a widget element from its configuration, falling back to a plain web
 * view overlay. It is also the base for widget overlays that keep their configuration.
 */
package com.ralsavia.reader.model.widget;

import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.VideoOverlayData;
import com.ralsavia.reader.model.overlay.WebViewOverlayData;

import org.w3c.dom.Element;

public class WidgetOverlay extends Overlay {

	/**
	 * getType reports this fixed string for every widget overlay.
	 */
	private final String widgetType = "widget";
	private final WidgetConfiguration config;

	public static Overlay createWidgetOverlay(FolioItem ownerItem, Element xmlData) {

		// Built first so it can be returned whenever no configuration is found, no case matches or
		// a step throws.
		WebViewOverlayData baseData = new WebViewOverlayData(ownerItem, xmlData);

		try {

			WidgetConfiguration config = WidgetConfiguration.loadFromUri(ownerItem, baseData.getUri());
			if (config == null) {
				Log.d("Ralsavia", String.format("OverlayData.CreateWidgetOverlay - widget does not contain a standard configuration and can't be replaced, url: %s", baseData.getUri()));
				return baseData;
			}

			// Checked first, so any file property named video turns the widget into a video
			// overlay whatever its description says.
			Uri videoUri = config.getUri("video");
			if (videoUri != null) {

				// the showControls value is looked up, but controls are always shown
				config.getListValue("showControls", "true");

				return new VideoOverlayData(ownerItem, xmlData, videoUri, true, true, true, true, false, 0);
			} else if (config.getDescription().contains("Image reveal") && config.getUri("backgroundImage") != null
					&& config.getUri("overlayImage") != null) {

				// Descriptions are matched as case-sensitive substrings in this order, and this
				// branch is taken only when both image URIs also resolve.
				return new ImageRevealWidget(ownerItem, xmlData, config);
			} else if (config.getDescription().contains("YouTube Widget") && config.getStringProperty("code") != null) {
				return new YouTubeOverlay(ownerItem, xmlData, config);
			} else if (config.getDescription().contains("Animation")) {
				return new AnimationWidget(ownerItem, xmlData, config);
			}
		} catch (Exception ex) {
			Log.w("Ralsavia", "OverlayData.CreateWidgetOverlay - ", ex);
		}

		return baseData;
	}

	public WidgetOverlay(FolioItem ownerItem, Element xmlData, WidgetConfiguration config) {
		super(ownerItem, xmlData);
		this.config = config;
	}

	@Override
	public String getType() {
		return widgetType;
	}
	
}
