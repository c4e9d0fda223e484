/*
 * Response that holds a status code and the geofences in result, each carrying its own server id.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

public class GeoFenceListResponse {

    private String code;
    private List<GeoFence> result;

    public String getCode() {
        return code;
    }

    public List<GeoFence> getResult() {
        return result;
    }
}
