/*
 * Accepts a value only when it is non-null and, for a String, non-empty; ContentStackData uses it
 * to screen overlay attribute broadcasts.
 */
package com.ralsavia.reader.model.overlay;

import android.text.TextUtils;

import com.ralsavia.reader.NullChecker;

class NonEmptyValueFilter extends NullChecker<Object> {
    final ContentStackData owner;

    NonEmptyValueFilter(ContentStackData owner) {
        super();

        this.owner = owner;
    }

    @Override
    public boolean check(Object object) {
        return object != null && (!(object instanceof String) || !TextUtils.isEmpty((String) object));
    }
}
