/*
 * Hosts the first add-watch step in a container below the shared back header.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.fragment.AddByCidFragment;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;

/**
 * First step of adding a watch: AddByCidFragment takes the CID and SIM number and opens
 * AddWatchInfo.
 */
public class AddWatchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_watch);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.add_watch));

        // On recreation the fragment manager restores AddByCidFragment by itself, and adding it
        // again here would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_watch_container, new AddByCidFragment()).commit();
        }
    }
}
