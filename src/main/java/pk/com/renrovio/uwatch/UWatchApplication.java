package pk.com.renrovio.uwatch;

import android.app.Application;

import pk.com.renrovio.uwatch.util.DataHandler;

/**
 * Gives DataHandler (and through it AppUtil) the Context they use without a Context argument.
 */
public class UWatchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataHandler.init(this);
    }
}
