package com.ralsavia.reader.util;

import com.ralsavia.reader.util.image.ImageCallback;

/**
 * A callback that ignores every event: it replaces a delegate that must hear no more, and it is
 * what the sidebar hands to LoaderRegistry when only the installing of a pending package matters.
 */
public class CancelSignal extends ImageCallback {
}
