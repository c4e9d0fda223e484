/*
 * Shows a header bar with a title, a menu or back button and an add button, whose texts and click
 * handlers the host sets through the setters. Each setter looks its view up in rootView, so the
 * setters can be used only after onCreateView. Until the host supplies its own menu listener, a
 * menu click finishes the host activity through onClick.
 */
package pk.com.renrovio.uwatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pk.com.renrovio.uwatch.R;

public class AddHeaderFragment extends Fragment implements
        View.OnClickListener {
    private View rootView;
    private TextView titleView;

    public AddHeaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_header_two_btn,
                container, false);

        return rootView;
    }

    /**
     * This runs on every start. The menu button gets the finishing default only while it has no
     * listener, so one set through setMenuClickListener stays.
     */
    @Override
    public void onStart() {
        View menu = (View) rootView.findViewById(R.id.menuBtn);
        if (!menu.hasOnClickListeners())
            menu.setOnClickListener(this);
        super.onStart();
    }

    /**
     * Also keeps the title view in titleView, though each call looks it up again.
     */
    public void setTitleText(String title) {
        titleView = (TextView) rootView.findViewById(R.id.titleText);
        titleView.setText(title);

    }

    /**
     * menuBtn is cast to TextView here, so the layout's menu button must be a TextView or a
     * subclass such as Button.
     */
    public void setBackText(String title) {
        TextView menuButton = (TextView) rootView
                .findViewById(R.id.menuBtn);
        menuButton.setText(title);
    }

    public void setAddText(String title) {
        TextView addButton = (TextView) rootView
                .findViewById(R.id.addButton);
        addButton.setText(title);
    }

    /**
     * Replaces any earlier listener on the add button rather than adding a second one.
     */
    public void setAddClickListener(View.OnClickListener clickListener) {
        View addButton = (View) rootView.findViewById(R.id.addButton);
        addButton.setOnClickListener(clickListener);
    }

    /**
     * A listener set here before the first onStart is kept, because onStart installs the finishing
     * default only on a button with no listener.
     */
    public void setMenuClickListener(View.OnClickListener clickListener) {
        View menuButton = (View) rootView.findViewById(R.id.menuBtn);
        menuButton.setOnClickListener(clickListener);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the menu button routes here; any other id is ignored.
            case R.id.menuBtn:

                getActivity().finish();

                break;
        }
    }
}
