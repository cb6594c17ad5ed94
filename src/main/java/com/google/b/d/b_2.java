/*
 * Overrides u.a to change the cached state i of an a_2 reader: an h instance is passed to its o()
 * instead. Otherwise a zero state is first filled in through access$4900, then 13, 12 and 14
 * become 9, 8 and 10. Any other state throws an IllegalStateException that gives the line, column
 * and path.
 */
package com.google.b.d;

import com.google.reflect.h;
import com.google.b.b.u;

final class b_2 extends u {

    @Override
    public void a(final a_2 in) {
        if (in instanceof h) {
            ((h) in).o();
        } else {
            int p = in.i;
            if (p == 0) {
                p = a_2.access$4900(in);
            }
            if (p == 13) {
                in.i = 9;
            } else if (p == 12) {
                in.i = 8;
            } else if (p == 14) {
                in.i = 10;
            } else {
                throw new IllegalStateException("Expected a name but was " + in.f()
                        + "  at line " + in.v() + " column " + in.w() + " path " + in.q());
            }
        }
    }
}
