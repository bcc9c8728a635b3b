/*
 * Enumerates two map kinds: the main map and a free-parking map.
 */
package ge.msda.parking.ui.utils.map.enusm;

public enum MapType {
    MAIN_MAP, FREE_PARKING_MAP
}
