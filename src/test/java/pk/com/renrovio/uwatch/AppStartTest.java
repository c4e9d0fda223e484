/*
 * Finds the activity that the manifest marks as MAIN/LAUNCHER, builds it with the launch intent as
 * Android would, and checks that it is the login screen. Its visible texts are gathered and
 * printed with the server address, so a run shows what a user first sees.
 */
package pk.com.renrovio.uwatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pk.com.renrovio.uwatch.activity.LoginActivity;

import static org.junit.Assert.assertEquals;

/**
 * The app's start, as Android starts it: the manifest's MAIN/LAUNCHER activity, with the server
 * address pointed at the watch-server stand-in. It prints which screen shows and its texts.
 * README: mvn test -Dtest=AppStartTest
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager instead of naming LoginActivity makes the test
        // fail if the manifest launches a different screen.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Server stand-in: " + System.getProperty("uwatch.host"));
        System.out.println("Screen shown: " + activity.getClass().getSimpleName() + texts);
        assertEquals(LoginActivity.class, activity.getClass());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks every ancestor, so texts inside hidden groups are left out.
        if (view instanceof TextView && view.isShown()) {
            // An empty field contributes its hint instead.
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append("\n  ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
