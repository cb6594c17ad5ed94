/*
 * Two toolbar placements, parsed from a configuration string.
 */
package com.ralsavia.reader.activity;

/**
 * Where the reader's toolbar stands (ui-toolbar-style-&lt;reader&gt;): fixed above the pages, or
 * over them and hidden until the reader taps.
 */
public enum ToolbarStyle {
    TOPFIXED,
    TOPAUTOHIDE;

    /** The style named by the configuration value; an unknown value is the auto-hiding toolbar. */
    public static ToolbarStyle fromValue(String value) {
        for (ToolbarStyle style : values()) {
            // Matching ignores case, so "topfixed" gives TOPFIXED. A null value matches nothing
            // and falls through to TOPAUTOHIDE.
            if (style.name().equalsIgnoreCase(value)) {
                return style;
            }
        }
        return TOPAUTOHIDE;
    }
}
