/*
 * Holds the eight corner coordinates of a square fence as unparsed strings. The constructor takes
 * them corner by corner, latitude before longitude, and each getter returns one value unchanged.
 * The class stores only text, so turning the values into numbers and checking that they are valid
 * coordinates is left to whoever calls the getters.
 */
package pk.com.renrovio.uwatch.util;

/**
 * A square fence read from its description of four "lat,lng" corners joined by ";". Corners 1 and
 * 3 are opposite corners.
 */
public class FenceDetailRectangle {

    private String latCorner1, lngCorner1;
    private String latCorner2, lngCorner2;
    private String latCorner3, lngCorner3;
    private String latCorner4, lngCorner4;

    /**
     * There are no setters, so the values set here are the only ones the getters can return.
     */
    public FenceDetailRectangle(String latCorner1, String lngCorner1, String latCorner2, String lngCorner2,
                                String latCorner3, String lngCorner3, String latCorner4, String lngCorner4) {
        this.latCorner1 = latCorner1;
        this.lngCorner1 = lngCorner1;
        this.latCorner2 = latCorner2;
        this.lngCorner2 = lngCorner2;
        this.latCorner3 = latCorner3;
        this.lngCorner3 = lngCorner3;
        this.latCorner4 = latCorner4;
        this.lngCorner4 = lngCorner4;
    }

    public String getLatCorner1() {
        return latCorner1;
    }

    public String getLngCorner1() {
        return lngCorner1;
    }

    public String getLatCorner2() {
        return latCorner2;
    }

    public String getLngCorner2() {
        return lngCorner2;
    }

    public String getLatCorner3() {
        return latCorner3;
    }

    public String getLngCorner3() {
        return lngCorner3;
    }

    public String getLatCorner4() {
        return latCorner4;
    }

    public String getLngCorner4() {
        return lngCorner4;
    }
}
