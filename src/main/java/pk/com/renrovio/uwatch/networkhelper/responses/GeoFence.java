package pk.com.renrovio.uwatch.networkhelper.responses;

import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;

/**
 * One fence: list item of getgeofence and body of save/update/delete. fencingid is the server's
 * id and is sent back unchanged on update and delete.
 */
public class GeoFence extends GetTerminal {

    private String fencingid;
    // R.integer.fence_type_circle / fence_type_rectangle
    private int fencingtype;
    // circle "lat,lng,radius", rectangle "lat,lng;lat,lng;lat,lng;lat,lng"
    private String fencingdesc;
    private String fencingname;
    // 1 enter, 2 exit, 3 both
    private int notice;

    public int getFencingtype() {
        return fencingtype;
    }

    public void setFencingtype(int fencingtype) {
        this.fencingtype = fencingtype;
    }

    public String getFencingdesc() {
        return fencingdesc;
    }

    public void setFencingdesc(String fencingdesc) {
        this.fencingdesc = fencingdesc;
    }

    public String getFencingname() {
        return fencingname;
    }

    public void setFencingname(String fencingname) {
        this.fencingname = fencingname;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
