/*
 * Holds the details of one watch on top of the ids that GetTerminal carries, and serves both as a
 * request body and as a parsed response result. The no-argument constructor leaves every field
 * empty for setters or a parser to fill. The long constructor sets the identity and profile fields
 * in one call. childimage, parentphone and username are never set by that constructor, so they
 * stay null until a setter or a parsed response supplies them.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

import pk.com.renrovio.uwatch.networkhelper.responses.WatchListResponse;

/**
 * One watch: request body of updateterminalinfo/addwatch/addterminal, result of
 * queryuserterminalinfo/addwatch, and the stored current watch. getName() and getTerminalname()
 * both read the one terminalname field.
 */
public class TerminalInfo extends GetTerminal {

    private String mobile;
    private String terminalname;
    private String imei;
    private String childimage;
    private String parentphone;
    private String username;
    private String relation;
    private String birthday;
    // Sent as "0" by AddWatchInfoFragment; its meaning is not known from the code.
    private String age;
    /**
     * These are plain ints, so an unset height, weight or sex reads as 0 rather than null.
     */
    private int height;
    private int weight;
    // AppConstants.MALE / FEMALE
    private int sex;
    // The watch list entry this terminal was loaded for; kept with the stored copy.
    private WatchListResponse watchlistresponse;

    public TerminalInfo() {
    }

    /**
     * Fills the profile in one call. userid goes only to the superclass, because this class has no
     * field of its own for it.
     */
    public TerminalInfo(String mobile, String terminalname, String terminalid, String userterminalid, String imei,
                        String userid, String userkey, String birthday, String age, int height, int weight, int sex,
                        String relation) {
        // The superclass takes its ids in a different order from this constructor's parameters:
        // terminal id, user key, user id, then user-terminal id. Swapping the arguments here would
        // store ids in the wrong fields.
        super(terminalid, userkey, userid, userterminalid);
        this.mobile = mobile;
        this.terminalname = terminalname;
        this.imei = imei;
        this.birthday = birthday;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.relation = relation;
    }

    /**
     * Returns the entry given to setWatchListResponse, or null when none has been attached. The
     * key follows the field name watchlistresponse, not the accessor name.
     */
    public WatchListResponse getWatchListResponse() {
        return watchlistresponse;
    }

    public void setWatchListResponse(WatchListResponse watchListResponse) {
        this.watchlistresponse = watchListResponse;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return terminalname;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public String getChildimage() {
        return childimage;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setParentphone(String parentphone) {
        this.parentphone = parentphone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
