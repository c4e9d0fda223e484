/*
 * Offers two checkboxes that switch the host's map between satellite and 2D style. Any change in
 * either box, whether checked or unchecked, calls the matching setter. That setter passes a flag
 * to the hosting context through MapStyleInterface and closes the dialog. The context must
 * implement MapStyleInterface; otherwise the cast throws ClassCastException.
 */
package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.listener.MapStyleInterface;

public class MapStyleDialog extends BaseAlertDialog implements CompoundButton.OnCheckedChangeListener {
    ProgressBar progressBar;
    boolean isSuccess = true;
    private int width = 500;
    Context context;
    private ProgressBarDialog progressBarDialog;
    private GoogleMap map;
    private CheckBox satelliteBox;
    private CheckBox view2DBox;

    public MapStyleDialog(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.mapstyle, null);
        setView(contentView);
        satelliteBox = (CheckBox) contentView.findViewById(R.id.SatelliteView);
        view2DBox = (CheckBox) contentView.findViewById(R.id.View2d);
        // One listener serves both boxes and tells them apart by view id in onCheckedChanged.
        satelliteBox.setOnCheckedChangeListener(this);
        view2DBox.setOnCheckedChangeListener(this);
        setTitle(context.getString(R.string.title_Map_Type));
    }

    // Message to parent or invoking class after SUCCESS
    public interface AddFamilyMemeberCallBack {
        void onAddSuccess();
    }

    public void setMapStyleSat() {
        // 1 selects the satellite map style
        int flag = 1;
        ((MapStyleInterface) context).updateMapStyle(flag);
        // Closing right after the host call means each dialog sends at most one style change.
        dismissManually();
    }

    public void setMapStyle2D() {
        // 0 selects the 2D map style
        int flag = 0;
        ((MapStyleInterface) context).updateMapStyle(flag);
        dismissManually();
    }

    @Override
    public void setMessage(CharSequence message) {

    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so the full-width, content-height sizing replaces the default
        // window size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        // Method to destroy this Dialog
        super.dismiss();
    }

    public void dismissManually() {
        super.dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // isChecked is not consulted, so unchecking a box fires the same style as checking it;
        // unchecking satellite still sends 1.
        int id = compoundButton.getId();
        switch (id) {
            case R.id.SatelliteView:
                setMapStyleSat();
                break;
            case R.id.View2d:
                setMapStyle2D();
                break;


        }
    }
}
