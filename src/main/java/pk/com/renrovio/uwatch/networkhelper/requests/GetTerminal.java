/*
 * Request body that identifies a watch, and optionally the user, for most UWatch calls. Gson
 * writes each field under its own name (terminalid, userkey, userid, userterminalid, smsopen) and
 * leaves out any that are null, so the constructor chosen decides which keys are sent. Subclasses
 * such as GetTrackingHistory and WatchVolume add their own keys to these.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import java.io.Serializable;

public class GetTerminal implements Serializable {

    private String terminalid;
    private String userkey;
    private String userid;
    private String userterminalid;
    private String smsopen;

    /**
     * The no-argument form leaves every field null until setters fill them, so an unfilled
     * instance serializes to an empty JSON object.
     */
    public GetTerminal() {
    }

    public GetTerminal(String terminalid) {
        this.terminalid = terminalid;
    }

    public GetTerminal(String terminalid, String userkey) {
        this.terminalid = terminalid;
        this.userkey = userkey;
    }

    /**
     * Skips userid: for example, new GetTerminal("T1", "K1", "U1") sends terminalid T1, userkey K1
     * and userterminalid U1, with no userid key.
     */
    public GetTerminal(String terminalid, String userkey,String userterminalid) {
        this.terminalid = terminalid;
        this.userkey = userkey;
        this.userterminalid = userterminalid;
    }

    public GetTerminal(String terminalid, String userkey,String userid,String userterminalid) {
        this.terminalid = terminalid;
        this.userkey = userkey;
        this.userid = userid;
        this.userterminalid = userterminalid;
    }

    public GetTerminal(String terminalid, String userkey,String userid,String userterminalid,String smsopen) {
        this.terminalid = terminalid;
        this.userkey = userkey;
        this.userid = userid;
        this.userterminalid = userterminalid;
        this.smsopen = smsopen;
    }

    public String getSmsopen() {
        return smsopen;
    }

    public void setSmsopen(String smsopen) {
        this.smsopen = smsopen;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserterminalid() {
        return userterminalid;
    }

    public void setUserterminalid(String userterminalid) {
        this.userterminalid = userterminalid;
    }

    public String getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }
}
