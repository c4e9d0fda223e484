package pk.com.renrovio.uwatch.networkhelper.requests;

/**
 * Body of UWatch/login. Same keys as the user name and password of UserRegistration.
 */
public class UserLogin {

    private String username;
    private String userpwd;

    public UserLogin(String username, String userpwd) {
        this.username = username;
        this.userpwd = userpwd;
    }
}
