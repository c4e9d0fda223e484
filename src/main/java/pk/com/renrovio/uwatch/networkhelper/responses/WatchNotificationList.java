/*
 * Response with a status code and a list of WatchNotifications in result, each with its type, time
 * and details.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

public class WatchNotificationList {

    private String code;
    private List<WatchNotifications> result;

    public String getCode() {
        return code;
    }

    public List<WatchNotifications> getResult() {
        return result;
    }
}
