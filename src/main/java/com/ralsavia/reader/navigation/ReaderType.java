/*
 * Chooses page numbering in ReaderHelper.goToPage: PDF pages count from 1, folio pages from 0.
 */
package com.ralsavia.reader.navigation;

/**
 * The kinds of issue a reader shows.
 */
public enum ReaderType {
    TYPE_PDF,
    TYPE_FOLIO
}
