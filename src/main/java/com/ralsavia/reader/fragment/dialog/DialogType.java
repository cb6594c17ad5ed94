/*
 * Dialog kinds that DialogUtils.showDialog knows how to create.
 */
package com.ralsavia.reader.fragment.dialog;

public enum DialogType {
    WAITING_DIALOG,
    SIMPLE_OK;
}
