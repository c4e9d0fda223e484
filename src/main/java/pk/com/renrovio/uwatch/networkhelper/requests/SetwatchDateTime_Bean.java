/*
 * Request body that adds a datetime string to the terminal id, user key and user-terminal id. The
 * superclass constructor stores those three ids.
 */
package pk.com.renrovio.uwatch.networkhelper.requests;

public class SetwatchDateTime_Bean extends GetTerminal {

    // "yyyy-MM-dd HH:mm"
    private String datetime;

    public SetwatchDateTime_Bean(String terminalid, String userkey, String userterminalid, String datetime) {
        super(terminalid, userkey, userterminalid);
        this.datetime = datetime;
    }
}
