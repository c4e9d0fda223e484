/*
 * Payload of a watch notification: the fence event type, fence name and fence description, plus
 * the reported coordinates as strings. It is Serializable so it can travel inside its Serializable
 * parent notification.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.io.Serializable;

/**
 * Details of one watch notification.
 */
public class NotificationData implements Serializable {

    // "1" enter, "2" exit
    private String actiontype;
    private String fencename;
    private String lat;
    private String lng;
    // The fence's fencingdesc
    private String fence;

    public String getActiontype() {
        return actiontype;
    }

    public String getFencename() {
        return fencename;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getFence() {
        return fence;
    }
}
