/*
 * Runs an abstract per-item check over varargs; checkAll passes only when the array is non-null
 * and every item passes, stopping and logging at the first failure.
 */
package com.ralsavia.reader;

import com.ralsavia.reader.util.DebugLog;

public abstract class NullChecker<ObjTypeToCheck> {

    public abstract boolean check(final ObjTypeToCheck objectToCheck);


    public boolean checkAll(final ObjTypeToCheck... objectsToCheck) {
      // A null array gives false, but an empty one gives true because the loop never runs.
      boolean passed = false;
        if (objectsToCheck != null) {
            passed = true;
            for (final ObjTypeToCheck singleObjectToCheck : objectsToCheck) {
                if (!check(singleObjectToCheck)) {
                    passed = false;
                    DebugLog.debugLog("NullCheckerLog", "Some of passed arguments are null or empty");
                    break;
                }
            }
        }
      return passed;
    }
}
