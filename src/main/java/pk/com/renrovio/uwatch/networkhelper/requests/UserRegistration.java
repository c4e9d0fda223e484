/*
 * Registration body that extends the verification body with username, validcode and userpwd, so
 * one JSON object carries the phones, IMEI, subscription date and credentials.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import com.google.gson.annotations.SerializedName;

public class UserRegistration extends UserVerification {
    public UserRegistration(String parentPhone, String childPhone, String IMEI, String userName, String validCode, String userPwd,String subdate) {

        super(parentPhone, childPhone, IMEI,subdate);
        this.userName = userName;
        this.validCode = validCode;
        this.userPwd = userPwd;
    }

    /**
     * Passes empty strings, not nulls, for the phones and IMEI, so those keys are still sent as
     * "", while validcode and subdate stay null and are left out.
     */
    public UserRegistration(String userName, String password) {
        super("", "","");
        this.userName = userName;
        this.userPwd = password;
    }

    @SerializedName("username")
    String userName;

    @SerializedName("validcode")
    String validCode;

    @SerializedName("userpwd")
    String userPwd;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
