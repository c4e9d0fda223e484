package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * The answer of addwatch: one watch, like TerminalInfoResponse.
 */
public class TerminalInfoResponseArray extends TerminalInfoResponse {
}
