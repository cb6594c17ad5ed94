/*
 * Maps seven tool names to their drawable resource ids, filled once in the constructor; as a
 * HashMap, get returns null for any other name.
 */
package com.ralsavia.reader.view;

import com.ralsavia.android.lanuovanz.R;

import java.util.HashMap;

class ToolIconMap
    extends HashMap<String, Integer> {

    final PPReaderView readerView;

    ToolIconMap(PPReaderView readerView) {
        super();
        this.readerView = readerView;
        put("color", R.drawable.tool_color);
        put("draw", R.drawable.tool_draw);
        put("erase", R.drawable.tool_erase);
        put("move", R.drawable.tool_move);
        put("outline", R.drawable.tool_outline);
        put("sketch", R.drawable.tool_sketch);
        put("write", R.drawable.tool_write);
    }

}
