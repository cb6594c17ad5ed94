/* Stand-in for the obfuscated crash-reporting framework entry point the splash calls as
   f.a(context, kit): a service that is not rebuilt here. It keeps the kits it is started with. */
package b.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class f {
    static final List<Object> kits = new ArrayList<Object>();

    private f() {
    }

    public static void a(Context context, Object... startedKits) {
        kits.addAll(Arrays.asList(startedKits));
    }
}
