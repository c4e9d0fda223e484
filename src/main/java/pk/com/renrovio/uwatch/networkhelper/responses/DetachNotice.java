/*
 * Describes one detach notice schedule: an on flag, a type, a begin and end time, and a day mask,
 * on top of the terminal ids from GetTerminal. Accessor names do not always follow field names,
 * but serialized keys follow the fields. The short constructor never touches the inherited ids or
 * type, so those keep their defaults.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;

/**
 * Body of save/update/delete detach notice. getDetachId()/setDetachnoticeid() and
 * getBeginTime()/setBegintime(), getEndTime()/setEndtime() are the same fields.
 */
public class DetachNotice extends GetTerminal {

    // The server's id ("" for a new notice)
    private String detachnoticeid;
    // 1 = on
    private int isopen;
    // Sent as 1 by AddDetachNotice; its meaning is not known from the code.
    private int type;
    // "HH:mm"
    private String begintime;
    private String endtime;
    // Day bit mask
    private int week;

    /**
     * Full form. The ids go straight to the superclass in the order terminal id, user key, user
     * id, user-terminal id, which differs from this parameter list.
     */
    public DetachNotice(String terminalid, String userkey, String userid, String userterminalid,
                        String detachnoticeid, int isopen, int type, String begintime, String endtime, int week) {
        super(terminalid, userkey, userid, userterminalid);
        this.detachnoticeid = detachnoticeid;
        this.isopen = isopen;
        this.type = type;
        this.begintime = begintime;
        this.endtime = endtime;
        this.week = week;
    }

    /**
     * Form without ids or type: the inherited ids stay null and type stays 0 unless they are set
     * some other way.
     */
    public DetachNotice(String detachnoticeid, int isopen, String begintime, String endtime, int week) {
        this.detachnoticeid = detachnoticeid;
        this.isopen = isopen;
        this.begintime = begintime;
        this.endtime = endtime;
        this.week = week;
    }

    public String getDetachId() {
        return detachnoticeid;
    }

    public void setDetachnoticeid(String detachnoticeid) {
        this.detachnoticeid = detachnoticeid;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getBeginTime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndTime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
