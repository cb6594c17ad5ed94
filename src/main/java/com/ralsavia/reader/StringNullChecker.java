/*
 * Passes a string only when it is neither null nor empty.
 */
package com.ralsavia.reader;

import android.text.TextUtils;

public class StringNullChecker extends NullChecker<String> {

  @Override
  public boolean check(String objectToCheck) {
    return !TextUtils.isEmpty(objectToCheck);
  }
}
