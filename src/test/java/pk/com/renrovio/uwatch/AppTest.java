package pk.com.renrovio.uwatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import pk.com.renrovio.uwatch.activity.DrawerActivity;
import pk.com.renrovio.uwatch.activity.LoginActivity;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.UWatchEndpointInterface;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.requests.UserRegistration;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import standin.server.WatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh watch-server stand-in on 127.0.0.1, with the
 * app's server address (uwatch.host) pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PARENT = "923001234567";
    protected static final String PASSWORD = "secret1";
    /** The first watch of stubs/server/device-data.json and its SIM number. */
    protected static final String CID = "86421000000011";
    protected static final String SIM = "923310000011";
    protected static final String CID2 = "86421000000022";
    protected static final String SIM2 = "923310000022";

    protected WatchServer server;
    protected UWatchEndpointInterface api;

    @Before
    public void startServer() throws IOException {
        server = WatchServer.start(0, dataFile());
        System.setProperty("uwatch.host", "http://127.0.0.1:" + server.getPort());
        api = NetworkUtil.getUwatchEndpointInterface();
    }

    /** The device data the stand-in starts with. */
    protected File dataFile() throws IOException {
        return new File("stubs/server/device-data.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: Retrofit posts its callbacks there. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the app at a server that takes the next request and answers nothing until the latch
     * is counted down; then the connection drops, as on a lost network.
     */
    protected static CountDownLatch holdRequests() throws IOException {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final CountDownLatch release = new CountDownLatch(1);
        Thread held = new Thread() {
            public void run() {
                try {
                    Socket request = socket.accept();
                    release.await();
                    request.close();
                    socket.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        held.setDaemon(true);
        held.start();
        System.setProperty("uwatch.host", "http://127.0.0.1:" + socket.getLocalPort());
        return release;
    }

    /** Waits until the dialog is closed: the request callbacks close their progress dialog first. */
    public static void awaitClosed(final android.app.Dialog dialog) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    /** Waits until the activity has started another one, and returns that intent. */
    public static Intent nextStarted(final Activity activity) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity's next Toast shows, and returns its text. */
    public static String toast() {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowToast.getLatestToast() != null;
            }
        });
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** An account for PARENT, made through the endpoints the registration screens call. */
    protected void register(String parent) throws IOException {
        String sub = api.getUserVerificationCod(new UserVerification(parent, SIM, CID)).execute().body().getResult().getSubscriptionDate();
        assertEquals("0", api.registerUser(new UserRegistration(parent, SIM, CID, parent, server.outbox.get(parent), PASSWORD, sub))
                .execute().body().getCode());
    }

    /** Binds a watch to the account, through the endpoint the add-watch screens call. */
    protected void addWatch(String parent, String cid, String sim) throws IOException {
        LoginResponse login = new com.google.gson.Gson().fromJson(api.loginUser(
                new pk.com.renrovio.uwatch.networkhelper.requests.UserLogin(parent, PASSWORD)).execute().body().getResult().toString(), LoginResponse.class);
        TerminalInfo info = new TerminalInfo();
        info.setImei(cid);
        info.setMobile(sim);
        info.setUserid(login.getUserId());
        info.setUserkey(login.getUserKey());
        info.setTerminalname("Ali");
        info.setRelation("Father");
        assertEquals("0", api.addWatch(info).execute().body().getCode());
    }

    /** Logs in through the login screen and waits for the main screen's start. */
    protected Intent logIn(String parent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, parent);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.loginButton);
        return nextStarted(login);
    }

    /**
     * An account with the first sample watch, logged in, and the main screen opened until it has
     * stored that watch as the current one.
     */
    protected DrawerActivity openMainScreen() throws IOException {
        register(PARENT);
        addWatch(PARENT, CID, SIM);
        Intent main = logIn(PARENT);
        ActivityController<DrawerActivity> drawer = Robolectric.buildActivity(DrawerActivity.class, main).setup();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtil.getTerminalData() != null && AppUtil.getWatches() != null;
            }
        });
        return drawer.get();
    }
}
