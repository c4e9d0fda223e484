package pk.com.renrovio.uwatch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.com.renrovio.uwatch.R;

/**
 * Bottom bar of the main screen: location, call and tracking buttons. The clicks go to the
 * listener the host hands over.
 */
public class MainScreenMenuFragment extends Fragment {
    private View rootView;

    public MainScreenMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_screen_menu, container, false);
        return rootView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.locationBtn).setOnClickListener(listener);
        rootView.findViewById(R.id.callBtn).setOnClickListener(listener);
        rootView.findViewById(R.id.trackBtn).setOnClickListener(listener);
    }
}
