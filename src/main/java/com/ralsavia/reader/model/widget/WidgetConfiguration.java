/*
 * Loads a widget's config.xml from the folder of a widget URI and turns its properties into a map
 * of typed WidgetProperty objects keyed by id. loadFromUri finds and parses the file. The
 * constructor reads the description, root file and properties. The typed getters return a
 * property's value, or a default when the id is missing or holds another property type.
 */
package com.ralsavia.reader.model.widget;

import android.net.Uri;
import android.util.Log;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.util.DebugLog;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WidgetConfiguration extends FolioItem {

	private String description;
	private Uri rootfileUri;
	
	/**
	 * Returns null for a null URI, an unreadable or unparsable file, or a document without a
	 * widget element; failures are logged, not thrown.
	 */
	public static WidgetConfiguration loadFromUri(FolioItem owner, Uri uri) {
	
		if (uri != null) {
			File configFile = null;
			DocumentBuilderFactory factory;
			DocumentBuilder builder;
			Document document;

			try {
				Log.d("Ralsavia", "OverlayData.CreateHtmlOrNativeOverlay - " + uri);
				// Removes the last path segment's text from the URI string, so a URI ending
				// "a/b/index.html" gives "a/b/", and config.xml is then read from there as a local
				// file.
				String pathWithoutFilename = uri.toString().replace(uri.getLastPathSegment(), "");
				String configFilePath = pathWithoutFilename + "config.xml";
				configFile = new File(configFilePath);
				factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
				document = builder.parse(configFile);
				if (document != null && document.getDocumentElement() != null
						&& document.getDocumentElement().getElementsByTagName("widget").item(0) != null)
					return new WidgetConfiguration(owner, document.getDocumentElement(), pathWithoutFilename);
			} catch (Exception ex) {
				Log.w("Ralsavia", "WidgetConfiguration.Create - ", ex);
			}
		}

		return null;
	}

	public WidgetConfiguration(FolioItem owner, Element xmlData, String pathWithoutFilename) {
		super(owner, xmlData);

		Element el = (Element) xmlData.getElementsByTagName("widget").item(0);
		DebugLog.assertTrue(el != null);

		if (el != null) {

			// Expects a description element with a text child inside widget.
			this.description = ((Element)el.getElementsByTagName("description").item(0)).getFirstChild().getNodeValue();

			// The rootfile is searched across the whole document, not only under widget, and
			// resolved through the owner's content stack.
			Element rootfileEl = (Element) xmlData.getElementsByTagName("rootfile").item(0);
			this.rootfileUri = owner.getContentStack().resolveUri(rootfileEl.getFirstChild().getNodeValue(), false);
			DebugLog.assertTrue(rootfileUri != null);

			// Expects a properties element under widget; its child nodes include the text nodes
			// between the property elements.
			el = (Element) el.getElementsByTagName("properties").item(0);
			
			NodeList properties = el.getChildNodes();
			DebugLog.assertTrue(properties != null && properties.getLength() != 0);

			if (properties != null && properties.getLength() != 0) {
				// The map is only created here, when the properties element has children.
				properties_ = new HashMap<String, WidgetProperty>();
				for (int i = 0; i < properties.getLength(); i++) {

					// cast to right property type
					el = null;
					// Whitespace text nodes fail the cast and are skipped.
					try {
						el = (Element) properties.item(i);
					} catch (ClassCastException e) {
					}

					if (el != null) {
						WidgetProperty property = WidgetProperty.create(owner, el, pathWithoutFilename);

						// Unknown tags give null and are left out; a repeated id replaces the
						// earlier property.
						if (property != null)
							properties_.put(property.getPropertyId(), property);
					}
				}
			}
		}
	}

	private HashMap<String, WidgetProperty> properties_;

	/**
	 * A property stored under the id but of another type fails the cast and yields the default,
	 * e.g. a stringProperty with id delay returns defaultValue.
	 */
	public double getNumber(String propertyId, double defaultValue) {
		if (properties_.containsKey(propertyId)) {
			NumberProperty ret = null;
			try {
				ret = (NumberProperty) properties_.get(propertyId);
			} catch (ClassCastException ignored) {
			}
			if (ret != null)
				return (double) ret.getValue();
		}

		return defaultValue;
	}

	public Uri getUri(String propertyId) {
		if (properties_.containsKey(propertyId)) {
			FileProperty ret = null;
			try {
				ret = (FileProperty) properties_.get(propertyId);
			} catch (ClassCastException ignored) {
			}
			if (ret != null)
				return ret.getFileUri();
		}

		return null;
	}

	public String getDescription() {
		return description;
	}

	public String getListValue(String propertyId, String itemId) {
		ListProperty list = getListProperty(propertyId);
		if (list != null && list.getItems().containsKey(itemId))
			return list.getItems().get(itemId);

		return null;
	}

	public boolean getBoolean(String propertyId, boolean defaultValue) {
		if (properties_.containsKey(propertyId)) {
			BooleanProperty ret = null;
			try {
				ret = (BooleanProperty) properties_.get(propertyId);
			} catch (ClassCastException ignored) {
			}
			if (ret != null)
				return (boolean) ret.getValue();
		}

		return defaultValue;
	}

	/**
	 * Checks the type with instanceof instead of catching a failed cast, and returns null for a
	 * missing or differently typed property.
	 */
	public StringProperty getStringProperty(String propertyId) {
		WidgetProperty ret =  properties_.get(propertyId);
		 if (ret instanceof StringProperty)
			 return (StringProperty)ret;
		 return null;
	}
	
	public ListProperty getListProperty(String propertyId) {
		if (properties_.containsKey(propertyId)) {
			ListProperty ret = null;
			try {
				ret = (ListProperty) properties_.get(propertyId);
			} catch (ClassCastException ignored) {
			}
			if (ret != null)
				return ret;
		}

		return null;
	}
}
