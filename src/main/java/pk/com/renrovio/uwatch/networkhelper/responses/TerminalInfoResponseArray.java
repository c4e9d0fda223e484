package pk.com.renrovio.uwatch.networkhelper.responses;

import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;

public class TerminalInfoResponseArray {

    private String code;
    private String desc;
    private TerminalInfo result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public TerminalInfo getResult() {
        return result;
    }
}
