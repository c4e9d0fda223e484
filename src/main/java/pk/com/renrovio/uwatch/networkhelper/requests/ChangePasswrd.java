/*
 * Request body for a password change: the account id and key, the old and new passwords and the
 * user name, all set once in the constructor, with no getters.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

public class ChangePasswrd {

    private String userid;
    private String userkey;
    private String oldpassword;
    private String newpassword;
    private String username;

    public ChangePasswrd(String userid, String userkey, String oldpassword, String newpassword, String username) {
        this.userid = userid;
        this.userkey = userkey;
        this.oldpassword = oldpassword;
        this.newpassword = newpassword;
        this.username = username;
    }
}
