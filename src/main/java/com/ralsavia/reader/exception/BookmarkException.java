/*
 * Unchecked, so bookmark code can throw it without declaring it in its signatures.
 */
package com.ralsavia.reader.exception;

/**
 * Thrown when a bookmark or configured item can't be read or stored.
 */
public class BookmarkException extends RuntimeException {

    public BookmarkException(String message) {
        super(message);
    }
}
