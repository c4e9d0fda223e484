package pk.com.renrovio.uwatch.networkhelper.responses;

/**
 * The answer of querystepsdaylist: the result is re-parsed as a list of StepCount, like DefaultResponse's.
 */
public class DailStepCountRespArray extends DefaultResponse {
}
