/*
 * Remaining data, on-net voice and SMS balances, each kept as the string the server sends, nested
 * under value in BalanceInquiryResult.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class UfonePostPrePaid {

    private String remainingdata;
    private String remainingonnetvoice;
    private String remainingsms;

    public String getRemainingData() {
        return remainingdata;
    }

    public String getRemainingOnNetVoice() {
        return remainingonnetvoice;
    }

    public String getRemainingSMS() {
        return remainingsms;
    }
}
