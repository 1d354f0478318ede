/*
 * Holds static ad state shared across the app: timestamped entries keyed by an int ad type, and
 * boolean flags keyed by string. Entries expire when read, once older than
 * AdManager.getCacheTime(); an expired entry stays in the map but getEntry reports it as null.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class AdCache {

    public static Map<Integer, CacheEntry> entries = new HashMap<>();//类型对应 interstitialAd,rewardedAd,rewardedInterstitialAd...
    public static Map<String, Boolean> flags = new HashMap<>();

    public static CacheEntry getEntry(int key) {
        CacheEntry entry = entries.get(key);
        // Example: with a cache time of 3600000 ms, an entry stored at t=1000 is returned up to
        // t=3600999 and null from t=3601000.
        if (entry != null && (entry.timestamp + AdManager.getCacheTime() > System.currentTimeMillis())) {
            return entry;
        }
        return null;
    }

    public static Boolean getFlag(String key) {
        return flags.get(key);
    }

    public static void removeFlag(String key) {
        flags.remove(key);
    }

    /**
     * A null value removes the key instead of storing an entry; a non-null value is stamped with
     * the current time, so its expiry starts again.
     */
    public static void putEntry(int key, Object value) {
        if(value!=null)
            entries.put(key, new CacheEntry(System.currentTimeMillis(), value));
        else {
            entries.remove(key);
        }
    }

    public static void putFlag(String key, boolean value) {
        flags.put(key, value);
    }

    public static class CacheEntry {
        public long timestamp;
        public Object value;

        public CacheEntry(long timestamp, Object value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }
}
