/*
 * Single-method contract for starting an update check.
 */
package com.ralsavia.reader.util.update;

public interface UpdateCheck {

    void check();
}
