/*
 * Static helpers for raw maps: a lookup that falls back to a default for missing or null values,
 * and a null-tolerant emptiness test.
 */
package ge.msda.parking.ui.utils.map;

import java.util.Map;

public final class MapUtilities {

    private MapUtilities() {
    }

    public static <T> T get(Map map, String key, T def) {
        Object o = map.get(key);
        return o != null ? (T) o : def;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
