package pk.com.renrovio.uwatch.networkhelper.responses;

import java.util.List;

import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;

/**
 * The user's watch list and the details loaded for each entry, stored together.
 */
public class Watches {

    private List<WatchListResponse> watchlist;
    private List<TerminalInfo> terminalinfos;

    public Watches(List<WatchListResponse> watchlist) {
        this.watchlist = watchlist;
    }

    public List<TerminalInfo> getTerminalInfos() {
        return terminalinfos;
    }

    public void setTerminalInfos(List<TerminalInfo> terminalInfos) {
        this.terminalinfos = terminalInfos;
    }
}
