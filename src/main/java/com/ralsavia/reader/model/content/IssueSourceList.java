/*
 * Turns a content XML file into a list of IssueSource boxes. parse loads the file, takes the
 * parent node either by xpath or as the root, and reads each direct child element in document
 * order through read. Text nodes and comments between the elements are skipped. Any failure,
 * including an unknown type name, returns null instead of a partial list.
 */
package com.ralsavia.reader.model.content;

import android.text.TextUtils;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * The boxes of a panel, read from its content XML: the child elements of the node the xpath
 * selects (of the root without one), each with the attributes type, title, caption, image,
 * align, uuid, url, clickUrl, subscription and exclusive. The intro's opening.xml lists its frames
 * the same way.
 */
public class IssueSourceList extends ArrayList<IssueSource> {

    /** The list, or null when the file can't be read. */
    public static IssueSourceList parse(File xml, String xpath) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
            // An xpath that matches nothing gives a null parent, which yields an empty list rather
            // than null.
            Node parent = TextUtils.isEmpty(xpath) ? document.getDocumentElement()
                    : (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODE);
            IssueSourceList list = new IssueSourceList();
            NodeList children = parent != null ? parent.getChildNodes() : null;
            for (int i = 0; children != null && i < children.getLength(); i++) {
                if (children.item(i) instanceof Element) {
                    // Only direct children become boxes; elements nested inside them are not read.
                    list.add(read((Element) children.item(i)));
                }
            }
            return list;
        } catch (Exception e) {
            Log.w("Ralsavia", "IssueSourceList.parse - " + xml, e);
            // Null means the file failed to parse; an empty list means it parsed but held no
            // boxes.
            return null;
        }
    }

    public static IssueSourceList parse(File xml) {
        // Without an xpath, the root element's children are the boxes.
        return parse(xml, null);
    }

    static IssueSource read(Element item) {
        // Upper-cased with Locale.US, so "gallery" gives GALLERY on any device locale; an unknown
        // name throws IllegalArgumentException and fails the whole parse.
        String type = item.getAttribute("type");
        // getAttribute returns an empty string for a missing attribute, so every text field is
        // non-null.
        return new IssueSource(item.getAttribute("title"), item.getAttribute("caption"), item.getAttribute("image"),
                item.getAttribute("align"),
                type.length() > 0 ? ContentBoxType.valueOf(type.toUpperCase(Locale.US)) : ContentBoxType.ISSUE,
                item.getAttribute("uuid"), item.getAttribute("url"), item.getAttribute("clickUrl"),
                Boolean.parseBoolean(item.getAttribute("subscription")), Boolean.parseBoolean(item.getAttribute("exclusive")));
    }
}
