/*
 * Reads an overlay's background appearance from XML: a page background color and a PDF background
 * color, each with its own alpha, plus vertical and horizontal justification. Each color is merged
 * with its alpha into one ARGB int when it is requested. Missing colors fall back to black for the
 * page and white for the PDF, and missing justifications fall back to center on both axes.
 */
package com.ralsavia.reader.model.overlay;

import android.graphics.Color;

import org.w3c.dom.Element;

public class BackgroundOverlayData extends Overlay {
    private int backgroundColor;
    private float backgroundAlpha;
    private int pdfBackgroundColor;
    private float pdfBackgroundAlpha;

    private ImageOverlayVertical verticalJustification;
    private ImageOverlayHorizontal horizontalJustification;
    private static final ImageOverlayVertical defaultVerticalJustification = ImageOverlayVertical.PP_IMAGE_OVERLAY_CENTERVERTICAL;
    private static final ImageOverlayHorizontal defaultHorizontalJustification = ImageOverlayHorizontal.PP_IMAGE_OVERLAY_CENTERHORIZONTAL;

    /**
     * Reads the background colors, their alpha values and the justification from {@code element}.
     */
    public BackgroundOverlayData(FolioItem parent, Element element) {
        super(parent, element);
        // Colors come from getColorValue, which only accepts "0x"-prefixed RRGGBB text; any other
        // text keeps the default.
        this.backgroundColor = XmlUtils.getColorValue(element, "backgroundColor", Color.BLACK, true);
        // Color.TRANSPARENT is 0, so a missing backgroundAlpha gives a fully transparent
        // background. The PDF alpha defaults to 1.0, which is opaque.
        this.backgroundAlpha = (float) XmlUtils.getDoubleValue(element, "backgroundAlpha", Color.TRANSPARENT, true);
        this.pdfBackgroundColor = XmlUtils.getColorValue(element, "pdfBackgroundColor", Color.WHITE, true);
        this.pdfBackgroundAlpha = (float) XmlUtils.getDoubleValue(element, "pdfBackgroundAlpha", 1.0, true);

        this.verticalJustification = XmlUtils.getVerticalAlignment(element, "verticalJustification", defaultVerticalJustification, true);
        this.horizontalJustification = XmlUtils.getHorizontalAlignment(element, "horizontalJustification", defaultHorizontalJustification, true);
    }

    /**
     * The alpha, expected in 0..1, is scaled to 0..255 and truncated: 0.5 gives 127 and 1.0 gives
     * 255. Any alpha already present in color is discarded and only its RGB is kept.
     */
    private int withAlpha(int color, float alpha) {
        int argb = Color.argb((int)(alpha*255), Color.red(color), Color.green(color), Color.blue(color));
        return argb;
    }

    public int getBackgroundArgb() {
        return withAlpha(this.backgroundColor, this.backgroundAlpha);
    }

    public int getPdfBackgroundArgb() {
        return withAlpha(this.pdfBackgroundColor, this.pdfBackgroundAlpha);
    }

    public ImageOverlayVertical getVerticalJustification() {
        return verticalJustification;
    }

    public ImageOverlayHorizontal getHorizontalJustification() {
        return horizontalJustification;
    }
}
