/*
 * Shows the basic watch info screen under a back header and hands the TerminalInfo from the intent
 * extra to the embedded AddWatchInfoFragment, which works with that data.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.fragment.AddWatchInfoFragment;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;

public class AddWatchInfo extends BaseActivity implements AddWatchInfoFragment.OnAddInfoFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_watch_info);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.title_basic_info));

        AddWatchInfoFragment add_basic_info = (AddWatchInfoFragment) getSupportFragmentManager().findFragmentById(R.id.add_basic_info_fragment);
        TerminalInfo pendingWatchResponse = (TerminalInfo) getIntent().getSerializableExtra(AppConstants.EXTRA_WATCH_DATA);
        add_basic_info.setWatchData(pendingWatchResponse);
    }

    @Override
    public void onFragmetnInteraction() {

    }

}
