/*
 * Response wrapping a status code and the listed detach notices, each one a DetachNoticeQuery.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

public class DetachNoticeResponse {

    private String code;
    private List<DetachNoticeQuery> result;

    public String getCode() {
        return code;
    }

    public List<DetachNoticeQuery> getResult() {
        return result;
    }
}
