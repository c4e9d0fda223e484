/*
 * Callback that takes an int map type; the set of valid values is left to implementers.
 */
package pk.com.renrovio.uwatch.listener;

public interface MapStyleInterface {
    void updateMapStyle(int mapType);
}
