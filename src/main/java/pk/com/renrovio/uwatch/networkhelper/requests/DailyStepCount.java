/*
 * Step-count request: the terminal id and user key from GetTerminal, plus the start and end of a
 * time range.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

public class DailyStepCount extends GetTerminal {

    private String begintime;
    private String endtime;

    public DailyStepCount(String terminalid, String userkey, String begintime, String endtime) {
        super(terminalid, userkey);
        this.begintime = begintime;
        this.endtime = endtime;
    }
}
