/*
 * Result body that holds only the subscription date string.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class UfoneAPI {

    private String subscriptiondate;

    public String getSubscriptionDate() {
        return subscriptiondate;
    }
}
