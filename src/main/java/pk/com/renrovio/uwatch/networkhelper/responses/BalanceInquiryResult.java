/*
 * Nests the remaining balances one level down, under the value key.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * Result of UWatch/ufonebalanceinquiry.
 */
public class BalanceInquiryResult {

    private UfonePostPrePaid value;

    public UfonePostPrePaid getValue() {
        return value;
    }
}
