/*
 * Fails null, empty strings and Boolean false; any other non-null object passes.
 */
package com.ralsavia.reader;

import android.text.TextUtils;

public class ObjectNullChecker extends NullChecker<Object> {

  @Override
  public boolean check(Object objectToCheck) {
    boolean passed = true;
      if (objectToCheck != null)
      {
        // Strings are checked for emptiness and Booleans by value; other types pass whenever they
        // are non-null.
        if(objectToCheck instanceof String)
           passed = !TextUtils.isEmpty((String) objectToCheck);
        else
        if(objectToCheck instanceof Boolean)
          passed = (Boolean) objectToCheck;

      } else passed = false;
    return passed;
  }
}
