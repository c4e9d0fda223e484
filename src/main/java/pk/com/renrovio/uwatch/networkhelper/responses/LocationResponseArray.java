/*
 * Response that holds a status code and the positions in result, kept as an ArrayList of
 * Parcelable items.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.ArrayList;

public class LocationResponseArray {

    private String code;
    private ArrayList<LocationResponse> result;

    public String getCode() {
        return code;
    }

    public ArrayList<LocationResponse> getResult() {
        return result;
    }
}
