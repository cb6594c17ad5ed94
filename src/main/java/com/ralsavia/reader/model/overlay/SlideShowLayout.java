/*
 * Button layout of a slide show for one orientation: a display rectangle and a list of buttons,
 * both parsed from the given layout element. Index-based getters map a button to its bounds, its
 * target id, or the slide whose name matches the button's default id among the slide show's
 * assets.
 */
package com.ralsavia.reader.model.overlay;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SlideShowLayout {

    final SlideShowOverlay slideShow;
    private final List<SlideShowButtonData> buttons;
    /**
     * Stays null when the layout has no displayBounds element; the getDisplay methods dereference
     * it, so they need that element to be present.
     */
    private Rect displayBounds;

    public SlideShowLayout(SlideShowOverlay slideShowData, Element element) {
        this.slideShow = slideShowData;
        buttons = new ArrayList<>();

        NodeList list = element.getElementsByTagName("displayBounds");
        if (list.getLength() > 0) {
            Element displayBoundsElem = (Element) list.item(0);

            Element rectElem = (Element) displayBoundsElem.getElementsByTagName("rectangle").item(0);
            displayBounds = XmlUtils.parseRectangle(rectElem);
        }

        // The search is deep, so buttons at any depth below the layout element are collected in
        // document order, and that order fixes each button's index.
        list = element.getElementsByTagName("button");
        Element buttonElem;
        for (int i = 0; i < list.getLength(); i++) {
            buttonElem = (Element) list.item(i);
            buttons.add(new SlideShowButtonData(this, buttonElem));
        }
    }

    public int getDisplayWidth() {
        return displayBounds.width();
    }

    public OverlayAsset getSlideForButton(int index) {
        String defaultId = buttons.get(index).getDefaultId();
        // Searches all of the slide show's assets, whatever their orientation, and returns the
        // first one whose name matches, or null.
        for (OverlayAsset slide : slideShow.getOverlayAssets()) {
            if (slide.getName().equals(defaultId)) {
                return slide;
            }
        }
        return null;
    }

    public int getDisplayHeight() {
        return displayBounds.height();
    }

    public Rect getButtonBounds( int index ) {
        Rect output = new Rect();

        // With no buttons, an empty Rect is returned for any index; otherwise the index must be in
        // range or List.get throws.
        if (buttons != null && buttons.size() > 0) {
            SlideShowButtonData button = buttons.get(index);
            output = button.getRectangle();
        }

        return output;
    }

    public int getDisplayLeft() {
        return displayBounds.left;
    }

    public String getButtonTarget(int index) {
        // An empty string is returned when there are no buttons.
        String output = "";

        if (buttons != null && buttons.size() > 0) {
            output = buttons.get(index).getTargetId();
        }

        return output;
    }

    public int getDisplayTop() {
        return displayBounds.top;
    }

    public int getButtonCount() {
        return buttons.size();
    }
}
