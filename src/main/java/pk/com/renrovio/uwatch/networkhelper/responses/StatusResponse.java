/*
 * Holds only the subscription date string read from a response.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

public class StatusResponse {

    private String subscriptiondate;

    public String getSubscriptionDate() {
        return subscriptiondate;
    }
}
