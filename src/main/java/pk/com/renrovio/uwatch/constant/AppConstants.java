/*
 * Gathers the app's shared constant values in one holder class: preference and intent-extra keys,
 * push-notification type values and field names, numeric error codes with matching messages,
 * weekday bit flags, map and image sizes, and asset page paths. It has no logic and no instances.
 * Callers read the static fields directly.
 */
package pk.com.renrovio.uwatch.constant;

public class AppConstants {

    public static final int IMAGE_HEGHIT = 200;
    public static String PREF_USER_REMEMBER_ME = "pintref_user_data_remeber_me";
    public static String PREF_USER_DATA = "pref_user_data";
    public static String PREF_WATCH_LIST_DATA = "pref_watch_list_data";
    public static String PREF_TERMINAL_DATA = "pref_terminal_data";
    public static String EXTRA_WATCH_DATA = "watch_data";
    public static String EXTRA_WATCH_NAME = "watch_name";
    public static final String IS_KEY_SENT_TO_USER = "isKeySent";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String USER_NAME = "username";

    public static final String PREF_WATCH_RING_VOLUME = "ringvolume";
    public static final String PREF_WATCH_CALL_VOLUME = "callvolume";

    public static final String PREF_TRACKING_MODE_MANUAL = "tracking_mode";

    /**
     * Neither timeout carries a unit in its type, so the code that passes them on decides the
     * unit. READ_TIMEOUT is written as 3 * 60, which evaluates to 180.
     */
    public static final long TIMEOUT_CONNECT = 15;
    public static final long READ_TIMEOUT = 3 * 60;

    public static final int ACTION_TYPE_ENER = 1;
    public static final int ACTION_TYPE_EXIT = 2;
    public static final int ACTIVITY_RESULT = 1;
    /**
     * Each weekday is a distinct power of two, from 1 for Sunday to 64 for Saturday, so any set of
     * days fits in one int mask. All_DAYS is 127, which is 1+2+4+8+16+32+64, so every day's bit is
     * set. For example, Monday plus Friday is 2 | 32 = 34, and (34 & WeekDayFriday) != 0 is true.
     */
    public static final int All_DAYS = 127;
    public static final int WeekDaySunday = 1;
    public static final int WeekDayMonday = 2;
    public static final int WeekDayTuesday = 4;
    public static final int WeekDayWednesday = 8;
    public static final int WeekDayThursday = 16;
    public static final int WeekDayFriday = 32;
    public static final int WeekDaySaturday = 64;

    /**
     * These codes are strings, so comparing them needs equals rather than ==.
     */
    public static final String POSTPAID_CODE = "212";
    public static final String PREPAID_CODE = "210";

    public static final String ETRA_ALARM = "extra_alarm";
    public static final String ETRA_FENCE = "extra_geo_fence";
    public static final String WATCH_ADDED_EXTRA = "extra_add_watch";
    public static final String ETRA_NOTIGY_MESSAGE = "extra_notify_message";
    public static final String ETRA_DETACH_NOTICE = "detach_notice";

    public static final String ITYPE_PUSH_SUBWAY_FENCE = "push_subway_fenc";
    public static final String ITYPE_PUSH_SOS = "push_sos";
    public static final String ITYPE_PUSH_LOWBAT = "lowbat";
    public static final String ITYPE_PUSH_CHAT = "chat";
    public static final String ITYPE_PUSH_DETATCHED = "detached";
    public static final String ITYPE_CONTENT_REPLY = "contentreply";

    public static final String NOTIFICATION_ITYPE = "itype";
    public static final String NOTIFICATION_KEY = "key";
    public static final String NOTIFICATION_SN = "sn";
    public static final String NOTIFICATION_SDATA = "sdata";
    public static final String NOTIFICATION_TIME = "time";

    public static final int POSITION_GPS = 1;
    public static final int POSITION_LBS = 2;

    public static final String FILE_NAME_SHARED_PREF = "InnervuePrefsFile";

    public static final String PREF_USER_CRED = "user_cred_data";
    public static final int PHONE_SIZE = 12;
    public static final int WATCH_CID_SIZE = 14;

    public static final int DEVICE_REQUEST_FAILED = 2;

    /**
     * The codes run from 202 to 209 with no 201, and they are not declared in numeric order. Each
     * has a same-named ERROR_MSG_ string below, but nothing here links a code to its message, so a
     * new code needs its message added separately.
     */
    public static final int ERROR_INVALID_SUBSCRIPTION = 205;
    public static final int ERROR_INVALID_UWATCH_CID = 202;
    public static final int ERROR_SIM_PAIRNG_ERROR = 203;
    public static final int ERROR_SIM_CONNECTION_TYPE = 204;
    public static final int ERROR_INACTIVE_PARENT_SIM = 206;
    public static final int ERROR_INACTIVE_UWATCH_SIM = 207;
    public static final int ERROR_PARENT_UWATCH_SIM_PAIRING = 208;
    public static final int ERROR_INVALID_UWATCH_PACKAGE = 209;


    public static final String ERROR_MSG_INVALID_SUBSCRIPTION = "Invalid UWatch Subscription";
    public static final String ERROR_MSG_INVALID_UWATCH_CID= "Invalid UWatch CID";
    public static final String ERROR_MSG_SIM_PAIRNG_ERROR = "UWatch CID - UWatch SIM Pairing Error";
    public static final String ERROR_MSG_PARENT_UWATCH_SIM_PAIRING = "Parent- UWatch SIM Pairing Error";
    public static final String ERROR_MSG_SIM_CONNECTION_TYPE = "Parent & UWatch SIM Connection Type Error";
    public static final String ERROR_MSG_INACTIVE_PARENT_SIM = "Inactive Parent SIM Error";
    public static final String ERROR_MSG_INACTIVE_UWATCH_SIM = "Inactive UWatch SIM Error";
    public static final String ERROR_MSG_INVALID_UWATCH_PACKAGE = "Invalid UWatch Package";


    public static final String HELP_PATH = "file:///android_asset/help.html";
    public static final String TERMS_CONDITIONS_PATH = "file:///android_asset/termsandconditions.html";

    public static int FEMALE = 2;
    public static int MALE = 1;
    public static final float TILT_ANGLE = 60f;
    public static final float CAMERA_ZOOM = 14f;

    public static final double LBS_ACCURACY_RADIUS = 1000;

    /**
     * TOTAL_ALLOWED_NUMBERS, TimeZoneDiff and IMAGE_WIDTH, like the other non-final statics here,
     * can be reassigned at runtime. Any assignment changes the value for every later reader in the
     * process.
     */
    public static int TOTAL_ALLOWED_NUMBERS = 3;
    public static int TimeZoneDiff = -3;
    /**
     * This matches IMAGE_HEGHIT at 200, but unlike it, this field is not final.
     */
    public static int IMAGE_WIDTH = 200;


}
