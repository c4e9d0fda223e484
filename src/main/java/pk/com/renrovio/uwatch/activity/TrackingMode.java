/*
 * Lets the user choose automatic or manual tracking and saves the choice as one boolean
 * preference, where true means manual. On opening, the stored value checks the matching button,
 * and with nothing stored neither is checked. When a button becomes checked, its listener unchecks
 * the other one and writes the preference.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.util.DataHandler;

public class TrackingMode extends BaseActivity {

    RadioButton RadioButtonAutomatic ;
    RadioButton RadioButtonManual ;
    /**
     * Boolean objects rather than primitives, so null can stand for a preference never saved.
     */
    Boolean Automatic_Manual=null ;
    Boolean SetOnCreateSelectedCheck=null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_mode);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_trackingmode));

        RadioButtonAutomatic = (RadioButton) findViewById(R.id.radioButtonAutomatic);
        RadioButtonManual = (RadioButton) findViewById(R.id.radioButtonManual);

        // The null checks below come before unboxing, because a missing preference yields null
        // here.
        SetOnCreateSelectedCheck = DataHandler.getBooleanPreferences(AppConstants.PREF_TRACKING_MODE_MANUAL);

        // Buttons are restored before the listeners are attached, so restoring the saved state
        // does not write the preference again.
        if(SetOnCreateSelectedCheck != null && SetOnCreateSelectedCheck){
            RadioButtonManual.setChecked(true);
        } else if (SetOnCreateSelectedCheck != null && !SetOnCreateSelectedCheck){
            RadioButtonAutomatic.setChecked(true);
        }


        RadioButtonAutomatic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {

                    Log.e("Radio Button Automatic", "volaa");
                    // Unchecking Manual fires its listener with isChecked false, which does
                    // nothing, so the two listeners do not call each other in a loop.
                    RadioButtonManual.setChecked(false);
                    Automatic_Manual = false;
                    DataHandler.updatePreferences(AppConstants.PREF_TRACKING_MODE_MANUAL,Automatic_Manual);
                }
            }
        });

        RadioButtonManual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {

                    Log.e("Radio Button Manual", "volaa");

                    RadioButtonAutomatic.setChecked(false);


                    // Manual stores true and Automatic stores false under the same key that
                    // onCreate reads back.
                    Automatic_Manual = true;
                    DataHandler.updatePreferences(AppConstants.PREF_TRACKING_MODE_MANUAL,Automatic_Manual);

                }
            }
        });
    }
}
