package pk.com.renrovio.uwatch.networkhelper.requests;

/**
 * Body of UWatch/updateuserinfo. No code builds one yet, so it has no fields.
 */
public class UpdateUserInfo {
}
