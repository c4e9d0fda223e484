/*
 * Shows a header bar with a title, a back button that finishes the host activity by default, and
 * an add button the host can show as an add or a delete action. Every setter finds its view
 * through rootView and needs onCreateView to have run.
 */
package pk.com.renrovio.uwatch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pk.com.renrovio.uwatch.R;

public class BackHeaderFragment extends Fragment implements
        View.OnClickListener {
    private View rootView;
    private TextView titleView;

    public BackHeaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_header, container, false);

        return rootView;
    }

    /**
     * Unlike AddHeaderFragment, this reinstalls the finishing listener on every start. A listener
     * set through setBackButtonClickListner before onStart is therefore replaced; it must be set
     * afterwards to last until the next start.
     */
    @Override
    public void onStart() {
        View menu = rootView.findViewById(R.id.menuBtn);
        menu.setOnClickListener(this);

        super.onStart();
    }

    public void setTitleText(String title) {
        titleView = (TextView) rootView.findViewById(R.id.titleText);
        titleView.setText(title);


    }

    public void setBackButtonClickListner(View.OnClickListener listner) {
        View menu = (View) rootView.findViewById(R.id.menuBtn);
        menu.setOnClickListener(listner);
    }

    /**
     * Also makes the add button visible, so a host that calls neither this nor
     * setDeleteClickListener keeps the layout's own visibility.
     */
    public void setAddClickListener(View.OnClickListener clickListener) {
        View addButton = rootView.findViewById(R.id.addButton);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(clickListener);

    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        Button addButton = (Button) rootView.findViewById(R.id.addButton);
        addButton.setVisibility(View.VISIBLE);
        // Turns the same add button into a delete action by drawing the delete icon at its right;
        // the layout's add button must be a Button for this cast.
        addButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.delete_icon, 0);
        addButton.setOnClickListener(clickListener);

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
            case R.id.menuBtn:
                getActivity().finish();
                break;
        }
    }
}
