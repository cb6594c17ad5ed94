package com.ralsavia.reader.model.overlay;

import android.graphics.PointF;
import android.graphics.Rect;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the anchor point and the initial viewport rectangles for each orientation.
 */
public class ViewportOverlayData extends Overlay {
    private PointF anchorPoint;
    private Rect portraitBounds2;
    private Rect landscapeBounds2;

    private final String anchorPointKey = "anchorPoint";
    private final String initialViewportKey = "initialViewport";

    /**
     * Reads the anchor point and the portrait and landscape bounds of the initial viewport
     * from the {@code data} child of {@code element}.
     */
    public ViewportOverlayData(FolioItem parent, Element element) {
        super(parent, element);

        // Prepare for file digesting
        NodeList   dataList       =   element.getElementsByTagName("data");
        Element    dataElement    =   (Element) dataList.item(0);

        // Without a data child all three fields stay null.
        if(dataElement != null) {
            // Parse anchor point
            NodeList   anchorPointList       =   dataElement.getElementsByTagName(anchorPointKey);
            Element    anchorPointElement    =   (Element) anchorPointList.item(0);
            this.anchorPoint = XmlUtils.parsePoint(anchorPointElement);

            // Parse initial viewport
            NodeList   initialViewportList       =   dataElement.getElementsByTagName(initialViewportKey);
            // Without an initialViewport child both bounds stay null.
            Element    initialViewportElement    =   (Element) initialViewportList.item(0);
            if(initialViewportElement != null) {

            // Parse portrait bounds
            NodeList   portraitBoundsList       =   initialViewportElement.getElementsByTagName("portraitBounds");
            Element    portraitBoundsElement    =   (Element) portraitBoundsList.item(0);
            this.portraitBounds2 =   XmlUtils.parseRectangle(portraitBoundsElement);

            // Parse landscape bounds
            NodeList   landscapeBoundsList       =   initialViewportElement.getElementsByTagName("landscapeBounds");
            Element    landscapeBoundsElement    =   (Element) landscapeBoundsList.item(0);
            this.landscapeBounds2 =   XmlUtils.parseRectangle(landscapeBoundsElement);
            }
        }
    }

    public Rect getPortraitBounds2() {
        return this.portraitBounds2;
    }

    public Rect getLandscapeBounds2() {
        return this.landscapeBounds2;
    }

}
