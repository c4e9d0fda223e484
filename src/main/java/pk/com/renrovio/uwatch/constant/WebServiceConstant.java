/*
 * Holds string constants for calls to the backend service: relative endpoint paths, response codes
 * returned as strings, Cache-Control header values and user-facing error messages, plus two int
 * network status codes. Each endpoint path is relative, so it must be resolved against a base URL
 * before use. UWATCH_IMAGE_PREFEX is the exception, since it is a full URL. DEBUG_MODE is the only
 * field that is not final, so it can be switched at runtime.
 */
package pk.com.renrovio.uwatch.constant;

public class WebServiceConstant {

    public static boolean DEBUG_MODE = true;

    /**
     * Response codes are compared as strings, so a reply's code must be matched with equals. "0"
     * means success. For example, a reply code of "5" equals CODE_WATCH_ALREADY_ADDED and "101"
     * equals CODE_REACH_FULL_LIMIT.
     */
    public static final String CODE_REGISTRATION_FAILED = "102";
    public static final String SUCCESS = "0";
    public static final String CODE_ALREADY_EXIST = "2";
    public static final String CODE_PHONE_EXIST = "4";
    public static final String CODE_WATCH_ALREADY_ADDED = "5";
    public static final String CODE_REACH_FULL_LIMIT = "101";
    public static final String TERMINAL_ADD_FAIL = "300";
    public static final String CODE_INVALID_REQUEST = "100";

    /**
     * These are standard Cache-Control header values. "no-cache" makes a cache revalidate before
     * reusing a response, and "private" keeps shared caches from storing it.
     */
    public static final String CACHE_CONTROL_NO_CACHE = "no-cache";
    public static final String CACHE_CONTROL_PRIVATE = "private";


    /**
     * Paths have no leading slash, so when one is resolved as a relative URL, the base must end
     * with '/'. Otherwise the base's last segment is replaced rather than extended.
     */
    public static final String END_POINT_LOGIN = "UWatch/login";
    public static final String END_POINT_REGISTER = "UWatch/register";
    public static final String END_POINT_GET_VALID_CODE = "UWatch/getValidCode";
    public static final String END_POINT_FORGET_PASSWORD = "UWatch/forgetpassword";

    public static final String END_QUERY_TERMINAL = "UWatch/queryuserterminalinfo";
    public static final String END_POINT_CHANGE_PASSWORD = "UWatch/changepassword";
    public static final String END_GET_TERMINAL_LIST = "UWatch/terminallist";
    public static final String END_GET_TERMINAL = "UWatch/getterminal";
    /**
     * END_ADD_TERMINAL and END_POINT_ADD_TERMINAL hold the same path, so both names reach one
     * endpoint. Editing one does not change the other.
     */
    public static final String END_ADD_TERMINAL = "UWatch/addterminal";
    public static final String END_POINT_ADD_TERMINAL = "UWatch/addterminal";

    public static final String END_SHUT_DOWN = "UWatch/shutdown";
    public static final String END_RESET = "UWatch/reset";

    public static final String END_SET_SMS_OPEN_ALARM = "UWatch/setsmsopenalarm";

    public static final String END_POINT_CHECK_TERMINAL = "UWatch/checkterminal";

    /**
     * This path equals END_POINT_GET_LATEST_POSITION below, and the same rule holds: the two
     * literals are independent, so keep them in step when changing either.
     */
    public static final String END_GET_LATEST_LOC = "UWatch/getlatestposition";

    public static final String END_GET_WATCH_STATUS = "UWatch/getpendingwatch";
    public static final String END_ADD_WATCH = "UWatch/addwatch";
    /**
     * Despite its CMD_ prefix, this holds a slash-separated path like the END_ entries around it.
     */
    public static final String CMD_QUERY_DETACH_NOTICE = "UWatch/querydetachnotice";



    public static final String END_POINT_UPDATE_USER_INFO = "UWatch/updateuserinfo";
    public static final String END_POINT_QUERY_WATCHER_LIST = "UWatch/caringlist";
    public static final String END_POINT_SET_VOLUME = "UWatch/setvolume";
    public static final String END_POINT_GET_WATCH_NOTIFICATION = "UWatch/getwatchnotification";
    public static final String END_POINT_GET_GUARDING_INFORMATION = "UWatch/getguardinginformation";
    public static final String END_POINT_GET_SYSTEM_INFORMATION = "UWatch/getsysteminformation";
    public static final String END_POINT_UPDATE_TERMINAL_INFO = "UWatch/updateterminalinfo";

    public static final String END_POINT_UPDATE_DEVICE_ID = "UWatch/updatedeviceid";



