/*
 * One notification: its type, its time and its NotificationData details. Because sdata is a field,
 * NotificationData must also be Serializable for Java serialization of this class to succeed.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.io.Serializable;

public class WatchNotifications implements Serializable {

    // "push_subway_fenc", "push_sos", "lowbat" or "detached"
    private String itype;
    // Milliseconds since the epoch
    private String ntime;
    private NotificationData sdata;

    public String getItype() {
        return itype;
    }

    public String getNtime() {
        return ntime;
    }

    public NotificationData getSdata() {
        return sdata;
    }
}
