/*
 * Checks the pure rules behind the screens by calling AppUtil and DateUtil directly with known
 * inputs. The rules covered are input validation, weekday bit masks, fixed-point coordinates and
 * fence descriptions, response-code texts, and time and date formatting. The test runs under
 * Robolectric only to get an application Context, from which the day names and message texts are
 * resolved.
 */
package pk.com.renrovio.uwatch;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import pk.com.renrovio.uwatch.entity.FenceDetail;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;
import pk.com.renrovio.uwatch.util.FenceDetailRectangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on, through AppUtil and DateUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application, used to resolve string resources such as day names and response
     * texts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneCidAndPasswordChecks() {
        // A phone number must be exactly twelve digits: eleven or thirteen digits fail, and so
        // does a leading plus even at twelve characters.
        assertTrue(AppUtil.isValidPhone("923001234567"));
        assertFalse(AppUtil.isValidPhone("92300123456"));
        assertFalse(AppUtil.isValidPhone("9230012345678"));
        assertFalse(AppUtil.isValidPhone("+92300123456"));
        // A watch CID must be fourteen digits; thirteen digits fail, and so does a letter in the
        // last place.
        assertTrue(AppUtil.isValidWatchCID("86421000000011"));
        assertFalse(AppUtil.isValidWatchCID("8642100000001"));
        assertFalse(AppUtil.isValidWatchCID("8642100000001a"));
        // A password needs at least six characters, and matching is case-sensitive.
        assertTrue(AppUtil.isPassowrdValid("123456"));
        assertFalse(AppUtil.isPassowrdValid("12345"));
        assertTrue(AppUtil.isPassowrdMatch("secret1", "secret1"));
        assertFalse(AppUtil.isPassowrdMatch("secret1", "Secret1"));
    }

    @Test
    public void weekMask() {
        // Days are single bits: Sunday is 1, Monday 2, and so on up to Saturday 64. So 2 | 32 = 34
        // splits into the keys 2 and 32, shown as Mon, Fri in bit order.
        HashMap<Integer, String> days = AppUtil.getWeeksFromSum(2 | 32, context);
        assertEquals(Arrays.asList(2, 32), Arrays.asList(days.keySet().toArray()));
        assertEquals("Mon, Fri", AppUtil.getDaysOfWeekDisplay(2 | 32, context));
        assertEquals("Sun, Sat", AppUtil.getDaysOfWeekDisplay(1 | 64, context));
        assertEquals("Sun, Mon, Tue, Wed, Thu, Fri", AppUtil.getDaysOfWeekDisplay(63, context));
        // 127 sets all seven bits and comes back as the single key 127, shown as the every_day
        // string instead of seven names.
        assertEquals(Arrays.asList(127), Arrays.asList(AppUtil.getWeeksFromSum(127, context).keySet().toArray()));
        assertEquals(context.getString(R.string.every_day), AppUtil.getDaysOfWeekDisplay(127, context));
    }

    /** Descriptions built as the fence screen builds them read back to the same points. */
    @Test
    public void fenceDescriptionsAndCoordinates() {
        // Coordinates are stored as integers in millionths of a degree: 33.684422 gives 33684422,
        // and digits beyond six decimals are dropped, so -73.0478821 gives -73047882.
        assertEquals(33684422L, AppUtil.convertDecimalLatLngToLong(33.684422));
        assertEquals(-73047882L, AppUtil.convertDecimalLatLngToLong(-73.0478821));
        assertEquals(73.047882, AppUtil.parseLAtLng("73047882"), 1e-9);

        // A circle fence description is lat,lng,radius; reading it back gives the latitude and
        // longitude as strings of millionths and the radius as text.
        FenceDetail circle = AppUtil.parseFenceDesc(AppUtil.convertDecimalLatLngToLong(33.684422) + ","
                + AppUtil.convertDecimalLatLngToLong(73.047882) + "," + 500);
        assertEquals(33.684422, AppUtil.parseLAtLng(circle.getLat()), 1e-9);
        assertEquals(73.047882, AppUtil.parseLAtLng(circle.getLng()), 1e-9);
        assertEquals("500", circle.getDistance());

        // The four corners are joined in order as lat,lng pairs separated by semicolons, which is
        // the shape the rectangle parser reads.
        double[][] corners = {{33.1, 73.1}, {33.1, 73.2}, {33.2, 73.2}, {33.2, 73.1}};
        StringBuilder desc = new StringBuilder();
        for (double[] c : corners) {
            desc.append(desc.length() > 0 ? ";" : "").append(AppUtil.convertDecimalLatLngToLong(c[0]))
                    .append(",").append(AppUtil.convertDecimalLatLngToLong(c[1]));
        }
        FenceDetailRectangle square = AppUtil.parseFenceDescRectangel(desc.toString());
        String[] read = {square.getLatCorner1(), square.getLngCorner1(), square.getLatCorner2(), square.getLngCorner2(),
                square.getLatCorner3(), square.getLngCorner3(), square.getLatCorner4(), square.getLngCorner4()};
        // Index i maps to corner i / 2 and coordinate i % 2; for example, i = 5 is the longitude
        // of the third corner.
        for (int i = 0; i < 8; i++) {
            assertEquals(corners[i / 2][i % 2], AppUtil.parseLAtLng(read[i]), 1e-9);
        }
    }

    @Test
    public void responseCodeTexts() {
        String[] texts = {"Invalid UWatch CID", "UWatch CID - UWatch SIM Pairing Error",
                "Parent & UWatch SIM Connection Type Error", "Invalid UWatch Subscription", "Inactive Parent SIM Error",
                "Inactive UWatch SIM Error", "Parent- UWatch SIM Pairing Error", "Invalid UWatch Package"};
        // Codes 202 to 209 each have a fixed text, texts[code - 202]; an unlisted code such as 210
        // falls back to msg_error_code with the number filled in.
        for (int code = 202; code <= 209; code++) {
            assertEquals(texts[code - 202], AppUtil.getResponseCode(code, context));
        }
        assertEquals(context.getString(R.string.msg_error_code, 210), AppUtil.getResponseCode(210, context));
    }

    @Test
    public void timesAndDates() {
        // A time is an HH:mm string, split here into its hour and its minute.
        assertEquals(7, AppUtil.getHours("07:45"));
        assertEquals(45, AppUtil.getMinutes("07:45"));
        assertEquals("07:05", DateUtil.formateDateToHourMinute(7, 5));
        assertEquals("01:05 PM", DateUtil.formateDateToHourMinuteAMpM(13, 5));
        // Hour 13 becomes 01 PM, and hour 0 becomes 12 AM rather than 00.
        assertEquals("12:00 AM", DateUtil.formateDateToHourMinuteAMpM(0, 0));
        assertEquals("02 May 2024 02:30 PM", DateUtil.formateToShowDate("2024-05-02 14:30:00"));

        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and keeps the current seconds; the
        // expected texts show only minutes, so the seconds do not affect them.
        calendar.set(2024, Calendar.MAY, 2, 9, 15);
        assertEquals("02 May 2024 09:15 AM", DateUtil.formateLongToShowDateAlert(calendar.getTimeInMillis()));
        assertEquals("02 May 2024", DateUtil.formateLongToOnlyDate(calendar.getTimeInMillis()));

        // Subscription dates arrive as day, month name and year separated by dashes; they are
        // turned into dd/MM/yyyy and then shown with a short month name.
        assertEquals("24/02/2016", DateUtil.fromufonetoBritish("24-feb-2016"));
        assertEquals("24 Feb 2016", DateUtil.formatSubscriptionTillDate("24/02/2016"));
        // Renewal is due for a past date, but not for a far-future one and not for an empty
        // string.
        assertTrue(DateUtil.checkRenewalStatus("24/02/2016"));
        assertFalse(DateUtil.checkRenewalStatus("24/02/2999"));
        assertFalse(DateUtil.checkRenewalStatus(""));
    }
}