    public static final String END_POINT_DELETE_WHITE_LIST = "UWatch/deletewhitelist";
    public static final String END_POINT_UPDATE_WHITE_LIST = "UWatch/updatewhitelist";
    public static final String END_POINT_SAVE_WHITE_LIST = "UWatch/savewhiltelist";
    public static final String END_POINT_QUERY_WHITE_LIST = "UWatch/querywhitellist";
    public static final String END_POINT_CHECK_TRACKING_HISTORY = "UWatch/checktrackinghistory";
    public static final String END_POINT_QUERY_STEP_COUNT = "UWatch/querystepcount";
    public static final String END_POINT_QUERY_STEP_DAY_COUNT = "UWatch/querystepsdaylist";
    public static final String END_POINT_SET_DATETIME = "UWatch/setdatetime";

    public static final String END_POINT_GET_PUSH_NOTIFICATION_QUANTITY = "UWatch/getpushnotificationquantity";
    public static final String END_POINT_GET_LATEST_POSITION = "UWatch/getlatestposition";
    public static final String END_POINT_DELETE_WATCH_NOTIFICATION = "UWatch/deletewatchnotification";
    public static final String END_POINT_DELETE_CHILD_IMAGE = "UWatch/deletechildimage";
    public static final String END_POINT_GET_SUB_DATE = "UWatch/getsubscriptiondate";
    public static final String END_POINT_UFONE_BALANCE_INQUIRY = "UWatch/ufonebalanceinquiry";


    public static final String END_POINT_UPDATE_ALARM_SETTING = "UWatch/updatealarmsetting";
    public static final String END_POINT_CHECK_ALARM_SETTING = "UWatch/checkalarmsetting";
    public static final String END_POINT_SAVE_ALARM = "UWatch/savealarm";
    public static final String END_POINT_DELETE_ALARM_SETTING = "UWatch/deletealarmsetting";

    /**
     * Unlike the relative paths, this is an absolute URL with host and port. It ends in '/', so an
     * image file name can be appended directly.
     */
    public static final String UWATCH_IMAGE_PREFEX = "http://203.0.113.10:80/UWatch/image/";

    public static final String END_POINT_GET_GEO_FENCE = "UWatch/getgeofence";
    public static final String CMD_GET_GEO_FENCE = "UWatchgetfencinglist";
    public static final String CMD_SAVE_GEO_FENCE = "UWatchsavefencing";
    public static final String END_POINT_SAVE_GEO_FENCE = "UWatch/savegeofence";
    public static final String END_POINT_UPDATE_GEO_FENCE = "UWatch/updategeofence";
    public static final String END_POINT_DELETE_GEO_FENCE = "UWatch/deletegeofence";
    public static final String END_POINT_DETACH_NOTICE = "UWatch/detachnotice";
    public static final String END_POINT_SAVE_DETACH_NOTICE = "UWatch/savedetachnotice";
    public static final String END_POINT_DELETE_DETACH_NOTICE= "UWatch/deletedetachnotice";
    public static final String END_POINT_UPDATE_DETACH_NOTICE= "UWatch/updatedetachnotice";


    /**
     * These are further string codes from the same set as those at the top of the class, and
     * neither value repeats one declared there.
     */
    public static final String INCORRECT_PASSWORD = "1";
    public static final String WRONG_VERIFICATION = "6";

    public static final String RESPONSE_SERVER_SIDE = "Server error. Please try later. If problem persists, contact your administrator. Error code: ??.";
    public static final String RESPONSE_CLIENT_SIDE = "Unable to connect to Server. Please try later. If problem persists, contact your administrator. Error code: ??.";

    /**
     * These are fixed messages meant for display to the user. Two of them speak of WiFi
     * specifically rather than of connectivity in general.
     */
    public static final String ERROR_SERVICE_NO_INTERNET = "Unable to connect to server. Please check your internet connection.";
    public static final String ERROR_INTERNET_NOT_FOUND = "Not connected to WiFi network";
    public static final String ERROR_SERVICE_NOT_RESPONDE = "Server did not respond. Please try later.";
    public static final String ERROR_SERVICE_REQUEST_AUTHENTICATION = "Authentication failure.";
    public static final String ERROR_SERVICE_SENDING_REQUEST = "Unable to send request. Please try later.";
    public static final String ERROR_SERVICE_REQUEST_RESPONDE = "Request error. Please try later.";
    public static final String ERROR_WIFI_NOT_CONNECTED = "WiFi is not enabled";

    /**
     * Unlike the string response codes, these status values are ints and can be compared with ==.
     */
    public static final int NETWORK_STATUS_SUCCESS = 1;
    public static final int NETWORK_STATUS_FAILED = 2;
    /**
     * "UWatch" is the leading text of every path string above. Those strings are literals that do
     * not reference this field, so changing it alters none of them.
     */
    public static final String WEBSERVICE_PROJECT_PREFIX = "UWatch";

}
