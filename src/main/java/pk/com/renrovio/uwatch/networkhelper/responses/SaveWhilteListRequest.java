/*
 * Request body for white-list changes. It carries the user key, user id and terminal id, plus a
 * phone, a phoneid, or both, depending on which constructor is used.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class SaveWhilteListRequest {

    private String userkey;
    private String userid;
    private String terminalid;
    private Phone phone;
    private String phoneid;

    /**
     * Id-only form, which leaves phone null.
     */
    public SaveWhilteListRequest(String userkey, String userid, String terminalid, String phoneid) {
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.phoneid = phoneid;
    }

    public SaveWhilteListRequest(String userkey, String userid, String terminalid, Phone phone) {
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.phone = phone;
    }

    /**
     * Delegates to the phone form first and then adds the id, so all five fields are set.
     */
    public SaveWhilteListRequest(String userkey, String userid, String terminalid, Phone phone, String phoneid) {
        this(userkey, userid, terminalid, phone);
        this.phoneid = phoneid;
    }
}
