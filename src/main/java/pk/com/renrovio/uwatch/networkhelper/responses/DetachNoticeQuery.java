/*
 * Read-only view of one listed detach notice, without a type or any terminal ids. Only isopen has
 * a setter, so a caller can flip the on flag of a fetched item.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * List item of querydetachnotice. Same keys as DetachNotice.
 */
public class DetachNoticeQuery {

    private String detachnoticeid;
    private int isopen;
    private String begintime;
    private String endtime;
    private int week;

    public String getDetachId() {
        return detachnoticeid;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getBeginTime() {
        return begintime;
    }

    public String getEndTime() {
        return endtime;
    }

    public int getWeek() {
        return week;
    }
}
