/*
 * Shows help content in a WebView under a back header, with JavaScript enabled, loading the
 * location held in AppConstants.HELP_PATH.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help2);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.help));

        WebView view = (WebView) findViewById(R.id.help);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebChromeClient(new WebChromeClient());

        String filename = AppConstants.HELP_PATH;

        // The same string is used both as a File path for this check and as the URL given to
        // loadUrl.
        File f=new File(filename);

        // The existence check only affects logging; the page is loaded whether or not the file
        // exists.
        if(f.exists())
        {
            Log.d("WebView", filename);
        }

        Log.d("WebView", filename);
        view.loadUrl(filename);
    }
}
