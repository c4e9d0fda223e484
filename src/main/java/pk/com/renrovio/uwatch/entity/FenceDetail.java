/*
 * Keeps a fence's latitude, longitude and radius as the strings it was given, without parsing them
 * into numbers.
 */
package pk.com.renrovio.uwatch.entity;

/**
 * A circle fence read from its description "lat,lng,radius".
 */
public class FenceDetail {

    private String lat;
    private String lng;
    private String distance;

    public FenceDetail(String lat, String lng, String distance) {
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDistance() {
        return distance;
    }
}
