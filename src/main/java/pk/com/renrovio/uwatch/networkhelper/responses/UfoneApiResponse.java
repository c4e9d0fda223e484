/*
 * Response with a status code, a description and a UfoneAPI result that carries the subscription
 * date.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class UfoneApiResponse {

    private String code;
    private String desc;
    private UfoneAPI result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public UfoneAPI getResult() {
        return result;
    }
}
