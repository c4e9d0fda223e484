package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * Answer of UWatch/getterminal. No code reads it yet, so it has no fields.
 */
public class GetTerminalDataResponse {
}
