/*
 * Static helpers that read typed values from DOM elements. The *Attribute methods read an
 * attribute of the given element, while most *Value methods read the text of the first descendant
 * with a given tag; with fatHair set, the element itself is also a candidate, but only after its
 * descendants. Blank or missing input falls back to the supplied default. Some readers swallow
 * parse errors while others let NumberFormatException reach the caller. It also builds a document
 * builder and provides display scaling and point and rectangle parsing.
 */
package com.ralsavia.reader.model.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlUtils {

    /** A document builder that never resolves external entities: each one reads as empty. */
    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    /**
     * getElementsByTagName returns descendants only, in document order; matches are appended to
     * the caller's list, which may already hold elements.
     */
    public static void collectElementsByTag(Element element, String tag, final List<Element> list) {
        NodeList 	nList 	= 	element.getElementsByTagName(tag);
        int 		count 	=	nList.getLength();
        Node node;
        for(int i = 0; i < count; i++) {
            node = nList.item(i);
            if(node.getNodeName().equalsIgnoreCase(tag)) {
                list.add((Element) node);
            }
        }
    }

    public static void collectMatchingElements(Element element, String tag, final List<Element> list) {
        collectElementsByTag(element, tag, list);
        // The element itself is appended after its descendants, so a caller taking get(0) sees it
        // only when no descendant has the tag.
        if (element.getTagName().equals(tag)) {
            list.add(element);
        }
    }

    /**
     * A missing attribute reads as an empty string, so valueOf throws and the default is kept; any
     * other unparseable text is handled the same way.
     */
    public static double getDoubleAttribute(Element e, String atributeName, double default_value) {
        double value = default_value;

        String strAttr = e.getAttribute(atributeName);
        strAttr = strAttr.toUpperCase();

        try {
            Double result = Double.valueOf(strAttr);
            value = result;
        } catch (Exception ex) {

        }
        return value;
    }

    /**
     * Blank or missing text keeps the default, but non-numeric text makes parseDouble throw
     * NumberFormatException to the caller.
     */
    public static double getDoubleValue(Element e, String tagName, double defaultValue, boolean fatHair) {
        double value = defaultValue;

        String data = getStringValue(e, tagName, null, fatHair);
        if (data != null) {
            value = Double.parseDouble(data);
        }

        return value;
    }

    /**
     * @param screenUtils: the context used to read the display size
     * @param isWidth: iff true, {@code format} is compared with the display width
     * @param format: the size compared with the display width if {@code isWidth}, else with the height
     * @param landscapeFormat: the size compared with the other display dimension
     * @return the largest scale at which the format fits the display
     */
    public static float calculateScale(Context screenUtils, boolean isWidth, int format, int landscapeFormat) {
        // Display 1080x1920, isWidth true, format 768, landscapeFormat 1024: x = 1080/768 =
        // 1.40625 and y = 1920/1024 = 1.875, so 1.40625 is returned. Because the division is in
        // float, a zero size gives Infinity instead of throwing.
        DisplayMetrics display = screenUtils.getResources().getDisplayMetrics();
        int displayWidth = display.widthPixels;
        int displayHeight = display.heightPixels;
        float xScaleFactor = (float) displayWidth / (isWidth ? format : landscapeFormat);
        float yScaleFactor = (float) displayHeight / (isWidth ? landscapeFormat : format);
        return Math.min(xScaleFactor, yScaleFactor);
    }
    
    private static float getFloatAttribute(Element e, String atributeName, float default_value) {
        float value = default_value;

        // getAttribute returns an empty string for missing attributes, which then uses the
        // default.
        String strAttr = e.getAttribute(atributeName);

        // Text that is not blank but not a number makes parseFloat throw NumberFormatException to
        // the caller.
        if (!isBlank(strAttr)) {
            Float result = Float.parseFloat(strAttr);
            value = result;
        }
        return value;
    }

    public static int getIntAttribute(Element e, String atributeName, int default_value) {
        int value = default_value;

        String strAttr = e.getAttribute(atributeName);

        // Only whole numbers parse; text such as "1.5" throws NumberFormatException.
        if (!isBlank(strAttr)) {
            Integer result = Integer.parseInt(strAttr);
            value = result;
        }
        return value;
    }

    public static int getIntValue(Element e, String tagName, int defaultValue, boolean fr) {
        int value = defaultValue;

        String data = getStringValue(e, tagName, null,  fr);
        // As in getDoubleValue, blank or missing text keeps the default and non-numeric text
        // throws.
        if (data != null) {
            value = Integer.parseInt(data);
        }

        return value;
    }

    public static PointF parsePoint(Element element) {
        PointF point = null;
        if(element != null) {
            // Retrieve point subelement list
            List<Element> pointList = new ArrayList<Element>();
            // The element itself also counts as a match when its tag is "point". If neither it nor
            // any descendant is, get(0) throws IndexOutOfBoundsException.
            collectMatchingElements(element, "point", pointList);
            // Retrieve first point subelement
            Element pointElement = pointList.get(0);
            if(pointElement != null) {
                // A missing x or y attribute reads as 0.
                float x = getFloatAttribute(pointElement, "x", 0);
                float y = getFloatAttribute(pointElement, "y", 0);
                point = new PointF(x, y);
            }
        }
        return point;
    }

    public static RenditionData findFirstOfType(ArrayList<RenditionData> rendition, ResourceType rtype) {
        // Returns the first rendition of the type in list order, or null if none has it.
        for (RenditionData res: rendition)
          if (res.getType() == rtype)
              return res;
        return null;
    }

    /**
     * @param def: the alignment to be applied in case this function doesn't find any value
     *           for {@code name}
     * @return the horizontal alignment parsed from {@code e} or the default value
     */
    public static ImageOverlayHorizontal getHorizontalAlignment(Element e, String name, ImageOverlayHorizontal def, boolean fatHair) {
        ImageOverlayHorizontal result = def;
        String data = getStringValue(e, name, null, fatHair);
        // Only the exact lowercase words "left", "center" and "right" are recognized; any other
        // text keeps def.
        if (!TextUtils.isEmpty(data)) {
            switch (data) {
                case "left" : result = ImageOverlayHorizontal.PP_IMAGE_OVERLAY_LEFT; break;
                case "center" : result = ImageOverlayHorizontal.PP_IMAGE_OVERLAY_CENTERHORIZONTAL; break;
                case "right" : result = ImageOverlayHorizontal.PP_IMAGE_OVERLAY_RIGHT; break;
            }
        }
        return result;
    }

    /**
     * @param def: the alignment to be applied in case this function doesn't find any value
     *           for {@code name}
     * @return the vertical alignment parsed from {@code e} or the default value
     */
    public static ImageOverlayVertical getVerticalAlignment(Element e, String name, ImageOverlayVertical def, boolean fatHair) {
        ImageOverlayVertical result = def;
        String data = getStringValue(e, name, null, fatHair);
        // Only the exact lowercase words "top", "center" and "bottom" are recognized; any other
        // text keeps def.
        if (!TextUtils.isEmpty(data)) {
            switch (data) {
                case "top" : result = ImageOverlayVertical.PP_IMAGE_OVERLAY_TOP; break;
                case "center" : result = ImageOverlayVertical.PP_IMAGE_OVERLAY_CENTERVERTICAL; break;
                case "bottom" : result = ImageOverlayVertical.PP_IMAGE_OVERLAY_BOTTOM; break;
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum> T getEnumAttribute(Element e, String name, T def, Class<T> enumClazz) {
        T value = def;

        // The attribute is uppercased before lookup, so "center" matches a constant named CENTER.
        // A missing attribute or an unknown name keeps def.
        String strAttr = e.getAttribute(name).toUpperCase();

        if (!TextUtils.isEmpty(strAttr)) {
            try {
                value = (T) Enum.valueOf(enumClazz, strAttr);
            } catch (Exception ex)
            {

            }
        }

        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum> T getEnumValue(Element e, String tagName, T defaultValue, Class<T> enumType, boolean fatHair) {
        T value = defaultValue;

        NodeList children = e.getElementsByTagName(tagName);
        String strValue = null;
        if (children.getLength()>0 && children.item(0) != null) {
            // The text is uppercased but not trimmed, so surrounding whitespace prevents a match
            // and leaves the default.
            strValue = children.item(0).getTextContent().toUpperCase();
        }

        if (strValue != null) {
	        try {
	            value = (T) Enum.valueOf(enumType, strValue);
	        } catch (Exception ex) {
	
	        }
        }
        
        return value;
    }

    /**
     * Returns the value of the first child node of the first matching element, so for "a<b/>c"
     * only "a" is returned. An element with no children makes item(0) null; the resulting
     * exception is caught and def is returned.
     */
    public static String getStringValue(Element e, String name, String def, boolean fatHair) {
        String result = def;
        if (e != null) {
            List<Element> tagList = new ArrayList<Element>();
            if (fatHair) {
                collectMatchingElements(e, name, tagList);
            } else {
                collectElementsByTag(e, name, tagList);
            }
            Element target;
            String data;
            try {
                target = tagList.get(0);
                data = target.getChildNodes().item(0).getNodeValue();
            } catch (Exception ex) {
                result = def;
                return result;
            }
            // A value that isBlank treats as blank (null, "" or a single space) also yields def.
            boolean valueFound = (target != null && !isBlank(data));
            result = valueFound ? data : def;
        } else {
            result = def;
        }
        return result;
    }

    public static Date getDateAttribute(Element e, String atributeName, Date default_value) {
        Date value = default_value;

        String strAttr = e.getAttribute(atributeName);
        strAttr = strAttr.toUpperCase();

        try {
            // A missing attribute gives an empty string, which Date.parse rejects; the default is
            // then kept, as it is for any unparseable date.
            Date result = new Date(Date.parse(strAttr));
            value = result;
        } catch (Exception ex) {

        }
        return value;
    }

    public static boolean isBlank(String string) {
        // Only null, "" and exactly one space count as blank; two spaces or a tab do not.
        return string == null || string.equals("") || string.equals(" ");
    }

    public static boolean getBooleanAttribute(Element e, String atributeName, boolean default_value) {
        boolean value = default_value;

        String strAttr = e.getAttribute(atributeName);
        strAttr = strAttr.toUpperCase();

        try {
            // Boolean.valueOf never throws and is true only for "TRUE", so any other text,
            // including a missing attribute, gives false.
            Boolean result = Boolean.valueOf(strAttr);
            value = result;
        } catch (Exception ex) {

        }
        return value;
    }

    public static boolean getBooleanValue(Element e, String tagName, boolean defaultValue, boolean fatHair) {
        boolean value = defaultValue;

        NodeList children = e.getElementsByTagName(tagName);

        Element fc = (Element) children.item(0);
        if (fc != null) {
            // Only the first descendant with the tag is read; its text yields true when it is
            // "true" in any case.
            String data = fc.getFirstChild().getNodeValue();
            value = Boolean.parseBoolean(data);
        }

        return value;
    }

    public static int getColorValue(Element e, String tagName, int defaultValue, boolean fatHair) {
        int value = defaultValue;

        String data = getStringValue(e, tagName, null, fatHair);
        if (data != null) {
            // Expects "0x" followed by six hex digits RRGGBB: "0xFF8000" gives r=255, g=128, b=0,
            // and Color.rgb makes it opaque. Text without the lowercase "0x" prefix keeps the
            // default, and fewer than six digits make substring throw.
            if (data.startsWith("0x")) {
                data = data.substring(2);
                int r = Integer.valueOf(data.substring(0,2), 16);
                int g = Integer.valueOf(data.substring(2,4), 16);
                int b = Integer.valueOf(data.substring(4,6), 16);
                value = Color.rgb(r, g, b);
            }
        }
        return value;
    }

    public static Rect parseRectangle(Element element) {
        Rect rectangle = null;
        if(element != null) {
            // Retrieve rectangle subelement list
            List<Element> rectangleList = new ArrayList<Element>();
            // As in parsePoint, get(0) throws IndexOutOfBoundsException when no "rectangle"
            // element is found.
            collectMatchingElements(element, "rectangle", rectangleList);
            // Retrieve first rectangle subelement
            Element rectangleElement = rectangleList.get(0);
            if(rectangleElement != null) {
                int x = (int) getDoubleAttribute(rectangleElement, "x", 0);
                int y = (int) getDoubleAttribute(rectangleElement, "y", 0);
                int w = (int) getDoubleAttribute(rectangleElement, "width", 0);
                int h = (int) getDoubleAttribute(rectangleElement, "height", 0);
                // Width and height become right and bottom: x=10, y=20, width=100, height=50 gives
                // Rect(10, 20, 110, 70). Fractions are truncated toward zero by the int casts, and
                // missing attributes read as 0.
                rectangle = new Rect(x, y, x+w, y+h);
            }
        }
        return rectangle;
    }
}
