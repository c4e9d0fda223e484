/*
 * Holds one reported watch position, with battery, position type and time, and keeps every value
 * as a string. It is filled by a parser and rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order, or values shift into
 * the wrong fields.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One watch position. Parcelable so a list can be passed to the tracking map.
 */
public class LocationResponse implements Parcelable {

    private String origilat;
    private String origilng;
    private String battery;
    // "2" = LBS
    private String positiontype;
    private String curdatetime;

    protected LocationResponse(Parcel in) {
        origilat = in.readString();
        origilng = in.readString();
        battery = in.readString();
        positiontype = in.readString();
        curdatetime = in.readString();
    }

    /**
     * Lets Android rebuild single items and arrays when a list of positions is carried in a
     * Parcel.
     */
    public static final Creator<LocationResponse> CREATOR = new Creator<LocationResponse>() {
        @Override
        public LocationResponse createFromParcel(Parcel in) {
            return new LocationResponse(in);
        }

        @Override
        public LocationResponse[] newArray(int size) {
            return new LocationResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor; all five are strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origilat);
        dest.writeString(origilng);
        dest.writeString(battery);
        dest.writeString(positiontype);
        dest.writeString(curdatetime);
    }

    public String getOrigilat() {
        return origilat;
    }

    public String getOrigilng() {
        return origilng;
    }

    public String getBattery() {
        return battery;
    }

    public String getPositiontype() {
        return positiontype;
    }

    public String getCurdatetime() {
        return curdatetime;
    }
}
