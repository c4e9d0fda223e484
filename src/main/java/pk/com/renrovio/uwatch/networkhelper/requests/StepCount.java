/*
 * Holds a step count, its time and a nested list of further StepCount entries, so one object can
 * carry per-day counts. With no SerializedName, the JSON keys are the field names stepcount, time
 * and dailylist.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import java.util.List;

public class StepCount {

    String stepcount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    String time;


    List<StepCount> dailylist;

    public List<StepCount> getDailylist() {
        return dailylist;
    }

    public void setDailylist(List<StepCount> dailylist) {
        this.dailylist = dailylist;
    }

    public StepCount(String stepcount) {
        this.stepcount = stepcount;
    }

    public String getStepcount() {
        return stepcount;
    }

    public void setStepcount(String stepcount) {
        this.stepcount = stepcount;
    }
}
