/*
 * Body for requesting a verification code: it sends parentphone, childphone and imei, plus subdate
 * when provided. The SerializedName keys separate the JSON from the Java field names, so getImei
 * and setImei act on the field IMEI while it travels as imei.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import com.google.gson.annotations.SerializedName;

public class UserVerification {

    @SerializedName("parentphone")
    String parentPhone;

    public UserVerification(String parentPhone, String childPhone, String IMEI, String subdate) {
        this.parentPhone = parentPhone;
        this.childPhone = childPhone;
        this.IMEI = IMEI;
        this.subdate = subdate;
    }

    @SerializedName("subdate")
    String subdate;

    public String getSubdate() {
        return subdate;
    }

    public void setSubdate(String subdate) {
        this.subdate = subdate;
    }

    /**
     * The three-argument form leaves subdate null, so Gson omits that key from the request.
     */
    public UserVerification(String parentPhone, String childPhone, String IMEI) {
        this.parentPhone = parentPhone;
        this.childPhone = childPhone;
        this.IMEI = IMEI;
    }

    @SerializedName("childphone")
    String childPhone;

    @SerializedName("imei")
    String IMEI;

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getChildPhone() {
        return childPhone;
    }

    public void setChildPhone(String childPhone) {
        this.childPhone = childPhone;
    }

    public String getImei() {
        return IMEI;
    }

    public void setImei(String IMEI) {
        this.IMEI = IMEI;
    }
}
