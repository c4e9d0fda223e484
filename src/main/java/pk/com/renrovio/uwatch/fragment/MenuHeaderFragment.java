package pk.com.renrovio.uwatch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pk.com.renrovio.uwatch.R;

/**
 * Top bar of the main screen: the menu button, the title and the settings button. The clicks go
 * to the listener the host hands over.
 */
public class MenuHeaderFragment extends Fragment {
    private View rootView;

    public MenuHeaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_header, container, false);
        return rootView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.menuBtn).setOnClickListener(listener);
        rootView.findViewById(R.id.setting).setOnClickListener(listener);
    }
}
