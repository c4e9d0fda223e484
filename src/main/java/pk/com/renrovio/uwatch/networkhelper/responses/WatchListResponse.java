/*
 * One watch list entry that holds only its terminal id and user-terminal id. It is Serializable,
 * so Java serialization can carry it.
 */
package pk.com.renrovio.uwatch.networkhelper.responses;

import java.io.Serializable;

public class WatchListResponse implements Serializable {

    private String terminalid;
    private String userterminalid;

    public String getTerminalid() {
        return terminalid;
    }

    public String getUserterminalid() {
        return userterminalid;
    }
}
