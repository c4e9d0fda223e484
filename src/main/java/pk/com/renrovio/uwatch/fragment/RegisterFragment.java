/*
 * Collects a verification code and password for a phone number already checked in the verification
 * step, and validates them on the device. It then posts a registration request built from this
 * form and the stored UserVerification. A caller must pass in the UserVerification through
 * setUserVerification before the fragment resumes, because onResume and both network paths read
 * it. The two buttons go through onClick: one asks again for a verification code, and the other
 * validates the form and registers. Each request shows a ProgressBarDialog held in a field and
 * enqueues an asynchronous Retrofit call. Its callback dismisses the dialog, returns early if the
 * fragment is no longer added, and then turns the response code into a toast.
 */
package pk.com.renrovio.uwatch.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.UserRegistration;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.UfoneApiResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A fragment for completing the user registration.
 * Activities that contain this fragment must implement the
 * {@link RegisterFragment.OnRegisterFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int PLUS_ONE_REQUEST_CODE = 0;
    // The URL to +1.
    private final String PLUS_ONE_URL = "http://developer.android.com";


    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach; only onButtonPressed calls it.
     */
    private OnRegisterFragmentInteractionListener mListener;

    /**
     * Bound in onCreateView; every later method reads these fields without checking for null.
     */
    private EditText userNameET, verificationCodeET, passwordET, confirmPasswordET;
    private Button verificationBtn, resendVerificationButton;
    /**
     * Details from the verification step. They supply the parent phone shown as the username, the
     * body of a repeated code request, and the parent phone, child phone, IMEI and subscription
     * date of the registration.
     */
    private UserVerification userVerification;
    /**
     * A new dialog is created for each request; the callbacks dismiss whatever dialog this field
     * holds when they run.
     */
    private ProgressBarDialog progressBarDialog;

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle, which the framework keeps across recreation,
        // and onCreate reads them back.
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance; both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        userNameET = (EditText)view.findViewById(R.id.username);
        verificationCodeET = (EditText)view.findViewById(R.id.verificationCode);
        passwordET = (EditText)view.findViewById(R.id.userPwd);
        confirmPasswordET = (EditText)view.findViewById(R.id.confirmPassword);
        verificationBtn = (Button)view.findViewById(R.id.verificationButton);
        resendVerificationButton = (Button)view.findViewById(R.id.resendVerificationButton);

        // This fragment handles both buttons; onClick tells them apart by view ID.
        verificationBtn.setOnClickListener(this);
        resendVerificationButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires setUserVerification to have run first, because userVerification is read
        // here without a null check. The username shown, and later validated, is the parent phone
        // from the verification step.
        userNameET.setText(userVerification.getParentPhone());
        // Not focusable, so the verified phone number cannot be typed over before it is validated
        // and sent.
        userNameET.setFocusable(false);
    }

    public void setUserVerification(UserVerification userVerification) {
        this.userVerification = userVerification;
    }

    /**
     * Notifies the host only while attached, since mListener is null after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onRegisterFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host activity lacks the listener, and the
            // exception thrown in its place names the activity.
            mListener = (OnRegisterFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRegisterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity and onButtonPressed
        // skips the call.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Any other view ID falls through to default and does nothing.
        switch (v.getId()){
            case R.id.verificationButton:
                sendUserRegistrationRequest();
                break;
            case R.id.resendVerificationButton:
                resendUserInfoForVerification();
                break;
            default:break;
        }
    }
    /**
     * Posts the stored UserVerification unchanged to the same endpoint the verification step uses,
     * and reports the outcome by toast; no form field is read or changed.
     */
    private void resendUserInfoForVerification() {

        progressBarDialog = new ProgressBarDialog(getActivity());
        progressBarDialog.setTitle(getString(R.string.title_user_verification));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.msg_verificaiotn_code));
        progressBarDialog.show();


        Call<UfoneApiResponse> call = NetworkUtil.getUwatchEndpointInterface()
                .getUserVerificationCod(userVerification);
        call.enqueue(new Callback<UfoneApiResponse>() {
            @Override
            public void onResponse(Response<UfoneApiResponse> response, Retrofit retrofit) {
                // Dismissed before the isAdded check, so the dialog does not stay on screen when
                // the fragment has gone.
                progressBarDialog.dismiss();
                // The fragment may have left its activity while the request ran.
                if (!isAdded())
                    return;

                if(response.isSuccess()) {
                    UfoneApiResponse defaultResponse = response.body();
                    // Only the code decides the outcome; the description is just logged.
                    Log.d("message", defaultResponse.getDesc());

                    // Three outcomes: an already-existing-account code, any other non-success
                    // code, and success; each is reported only by a toast.
                    if (defaultResponse.getCode().equals(WebServiceConstant.CODE_ALREADY_EXIST)) {
                        Toast.makeText(getActivity(), getString(R.string.msg_user_exist_error), Toast.LENGTH_LONG).show();

                    }else if(!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_error), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_success), Toast.LENGTH_LONG).show();

                    }

                }else {

                    // A non-2xx HTTP status arrives here instead of in onFailure, and its raw
                    // status message is logged.
                    Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_error), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures, such as no connection, get the same toast as a bad response
                // code.
                progressBarDialog.dismiss();
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), getString(R.string.msg_verificaiotn_code_error), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Validates the fields in a fixed order and stops at the first one that fails, so at most one
     * error shows; only a fully valid form builds and sends a UserRegistration.
     */
    private void sendUserRegistrationRequest() {

        // Reset errors.
        userNameET.setError(null);
        verificationCodeET.setError(null);
        passwordET.setError(null);
        confirmPasswordET.setError(null);

        // Store values at the time of the registration attempt.
        String username = userNameET.getText().toString();
        String vericationCode = verificationCodeET.getText().toString();
        String password = passwordET.getText().toString();
        String confirmPassword = confirmPasswordET.getText().toString();

        // cancel and focusView are always set together, so focusView is non-null whenever cancel
        // is true.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid phone
        if (!AppUtil.isValidPhone(username)) {
            userNameET.setError(getString(R.string.error_invalid_username));
            focusView = userNameET;
            cancel = true;

        }else if (TextUtils.isEmpty(vericationCode)) {
            // Reached only when the phone passed; for example, a valid phone with an empty code
            // stops here, and the password checks do not run.
            verificationCodeET.setError(getString(R.string.error_field_required));
            focusView = verificationCodeET;
            cancel = true;

        }else if (TextUtils.isEmpty(password)) {
            passwordET.setError(getString(R.string.error_field_required));
            focusView = passwordET;
            cancel = true;

        }else if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordET.setError(getString(R.string.error_field_required));
            focusView = confirmPasswordET;
            cancel = true;

        }else if (!AppUtil.isPassowrdValid(password)) {
            // The length rule runs before the match check, so a short password that also differs
            // from its confirmation shows the length error on the password field.
            passwordET.setError(getString(R.string.error_pass_length));
            focusView = passwordET;
            cancel = true;

        }else if(!AppUtil.isPassowrdMatch(password, confirmPassword)) {
            confirmPasswordET.setError(getString(R.string.error_password_mismatch));
            focusView = confirmPasswordET;
            cancel = true;

        }


        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {

            // Null and an empty string are both treated as a missing subscription date.
            String subdate;
            if(userVerification.getSubdate() != null && !userVerification.getSubdate().equals("")) {
                subdate = userVerification.getSubdate();

            }else {
                // Fallback subscription date when none was returned
                subdate = "24-feb-2016";
            }
            // Parent phone, child phone and IMEI come from the verification step. Username, code
            // and password come from this form, and onResume filled the username with the same
            // parent phone.
            UserRegistration user = new UserRegistration(userVerification.getParentPhone(),
                    userVerification.getChildPhone(), userVerification.getImei(),
                    username, vericationCode, password, subdate);

            // The dialog reuses the title and message strings of the verification step.
            progressBarDialog = new ProgressBarDialog(getActivity());
            progressBarDialog.setTitle(getString(R.string.title_user_verification));
            progressBarDialog.showProgressBar();
            progressBarDialog.setMessage(getString(R.string.msg_verificaiotn_code));
            progressBarDialog.show();


            Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().registerUser(user);
            call.enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                    progressBarDialog.dismiss();
                    // The fragment may have left its activity while the request ran.
                    if (!isAdded())
                        return;
                    if(response.isSuccess()) {
                        DefaultResponse defaultResponse = response.body();
                        Log.d("message", defaultResponse.getDesc());
                        // A wrong-code reply keeps the user on the form, puts the error on the
                        // code field and focuses it; any other non-success code shows a general
                        // registration error.
                        if (defaultResponse.getCode().equals(WebServiceConstant.WRONG_VERIFICATION)) {
                            Toast.makeText(getActivity(), getString(R.string.msg_invalid_ver_code), Toast.LENGTH_LONG).show();
                            verificationCodeET.setError(getString(R.string.msg_invalid_ver_code));
                            verificationCodeET.requestFocus();

                        }else if(!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            Toast.makeText(getActivity(), getString(R.string.msg_register_user_error), Toast.LENGTH_LONG).show();
                        }else {

                            Toast.makeText(getActivity(), getString(R.string.msg_user_register_success), Toast.LENGTH_LONG).show();
                            // Success closes the host activity, which ends the registration screen
                            // along with this fragment.
                            getActivity().finish();
                        }

                    }else {

                        Toast.makeText(getActivity(), getString(R.string.msg_register_user_error), Toast.LENGTH_LONG).show();
                        Log.d("Error message", response.raw().message().toString());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure gets the same message as a non-2xx response.
                    progressBarDialog.dismiss();
                    if (!isAdded())
                        return;
                    Toast.makeText(getActivity(), getString(R.string.msg_register_user_error), Toast.LENGTH_LONG).show();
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
    public interface OnRegisterFragmentInteractionListener {
        /**
         * Carries no data; the host decides what happens next.
         */
        void onRegisterFragmentInteraction();
    }

}
