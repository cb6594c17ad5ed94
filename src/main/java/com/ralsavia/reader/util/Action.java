package com.ralsavia.reader.util;

/**
 * Something the reader can be asked to do.
 */
public interface Action {

    void execute();
}
