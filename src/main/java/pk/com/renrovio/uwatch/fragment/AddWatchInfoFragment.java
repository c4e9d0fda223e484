/*
 * Collects the watch wearer's details and registers the watch in two chained server calls.
 * setWatchData must supply the TerminalInfo before verify is pressed, and sendWatchData then sends
 * it to addWatch. Only on a SUCCESS reply does updateWatchInfo rebuild the record from the
 * server's copy plus the form's date of birth, height, weight, gender and relationship, then send
 * it to updateTerminalInfo. The progress dialog opened before the first call stays up across both
 * requests and is closed by whichever callback ends the flow. On final success DrawerActivity is
 * started with WATCH_ADDED_EXTRA set.
 */
package pk.com.renrovio.uwatch.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.activity.DrawerActivity;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponseArray;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddWatchInfoFragment extends Fragment implements View.OnClickListener {
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String PLUS_ONE_URL = "http://developer.android.com";
    private Button verificationBtn;
    private String mParam1;
    private String mParam2;
    private OnAddInfoFragmentInteractionListener mListener;
    private EditText nameET, dobET, heightET, weightET, relationshipET;
    private RadioGroup genderRadio;
    /**
     * Starts as MALE, so a user who never touches the radio group is sent as male; the listener on
     * genderRadio changes it.
     */
    private int selectedGender = AppConstants.MALE;
    /**
     * The record sent to addWatch; updateWatchInfo later replaces it with a rebuilt one for the
     * update call.
     */
    private TerminalInfo terminalInfo;
    /**
     * The server's copy of the added terminal, set only on a SUCCESS reply and read by
     * updateWatchInfo.
     */
    private TerminalInfo pendingWatchResponse;
    private ProgressBarDialog progressBarDialog;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private UserVerification userVerificaiton;

    /**
     * Use this factory method to create a new instance of
     * VerificationCodeFragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VerificationCodeFragment.
     */
    public static VerificationCodeFragment newInstance(String param1, String param2) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AddWatchInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Must be called before the user presses verify, since sendWatchData sends this object as it
     * is. It is stored by reference, so later changes by the caller show up in the request.
     */
    public void setWatchData(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Locale.US keeps the digits ASCII whatever the device locale. With this pattern, 5 March
        // 2015 is written as "2015-03-05".
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_watch_info, container, false);
        relationshipET = (EditText) view.findViewById(R.id.relationship);
        weightET = (EditText) view.findViewById(R.id.weight);
        heightET = (EditText) view.findViewById(R.id.height);
        dobET = (EditText) view.findViewById(R.id.dob);
        dobET.setOnClickListener(this);
        genderRadio = (RadioGroup) view.findViewById(R.id.gender);
        // Ids other than male and female leave selectedGender as it was.
        genderRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch (checkedId) {
                    case R.id.male:
                        selectedGender = AppConstants.MALE;
                        break;
                    case R.id.female:
                        selectedGender = AppConstants.FEMALE;
                        break;
                }
            }
        });

        verificationBtn = (Button) view.findViewById(R.id.verificationButton);
        verificationBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The host must implement OnAddInfoFragmentInteractionListener, or attaching fails at once
     * with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnAddInfoFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRegisterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationButton:
                sendWatchData();
                break;
            case R.id.dob:
                openDatePickerDialog();
                break;
        }
    }

    /**
     * Shows a date picker whose chosen date is written into dobET in the yyyy-MM-dd form set up in
     * onCreateView.
     */
    private void openDatePickerDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date, not on any date already in dobET.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's months, so March arrives as 2 and is
                // passed on unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                dobET.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    private void sendWatchData() {
        boolean cancel = false;
        View focusView = null;

        // Store values at the time of the attempt.
        String relationship = relationshipET.getText().toString();


        // Only relationship is required at this step; the other form fields are read later in
        // updateWatchInfo.
        if (TextUtils.isEmpty(relationship)) {
            relationshipET.setError(getString(R.string.error_field_required));
            focusView = relationshipET;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // A new dialog is made for each attempt and kept in the field so the callbacks of both
            // requests can dismiss it.
            progressBarDialog = new ProgressBarDialog(getActivity());
            progressBarDialog.setTitle(getString(R.string.add_watch));
            progressBarDialog.showProgressBar();
            progressBarDialog.setMessage(getString(R.string.msg_adding_uwatch));
            progressBarDialog.show();
            // enqueue runs the request asynchronously; the result arrives in one of the two
            // callbacks below.
            Call<TerminalInfoResponseArray> call = NetworkUtil.getUwatchEndpointInterface()
                    .addWatch(terminalInfo);
            call.enqueue(new Callback<TerminalInfoResponseArray>() {
                @Override
                public void onResponse(Response<TerminalInfoResponseArray> response, Retrofit retrofit) {
                    // isSuccess reflects only the HTTP status. The body's code field still decides
                    // the outcome, checked against the known failure codes first and SUCCESS last.
                    if (response.isSuccess()) {
                        //parsing data here
                        TerminalInfoResponseArray defaultResponse = response.body();
                        // desc is only logged; the user sees messages chosen from the code.
                        Log.d("message", defaultResponse.getDesc());
                        if (defaultResponse.getCode().equals(WebServiceConstant.CODE_WATCH_ALREADY_ADDED)) {
                            progressBarDialog.dismiss();
                            Toast.makeText(getActivity(), getString(R.string.watch_already_added), Toast.LENGTH_LONG).show();
                        } else if (defaultResponse.getCode().equals(WebServiceConstant.CODE_REACH_FULL_LIMIT)) {
                            progressBarDialog.dismiss();
                            Toast.makeText(getActivity(), getString(R.string.reach_watch_add_limit), Toast.LENGTH_LONG).show();
                        } else if (defaultResponse.getCode().equals(WebServiceConstant.TERMINAL_ADD_FAIL)) {
                            progressBarDialog.dismiss();
                            Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
                        } else if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)){
                            progressBarDialog.dismiss();
                            int codenumeric = Integer.parseInt(defaultResponse.getCode());
                            String message = AppUtil.getResponseCode(codenumeric, getActivity());
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog is not dismissed on this path: it stays up through
                            // updateWatchInfo's request, whose callbacks close it.
                            Toast.makeText(getActivity(), getString(R.string.msg_terminal_success), Toast.LENGTH_LONG).show();
                            DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, defaultResponse.getResult());
                            pendingWatchResponse = defaultResponse.getResult();
                            // The reply's terminal name is overwritten with the one sent in
                            // terminalInfo, and the rebuilt record then carries it.
                            pendingWatchResponse.setTerminalname(terminalInfo.getTerminalname());
                            updateWatchInfo();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
                        // On an HTTP error status the raw response message is logged and the
                        // dialog closed.
                        Log.d("Error message", response.raw().message().toString());
                        progressBarDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Failures that produce no response, such as network errors, end here; the
                    // dialog is closed before the toast.
                    progressBarDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Second step, reached only after addWatch returns SUCCESS. It checks relationship again,
     * builds the final record and posts it to updateTerminalInfo.
     */
    private void updateWatchInfo() {
        // Reset errors.
        relationshipET.setError(null);
        weightET.setError(null);

        // Empty height or weight fields are sent as 0. Otherwise the text must parse as an int, so
        // "35" gives 35.
        int weight = 0;
        int height = 0;
        if (weightET.getText() != null && !weightET.getText().toString().equals("")) {
            weight = Integer.parseInt(weightET.getText().toString());
        }

        if (heightET.getText() != null && !heightET.getText().toString().equals("")) {
            height = Integer.parseInt(heightET.getText().toString());
        }
        // Store values at the time of the attempt.
        String relationship = relationshipET.getText().toString();
        String dob = dobET.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(relationship)) {
            relationshipET.setError(getString(R.string.error_field_required));
            focusView = relationshipET;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The login is read straight from preferences under PREF_USER_DATA here.
            LoginResponse loginResponse = DataHandler.getObjectPreferences(AppConstants.PREF_USER_DATA, LoginResponse.class);

            // The new record keeps the server's mobile, name, ids and IMEI, and adds the login's
            // user id and key and the form's values. When pendingWatchResponse is null, a failure
            // toast is shown and the request below is still sent with the current terminalInfo.
            if (pendingWatchResponse != null) {
                terminalInfo = new TerminalInfo(pendingWatchResponse.getMobile(), pendingWatchResponse.getTerminalname(), pendingWatchResponse.getTerminalid(), pendingWatchResponse.getUserterminalid(), pendingWatchResponse.getImei(), loginResponse.getUserId(), loginResponse.getUserKey(), dob, "0", height, weight, selectedGender, relationship);
            } else {
                Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
            }

            Call<TerminalInfoResponse> call = NetworkUtil.getUwatchEndpointInterface()
                    .updateTerminalInfo(terminalInfo);
            call.enqueue(new Callback<TerminalInfoResponse>() {
                @Override
                public void onResponse(Response<TerminalInfoResponse> response, Retrofit retrofit) {
                    // Dismissed before the status is checked, so every response, good or bad, ends
                    // the progress shown since sendWatchData.
                    progressBarDialog.dismiss();
                    if (response.isSuccess()) {
                        //parsing data here
                        TerminalInfoResponse defaultResponse = response.body();
                        Log.d("message", defaultResponse.getDesc());
                        if (defaultResponse.getCode().equals(WebServiceConstant.TERMINAL_ADD_FAIL)) {
                            Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
                        } else if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.msg_terminal_success), Toast.LENGTH_LONG).show();
                            // Starts DrawerActivity with WATCH_ADDED_EXTRA set to true for it to
                            // read; the flags ask to clear the activities stacked above it.
                            getActivity().startActivity(new Intent(getActivity(), DrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(AppConstants.WATCH_ADDED_EXTRA, true));
                        }
                    } else {
                        // On an HTTP error status the user stays on this screen with a failure
                        // toast.
                        Toast.makeText(getActivity(), getString(R.string.msg_terminal_add_fail), Toast.LENGTH_LONG).show();
                        Log.d("Error message", response.raw().message().toString());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // The dialog is closed here too, so a network failure in the second request
                    // also ends the progress.
                    progressBarDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnAddInfoFragmentInteractionListener {
        public void onFragmetnInteraction();
    }
}
