/*
 * Empties both static collections of the ads package's AdCache, so nothing reads those held ads
 * afterward.
 */
package app.shared.core.support.cleanup;

import app.ads.AdCache;

/**
 * Frees what the main screen leaves behind when it is destroyed: the ads held in memory.
 */
public class CleanupHelper {
    public static void release() {
        AdCache.entries.clear();
        AdCache.flags.clear();
    }
}
