package pk.com.renrovio.uwatch.networkhelper.responses;

import com.google.gson.JsonElement;

public class DailStepCountRespArray {

    private String code;
    // Any JSON value; callers re-parse result.toString() into their own types.
    private JsonElement result;

    public String getCode() {
        return code;
    }

    public JsonElement getResult() {
        return result;
    }
}
