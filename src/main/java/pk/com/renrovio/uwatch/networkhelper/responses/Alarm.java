package pk.com.renrovio.uwatch.networkhelper.responses;

import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;

/**
 * One watch alarm: list item of checkalarmsetting and body of save/update/delete. alarmid is the
 * server's id ("" for a new alarm) and is sent back unchanged on update and delete.
 */
public class Alarm extends GetTerminal {

    private String alarmid;
    // 1 = on
    private int isopen;
    // Sent as 1 by AddAlarm; its meaning is not known from the code.
    private int type;
    // "HH:mm"
    private String time;
    // Day bit mask
    private int week;
    private String name;

    public Alarm(String terminalid, String userkey, String userid, String userterminalid, String alarmid,
                 int isopen, int type, String time, int week, String name) {
        super(terminalid, userkey, userid, userterminalid);
        this.alarmid = alarmid;
        this.isopen = isopen;
        this.type = type;
        this.time = time;
        this.week = week;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }
}
