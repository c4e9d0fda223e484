/*
 * One white-list entry as returned: the Phone with its name and number, plus the entry's phoneid
 * and username.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class GetWhilteListResponse {

    private Phone phone;
    private String phoneid;
    private String username;

    public Phone getPhone() {
        return phone;
    }

    public String getPhoneId() {
        return phoneid;
    }

    public String getUserName() {
        return username;
    }
}
