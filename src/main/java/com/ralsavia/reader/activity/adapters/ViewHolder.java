/*
 * Holds the label of a thumbnail row, kept with the row so it can be reused.
 */
package com.ralsavia.reader.activity.adapters;

import com.ralsavia.reader.view.PPTextView;

/**
 * The label view of a recycled thumbnail row.
 */
class ViewHolder {

    PPTextView label;
}
