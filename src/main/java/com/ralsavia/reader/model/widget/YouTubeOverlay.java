/*
 * Overlay that takes the embed markup from the configuration's code string property and keeps the
 * src attribute of its root element as the video address.
 */
package com.ralsavia.reader.model.widget;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class YouTubeOverlay extends Overlay {

	private final String src;
	
	public YouTubeOverlay(FolioItem ownerItem, Element xmlData, WidgetConfiguration config) {
		super(ownerItem, xmlData);
		
		String toParse = "";

		try {
			toParse = config.getStringProperty("code").getValue();
			// Removes the bare allowfullscreen token and turns curly double quotes into straight
			// ones, since the XML parser rejects both; e.g. <iframe src="v"
			// allowfullscreen></iframe> becomes <iframe src="v" ></iframe> and src is "v".
			toParse = toParse.replace("allowfullscreen>", ">");
			String regexp = "[\\u201D\\u201C]";
			toParse = toParse.replaceAll(regexp, "\"");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(toParse)));

			Element documentElement = document.getDocumentElement();
			toParse = documentElement.getAttribute("src");
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// If parsing fails, the caught exception is only printed, so src holds the cleaned markup
		// rather than an attribute value.
		this.src = toParse;

	}
	
	public String getSrc() {
		return src;
	}
}
