/*
 * Wraps the balance inquiry answer: a status code plus the BalanceInquiryResult read from result.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class BalanceInquiryDefaultResponse {

    private String code;
    private BalanceInquiryResult result;

    public String getCode() {
        return code;
    }

    public BalanceInquiryResult getResult() {
        return result;
    }
}
