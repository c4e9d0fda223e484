package pk.com.renrovio.uwatch.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time and date texts. Times sent to the server are "HH:mm"; the server's location time is
 * "yyyy-MM-dd HH:mm:ss"; the carrier's subscription date is like "24-feb-2016" (dd-MMM-yyyy), and
 * its "British" form is dd/MM/yyyy.
 */
public class DateUtil {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String UFONE_DATE = "dd-MMM-yyyy";
    private static final String BRITISH_DATE = "dd/MM/yyyy";
    private static final String SHOW_TIME = "hh:mm a";
    private static final String SHOW_DATE = "dd MMM yyyy";
    private static final String SHOW_DATE_TIME = "dd MMM yyyy hh:mm a";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
    }

    public static String formateDateToHourMinute(int hour, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    public static String formateDateToHourMinuteAMpM(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return format(SHOW_TIME, calendar.getTime());
    }

    public static String formateDateToHourMinuteAmPM(long millis) {
        return format(SHOW_TIME, new Date(millis));
    }

    public static String formateLongToOnlyDate(long millis) {
        return format(SHOW_DATE, new Date(millis));
    }

    public static String formateLongToShowDateAlert(long millis) {
        return format(SHOW_DATE_TIME, new Date(millis));
    }

    /**
     * The server's "yyyy-MM-dd HH:mm:ss" time for display; other text is shown as it is.
     */
    public static String formateToShowDate(String dateTime) {
        try {
            return format(SHOW_DATE_TIME, parse(SERVER_DATE_TIME, dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * "24-feb-2016" becomes "24/02/2016"; other text is returned as it is.
     */
    public static String fromufonetoBritish(String subscriptionDate) {
        try {
            return format(BRITISH_DATE, parse(UFONE_DATE, subscriptionDate));
        } catch (ParseException e) {
            return subscriptionDate;
        }
    }

    /**
     * The date the subscription is paid until, for display: "24/02/2016" becomes "24 Feb 2016".
     */
    public static String formatSubscriptionTillDate(String britishDate) {
        try {
            return format(SHOW_DATE, parse(BRITISH_DATE, britishDate));
        } catch (ParseException e) {
            return britishDate;
        }
    }

    /**
     * True when the subscription's paid-until date (dd/MM/yyyy) is today or past, so it needs
     * renewing. False for text that is not such a date (e.g. "" before the status has loaded).
     */
    public static boolean checkRenewalStatus(String britishDate) {
        try {
            return parse(BRITISH_DATE, britishDate).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
