/*
 * Shows the terms and conditions in a WebView with JavaScript enabled, loading the string held in
 * AppConstants.TERMS_CONDITIONS_PATH.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;

public class TermsAndConditions extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_terms_conditions));

        WebView webView =(WebView)findViewById(R.id.terms_conditions);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The same string serves as a filesystem path for File.exists and as the URL for loadUrl.
        // The existence check only affects logging, so the page load is attempted either way.
        String filePath=AppConstants.TERMS_CONDITIONS_PATH;
        File file = new File(filePath);
        if(file.exists()) {

            Log.d("WebView", filePath);
        }

        Log.d("WebView",filePath);


        webView.loadUrl(filePath );


    }
}
