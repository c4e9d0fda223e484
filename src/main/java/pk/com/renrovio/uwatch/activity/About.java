/*
 * Shows the app name and this build's version name under the shared back header.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;
import android.widget.TextView;

import pk.com.renrovio.uwatch.BuildConfig;
import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;

/**
 * Shows the app name and version.
 */
public class About extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The header fragment is declared in activity_about, so this lookup only finds it after
        // setContentView has run.
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.About));

        TextView version = (TextView) findViewById(R.id.version);
        // The version string is a format resource, and BuildConfig.VERSION_NAME fills its
        // argument.
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
