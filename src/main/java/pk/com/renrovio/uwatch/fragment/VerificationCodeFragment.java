/*
 * Gathers the parent phone, child phone and watch IMEI, checks them on the device, and asks the
 * server for a verification code. The request is sent only after the terms checkbox has set
 * isAllow; the terms button opens a separate activity. On a success code, the response's
 * subscription date is copied into the UserVerification when the result is present. The
 * UserVerification is then handed to the host activity through onVerificationFragmentInteraction.
 * Error codes are shown as toasts, and an existing account is also marked on the parent phone
 * field. Both callbacks dismiss the progress dialog and then return early if the fragment is no
 * longer added.
 */
package pk.com.renrovio.uwatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.activity.TermsAndConditions;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;
import pk.com.renrovio.uwatch.networkhelper.responses.UfoneAPI;
import pk.com.renrovio.uwatch.networkhelper.responses.UfoneApiResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A fragment for requesting a verification code.
 * Activities that contain this fragment must implement the
 * {@link VerificationCodeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link VerificationCodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VerificationCodeFragment extends Fragment implements View.OnClickListener{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int PLUS_ONE_REQUEST_CODE = 0;
    // The URL to +1.
    private final String PLUS_ONE_URL = "http://developer.android.com";


    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; the success path calls it to pass the verified
     * details on.
     */
    private OnFragmentInteractionListener mListener;

    private Button verificationBtn;
    private EditText parentPhoneET, childPhoneET, imeiET;
    /**
     * Built anew for each request from the form; the success callback adds the subscription date
     * before passing it on.
     */
    private UserVerification userVerificaiton;
    private ProgressBarDialog progressBarDialog;

    /**
     * Mirrors the terms checkbox and starts false, so no request goes out until the box is
     * checked.
     */
    private boolean  isAllow = false;


    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VerificationCodeFragment.
     */
    public static VerificationCodeFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle, and onCreate reads them back.
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragmetn_verification_code, container, false);

        parentPhoneET = (EditText)view.findViewById(R.id.parentPhone);
        childPhoneET = (EditText)view.findViewById(R.id.childPhone);
        imeiET = (EditText)view.findViewById(R.id.watchCID);

        // Clicks on the terms button reach onClick along with clicks on the verification button.
        view.findViewById(R.id.terms_conditions_btn).setOnClickListener(this);


        final CheckBox termConditoins = (CheckBox)view.findViewById(R.id.terms_conditions);
        termConditoins.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the checked state; onClick does the gating when the button is
                // pressed.
                if(isChecked) {
                    isAllow = true;
                }else {
                    isAllow = false;
                }
            }
        });
        verificationBtn = (Button)view.findViewById(R.id.verificationButton);
        verificationBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host activity lacks the listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRegisterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the detached activity is kept.
        mListener = null;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verificationButton:
                // For example, tapping verify with the box unchecked shows a toast and sends
                // nothing, even if every field is valid.
                if(isAllow) {
                    sendUserInfoForVerification();
                }else {
                    Toast.makeText(getActivity(), getString(R.string.terms_con_not_accepted), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.terms_conditions_btn:

                // Opens the terms screen as its own activity; the checkbox state is left as it
                // was.
                startActivity(new Intent(getActivity(), TermsAndConditions.class));
                break;
            default:break;
        }
    }

    /**
     * Checks each field for emptiness first and then for format, in the order parent, child, IMEI,
     * and stops at the first failure.
     */
    private void sendUserInfoForVerification() {

        parentPhoneET.setError(null);
        childPhoneET.setError(null);
        imeiET.setError(null);

        String parentPhone = parentPhoneET.getText().toString();
        String childPhone = childPhoneET.getText().toString();
        String imei = imeiET.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone
        if(TextUtils.isEmpty(parentPhone)){
            parentPhoneET.setError(getString(R.string.error_field_required));
            focusView = parentPhoneET;
            cancel = true;

        }else if (!AppUtil.isValidPhone(parentPhone)) {
            // Empty and malformed input get different messages: an empty parent phone reports that
            // the field is required, and a malformed one reports an invalid phone.
            parentPhoneET.setError(getString(R.string.error_invalid_phone));
            focusView = parentPhoneET;
            cancel = true;

        }else if(TextUtils.isEmpty(childPhone)) {
            childPhoneET.setError(getString(R.string.error_field_required));
            focusView = childPhoneET;
            cancel = true;

        }else if (!AppUtil.isValidPhone(childPhone)) {
            childPhoneET.setError(getString(R.string.error_invalid_phone));
            focusView = childPhoneET;
            cancel = true;

        }else if(TextUtils.isEmpty(imei)) {
            imeiET.setError(getString(R.string.error_field_required));
            focusView = imeiET;
            cancel = true;

        }else if (!AppUtil.isValidWatchCID(imei)) {
            // The IMEI field is validated as a watch CID.
            imeiET.setError(getString(R.string.error_watch_cid));
            focusView = imeiET;
            cancel = true;

        }

        if (cancel) {
            // There was an error; don't send the request and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {

            userVerificaiton = new UserVerification(parentPhone, childPhone, imei);


            progressBarDialog = new ProgressBarDialog(getActivity());
            progressBarDialog.setTitle(getString(R.string.title_user_verification));
            progressBarDialog.showProgressBar();
            progressBarDialog.setMessage(getString(R.string.msg_verificaiotn_code));
            progressBarDialog.show();

            userVerificaiton.setParentPhone(parentPhone);
            userVerificaiton.setChildPhone(childPhone);
            userVerificaiton.setImei(imei);

            Call<UfoneApiResponse> call = NetworkUtil.getUwatchEndpointInterface()
                    .getUserVerificationCod(userVerificaiton);

            call.enqueue(new Callback<UfoneApiResponse>() {

                @Override
                public void onResponse(Response<UfoneApiResponse> response, Retrofit retrofit) {
                    progressBarDialog.dismiss();
                    // The fragment may have left its activity while the request ran.
                    if (!isAdded())
                        return;
                    if(response.isSuccess()) {
                        UfoneApiResponse defaultResponse = response.body();

                        // An existing-account code marks the parent phone field and moves focus
                        // there.
                        if (defaultResponse.getCode().equals(WebServiceConstant.CODE_ALREADY_EXIST)) {
                            Toast.makeText(getActivity(), getString(R.string.msg_user_exist_error), Toast.LENGTH_LONG).show();
                            parentPhoneET.setError(getString(R.string.msg_user_exist_error));
                            parentPhoneET.requestFocus();

                        }else if(!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            // Other codes are parsed as integers and turned into text by
                            // AppUtil.getResponseCode; a non-numeric code would throw
                            // NumberFormatException here.
                            String message = AppUtil.getResponseCode(Integer.parseInt(defaultResponse.getCode()), getActivity());
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                        }else {
                            Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_success), Toast.LENGTH_LONG).show();
                            // The subscription date is copied only when the result object is
                            // present; otherwise it is not set here, and RegisterFragment replaces
                            // a null or empty date with a fallback.
                            UfoneAPI ufoneAPI = defaultResponse.getResult();
                            if(ufoneAPI !=null) {

                                userVerificaiton.setSubdate(ufoneAPI.getSubscriptionDate());
                            }
                            // Hands the completed object to the host activity; this is the only
                            // path that reaches the listener.
                            mListener.onVerificationFragmentInteraction(userVerificaiton);
                        }

                    }else {
                        // A non-2xx status shows the verification error toast and logs the raw
                        // HTTP message.
                        Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_error), Toast.LENGTH_LONG).show();
                        Log.d("Error message", response.raw().message().toString());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    progressBarDialog.dismiss();
                    if (!isAdded())
                        return;
                    // Transport failures use a network error message, unlike the non-2xx case.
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
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the UserVerification after a success code, with the subscription date included
         * when the server sent one.
         */
        void onVerificationFragmentInteraction(UserVerification userVerification);
    }
}
