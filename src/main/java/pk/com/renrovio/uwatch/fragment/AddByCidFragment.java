/*
 * Collects a watch's CID, SIM number and terminal name, checks the first two, and hands them on to
 * the AddWatchInfo screen. onCreateView inflates the form and wires the verification button to
 * this fragment, and its onClick runs sendWatchData. On valid input that method builds a
 * TerminalInfo from the form plus the stored login, parent phone and user name. It passes the
 * record on as a Serializable extra, and no network call is made from this fragment.
 */
package pk.com.renrovio.uwatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.activity.AddWatchInfo;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

public class AddByCidFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private View rootView;
    private EditText watchCidET, watchSimNumberET, terminalNameET;
    private ProgressBarDialog progressBarDialog;
    private TerminalInfo terminalInfo;
    public AddByCidFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_watch, container, false);
        watchCidET = (EditText) rootView.findViewById(R.id.watchCID);
        watchSimNumberET = (EditText) rootView.findViewById(R.id.watchSimNumber);
        terminalNameET = (EditText) rootView.findViewById(R.id.terminalName);
        rootView.findViewById(R.id.verificationButton).setOnClickListener(this);
        return rootView;
    }

    /**
     * Fills the CID field from outside. It looks the view up through rootView, so it works only
     * after onCreateView has run; before that rootView is null.
     */
    public void setWatchCide(String CID) {
        EditText CID_Text = (EditText) rootView.findViewById(R.id.watchCID);
        CID_Text.setText(CID);
    }

    private void sendWatchData() {
        // Reset errors.
        watchCidET.setError(null);
        watchSimNumberET.setError(null);

        // Store values at the time of the attempt.
        String watchCid = watchCidET.getText().toString();
        String watchSimNumber = watchSimNumberET.getText().toString();
        String terminalName = terminalNameET.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Checks run in a fixed order and stop at the first failure, so only one field shows an
        // error at a time. An empty CID is reported before a malformed one, and the SIM number is
        // checked only once the CID passes. The terminal name is never checked and may be empty.
        if (TextUtils.isEmpty(watchCid)) {
            watchCidET.setError(getString(R.string.error_field_required));
            focusView = watchCidET;
            cancel = true;
        } else if (!AppUtil.isValidWatchCID(watchCid)) {
            watchCidET.setError(getString(R.string.error_watch_cid));
            focusView = watchCidET;
            cancel = true;
        } else if (TextUtils.isEmpty(watchSimNumber)) {
            watchSimNumberET.setError(getString(R.string.error_field_required));
            focusView = watchSimNumberET;
            cancel = true;
        } else if (!AppUtil.isValidPhone(watchSimNumber)) {
            watchSimNumberET.setError(getString(R.string.error_invalid_phone));
            focusView = watchSimNumberET;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, since every failing branch sets both.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // User id and key come from the saved login response, so a login must have been stored
            // before this runs.
            LoginResponse loginResponse = AppUtil.getLoginData();
            terminalInfo = new TerminalInfo();
            terminalInfo.setImei(watchCid);
            terminalInfo.setMobile(watchSimNumber);
            terminalInfo.setUserid(loginResponse.getUserId());
            terminalInfo.setUserkey(loginResponse.getUserKey());
            terminalInfo.setTerminalname(terminalName);
            terminalInfo.setParentphone(AppUtil.getParentPhone());
            terminalInfo.setUsername(AppUtil.getUserName());

            // The whole TerminalInfo travels under EXTRA_WATCH_DATA, so the receiving activity
            // reads it back with that key.
            Bundle bundle = new Bundle();
            bundle.putSerializable(AppConstants.EXTRA_WATCH_DATA, terminalInfo);
            getActivity().startActivity(new Intent(getActivity(), AddWatchInfo.class).putExtras(bundle));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationButton:
                sendWatchData();
                break;
        }
    }
}
