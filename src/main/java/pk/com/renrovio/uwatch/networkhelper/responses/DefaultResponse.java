package pk.com.renrovio.uwatch.networkhelper.responses;

import com.google.gson.JsonElement;

public class DefaultResponse {

    private String code;
    private String desc;
    // Any JSON value; callers re-parse result.toString() into their own types.
    private JsonElement result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public JsonElement getResult() {
        return result;
    }
}
