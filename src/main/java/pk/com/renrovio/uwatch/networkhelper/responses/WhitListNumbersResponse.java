/*
 * Response with a status code and the white-list entries in result, each one a
 * GetWhilteListResponse.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

public class WhitListNumbersResponse {

    private String code;
    private List<GetWhilteListResponse> result;

    public String getCode() {
        return code;
    }

    public List<GetWhilteListResponse> getResult() {
        return result;
    }
}
