package pk.com.renrovio.uwatch.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.entity.FenceDetail;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.Watches;

public class AppUtil {

    /**
     * Coordinates travel to and from the server as whole numbers of millionths of a degree.
     */
    private static final double LAT_LNG_FACTOR = 1000000d;

    public static LoginResponse getLoginData() {
        return DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);
    }

    /**
     * The current watch, or null when none is chosen.
     */
    public static TerminalInfo getTerminalData() {
        return DataHandler.getObjectPreferences(AppConstants.PREF_TERMINAL_DATA, TerminalInfo.class);
    }

    public static Watches getWatches() {
        return DataHandler.getObjectPreferences(AppConstants.PREF_WATCH_LIST_DATA, Watches.class);
    }

    /**
     * The login user name, stored by the login screen under AppConstants.USER_NAME.
     */
    public static String getUserName() {
        return DataHandler.getObjectPreferences(AppConstants.USER_NAME, String.class);
    }

    /**
     * The account's user name is the parent's phone number (login and registration check it with
     * isValidPhone).
     */
    public static String getParentPhone() {
        return getUserName();
    }

    public static String getTerminalName() {
        TerminalInfo terminalInfo = getTerminalData();
        return terminalInfo == null ? "" : terminalInfo.getName();
    }

    public static void logOut() {
        DataHandler.removePreferences(AppConstants.PREF_USER_DATA);
        reset();
    }

    public static void reset() {
        DataHandler.removePreferences(AppConstants.PREF_TERMINAL_DATA);
        DataHandler.removePreferences(AppConstants.PREF_WATCH_LIST_DATA);
    }

    public static boolean isValidPhone(String phone) {
        return phone.matches("\\d{" + AppConstants.PHONE_SIZE + "}");
    }

    public static boolean isValidWatchCID(String cid) {
        return cid.matches("\\d{" + AppConstants.WATCH_CID_SIZE + "}");
    }

    /**
     * At least 6 characters (string error_pass_length).
     */
    public static boolean isPassowrdValid(String password) {
        return password.length() >= 6;
    }

    public static boolean isPassowrdMatch(String password, String confirmPassword) {
        return password.equals(confirmPassword);
    }

    public static String getResponseCode(int code, Context context) {
        switch (code) {
            case AppConstants.ERROR_INVALID_UWATCH_CID:
                return AppConstants.ERROR_MSG_INVALID_UWATCH_CID;
            case AppConstants.ERROR_SIM_PAIRNG_ERROR:
                return AppConstants.ERROR_MSG_SIM_PAIRNG_ERROR;
            case AppConstants.ERROR_SIM_CONNECTION_TYPE:
                return AppConstants.ERROR_MSG_SIM_CONNECTION_TYPE;
            case AppConstants.ERROR_INVALID_SUBSCRIPTION:
                return AppConstants.ERROR_MSG_INVALID_SUBSCRIPTION;
            case AppConstants.ERROR_INACTIVE_PARENT_SIM:
                return AppConstants.ERROR_MSG_INACTIVE_PARENT_SIM;
            case AppConstants.ERROR_INACTIVE_UWATCH_SIM:
                return AppConstants.ERROR_MSG_INACTIVE_UWATCH_SIM;
            case AppConstants.ERROR_PARENT_UWATCH_SIM_PAIRING:
                return AppConstants.ERROR_MSG_PARENT_UWATCH_SIM_PAIRING;
            case AppConstants.ERROR_INVALID_UWATCH_PACKAGE:
                return AppConstants.ERROR_MSG_INVALID_UWATCH_PACKAGE;
            default:
                return context.getString(R.string.msg_error_code, code);
        }
    }

    /**
     * Reads the hour of an "HH:mm" time.
     */
    public static int getHours(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getMinutes(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    /**
     * The days of a week mask (Sunday 1 ... Saturday 64), keyed by their bit in Sunday-first order;
     * 127 gives the single entry 127 = every day.
     */
    public static HashMap<Integer, String> getWeeksFromSum(int week, Context context) {
        HashMap<Integer, String> days = new LinkedHashMap<>();
        if (week == AppConstants.All_DAYS) {
            days.put(AppConstants.All_DAYS, context.getString(R.string.every_day));
            return days;
        }
        // Index 1 is Sunday, as in Calendar.
        String[] names = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int bit = 1 << i;
            if ((week & bit) != 0) {
                days.put(bit, names[i + 1]);
            }
        }
        return days;
    }

    /**
     * For example "Mon, Fri", or the every-day text for 127.
     */
    public static String getDaysOfWeekDisplay(int week, Context context) {
        StringBuilder text = new StringBuilder();
        for (String day : getWeeksFromSum(week, context).values()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(day);
        }
        return text.toString();
    }

    /**
     * The name of the phone contact with this number, or null when there is none.
     */
    public static String getContactName(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * A circle fence description "lat,lng,radius".
     */
    public static FenceDetail parseFenceDesc(String fencingdesc) {
        String[] parts = fencingdesc.split(",");
        return new FenceDetail(parts[0], parts[1], parts[2]);
    }

    /**
     * A square fence description: four "lat,lng" corners joined by ";".
     */
    public static FenceDetailRectangle parseFenceDescRectangel(String fencingdesc) {
        String[] corners = fencingdesc.split(";");
        String[] c1 = corners[0].split(",");
        String[] c2 = corners[1].split(",");
        String[] c3 = corners[2].split(",");
        String[] c4 = corners[3].split(",");
        return new FenceDetailRectangle(c1[0], c1[1], c2[0], c2[1], c3[0], c3[1], c4[0], c4[1]);
    }

    /**
     * A server coordinate (millionths of a degree) in degrees; the inverse of
     * convertDecimalLatLngToLong.
     */
    public static Double parseLAtLng(String value) {
        return Double.parseDouble(value) / LAT_LNG_FACTOR;
    }

    public static long convertDecimalLatLngToLong(double degrees) {
        return Math.round(degrees * LAT_LNG_FACTOR);
    }

    /**
     * Distance in metres.
     */
    public static double distanceBetweenTwoLatLng(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    public static LatLng getCenerLatLng(double lat1, double lng1, double lat2, double lng2) {
        return new LatLng((lat1 + lat2) / 2, (lng1 + lng2) / 2);
    }

    /**
     * Bounds centred on center, latDistance metres from south to north and lngDistance metres from
     * west to east, as distanceBetweenTwoLatLng measures them (a degree is measured around center).
     */
    public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, int latDistance, int lngDistance) {
        double halfLat = latDistance / 2d / distanceBetweenTwoLatLng(center.latitude - 0.5, center.longitude, center.latitude + 0.5, center.longitude);
        double halfLng = lngDistance / 2d / distanceBetweenTwoLatLng(center.latitude, center.longitude - 0.5, center.latitude, center.longitude + 0.5);
        return new LatLngBounds(new LatLng(center.latitude - halfLat, center.longitude - halfLng),
                new LatLng(center.latitude + halfLat, center.longitude + halfLng));
    }

    /**
     * Draws a view that was inflated without a parent (so never laid out) into a bitmap of its own
     * wrap-content size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the address of latLng into textView (address line, then the city on the next line);
     * the coordinates when the Geocoder finds nothing.
     */
    public static void getAddressFromLatLng(Context context, LatLng latLng, TextView textView) {
        textView.setText(findAddress(context, latLng, "\n"));
    }

    public static void getAddressFromLatLngOneLine(Context context, LatLng latLng, TextView textView) {
        textView.setText(findAddress(context, latLng, ", "));
    }

    private static String findAddress(Context context, LatLng latLng, String separator) {
        String text = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                String line = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                if (line != null) {
                    text = line;
                }
                if (city != null) {
                    text = text.isEmpty() ? city : text + separator + city;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.isEmpty() ? latLng.latitude + ", " + latLng.longitude : text;
    }

    public static int getPixelsFromDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
