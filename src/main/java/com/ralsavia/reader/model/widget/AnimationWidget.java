/*
 * Overlay for an animation widget whose settings come from a WidgetConfiguration. Only the image
 * URI is read up front. The other getters query the configuration on every call and fall back to
 * fixed defaults when a property is missing or of another type.
 */
package com.ralsavia.reader.model.widget;

import android.net.Uri;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;

import org.w3c.dom.Element;

public class AnimationWidget extends Overlay {

	private final Uri imageSrc;
	private final WidgetConfiguration config;

	public AnimationWidget(FolioItem ownerItem, Element xmlData, WidgetConfiguration config) {
		super(ownerItem, xmlData);

		this.imageSrc = config.getUri("imageSrc");
		this.config = config;
	}

	public Uri getImageSrc() {
		return imageSrc;
	}

	public double getDelay() {
		return config.getNumber("delay", 0);
	}

	public double getDuration() {
		return config.getNumber("duration", 0.3);
	}

	/**
	 * The number is truncated, so 2.7 gives 2 repeats.
	 */
	public int getRepeat() {
		return (int) config.getNumber("repeat", 1);
	}

	public boolean getLoop() {
		return config.getBoolean("loop", false);
	}

	/**
	 * Takes the first key of the list's HashMap, so with several items the choice follows HashMap
	 * iteration order; a missing or empty list ends in a caught exception and null.
	 */
	public String getEffect() {
		ListProperty list = null;
		String value = null;
		try {
			list = config.getListProperty("effect");
			value = list.getItems().keySet().iterator().next();
		} catch (Exception ignored) {
		}
		return value;
	}

	public String getEasing() {
		ListProperty list = null;
		String value = null;
		try {
			list = config.getListProperty("easing");
			value = list.getItems().keySet().iterator().next();
		} catch (Exception ignored) {
		}
		return value;
	}
}
