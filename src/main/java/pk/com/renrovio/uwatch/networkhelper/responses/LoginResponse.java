package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * The logged-in user's ids. Also sent as a request body, so the keys match the other requests.
 */
public class LoginResponse {

    private String userkey;
    private String userid;

    public String getUserKey() {
        return userkey;
    }

    public String getUserId() {
        return userid;
    }
}
