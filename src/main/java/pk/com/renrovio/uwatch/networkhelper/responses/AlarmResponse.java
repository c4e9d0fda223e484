/*
 * Response that holds a status code and the list of alarms in result.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

public class AlarmResponse {

    private String code;
    private List<Alarm> result;

    public String getCode() {
        return code;
    }

    public List<Alarm> getResult() {
        return result;
    }
}
