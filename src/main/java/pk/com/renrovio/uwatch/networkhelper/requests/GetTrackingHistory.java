/*
 * Request body for the tracking history call: the GetTerminal keys plus begintime, endtime and
 * positiontype. SerializedName sets these key names, so the Java field names never reach the JSON.
 * Each constructor forwards the terminal fields to a matching GetTerminal constructor and then
 * stores the three history values. The time strings are passed on as given, and no format is
 * checked here.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import com.google.gson.annotations.SerializedName;

public class GetTrackingHistory extends GetTerminal {

    @SerializedName("begintime")
    String beginTime_date;
    @SerializedName("endtime")
    String endtTime_date;

    /**
     * Uses the three-argument super constructor, so userid and smsopen stay null and are not sent.
     */
    public GetTrackingHistory(String terminalid, String userkey, String userterminalid, String begintime_Date, String endTime_Date, String positiontype) {
        super(terminalid, userkey,userterminalid);
        beginTime_date = begintime_Date;
        endtTime_date = endTime_Date;
        positioningtype = positiontype;
    }

    public GetTrackingHistory(String terminalid, String userkey,String userid ,String userterminalid, String begintime_Date, String endTime_Date, String positiontype) {
        super(terminalid, userkey,userid,userterminalid);
        beginTime_date = begintime_Date;
        endtTime_date = endTime_Date;
        positioningtype = positiontype;
    }


    /**
     * In this argument order smsopen comes between userterminalid and the begin time. Since every
     * argument is a String, swapping them would send values under the wrong keys without any
     * compile error.
     */
    public GetTrackingHistory(String terminalid, String userkey,String userid ,String userterminalid, String smsopen,String begintime_Date, String endTime_Date, String positiontype) {
        super(terminalid, userkey,userid,userterminalid,smsopen);
        beginTime_date = begintime_Date;
        endtTime_date = endTime_Date;
        positioningtype = positiontype;
    }
    @SerializedName("positiontype")
    String positioningtype;


    public String getBeginTime_date() {
        return beginTime_date;
    }

    public void setBeginTime_date(String beginTime_date) {
        this.beginTime_date = beginTime_date;
    }

    public String getEndtTime_date() {
        return endtTime_date;
    }

    public void setEndtTime_date(String endtTime_date) {
        this.endtTime_date = endtTime_date;
    }

    public String getPositioningtype() {
        return positioningtype;
    }

    public void setPositioningtype(String positioningtype) {
        this.positioningtype = positioningtype;
    }
}
