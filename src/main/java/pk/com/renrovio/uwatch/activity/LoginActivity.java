/*
 * Entry screen that either jumps to DrawerActivity when a login is already stored or collects a
 * phone number and a password. Button clicks go to local validation, the register screen or the
 * password recovery screen, whose result refills the phone field. A form that passes validation is
 * sent with Retrofit. On a SUCCESS code the parsed LoginResponse and the phone number are written
 * through DataHandler before the main screen opens and this screen finishes. Any other outcome
 * ends in a field error or a toast and leaves the user on the form.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.UserLogin;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Launcher. With a stored login it goes straight to the main screen; otherwise it logs in with
 * phone and password and stores the login for the other screens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the recovery result apart; it is the only
     * request code this screen uses.
     */
    private static final int REQUEST_FIND_PASSWORD = 1;

    private EditText phoneET, passwordET;
    /**
     * Kept as a field so that the asynchronous callbacks in login can dismiss it.
     */
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored login skips the form entirely: no layout is set, and openMainScreen finishes
        // this activity.
        if (AppUtil.getLoginData() != null) {
            openMainScreen();
            return;
        }

        setContentView(R.layout.activity_login);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.title_login));

        phoneET = (EditText) findViewById(R.id.phone);
        passwordET = (EditText) findViewById(R.id.password);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.registerButton).setOnClickListener(this);
        findViewById(R.id.forgotPassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                attemptLogin();
                break;
            case R.id.registerButton:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forgotPassword:
                startActivityForResult(new Intent(this, FindNewPassword.class), REQUEST_FIND_PASSWORD);
                break;
        }
    }

    /**
     * FindNewPassword returns the number the new password was sent to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match and the Intent must be present, so any other result code or a null
        // Intent leaves the phone field as it was.
        if (requestCode == REQUEST_FIND_PASSWORD && resultCode == AppConstants.ACTIVITY_RESULT && data != null) {
            phoneET.setText(data.getStringExtra(AppConstants.USER_NAME));
        }
    }

    /**
     * Checks stop at the first failure, so at most one field shows an error.
     */
    private void attemptLogin() {
        // Clearing old errors first keeps a message from an earlier attempt off a field that is
        // now valid.
        phoneET.setError(null);
        passwordET.setError(null);
        String phone = phoneET.getText().toString();
        String password = passwordET.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // The order decides which single error is shown: an empty phone, then a phone that
        // AppUtil.isValidPhone rejects, then an empty password. For example, an empty phone
        // together with an empty password marks only the phone field. The password is checked only
        // for emptiness.
        if (TextUtils.isEmpty(phone)) {
            phoneET.setError(getString(R.string.error_field_required));
            focusView = phoneET;
            cancel = true;
        } else if (!AppUtil.isValidPhone(phone)) {
            phoneET.setError(getString(R.string.error_invalid_username));
            focusView = phoneET;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            passwordET.setError(getString(R.string.error_field_required));
            focusView = passwordET;
            cancel = true;
        }

        if (cancel) {
            // Each branch that sets cancel also sets focusView, so it is not null here.
            focusView.requestFocus();
        } else {
            login(phone, password);
        }
    }

    private void login(final String phone, String password) {
        // The dialog is shown before the call is queued, and both callbacks dismiss it, so it
        // closes on every outcome.
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.title_login));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait));
        progressBarDialog.show();

        // The request runs asynchronously, and exactly one of onResponse or onFailure follows.
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().loginUser(new UserLogin(phone, password));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                // isSuccess reflects only the HTTP status; the server's own outcome is the code in
                // the body, which is checked next.
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        // The result arrives as a generic value whose toString text Gson parses,
                        // so that text must be JSON whose fields match LoginResponse.
                        LoginResponse loginResponse = new Gson().fromJson(defaultResponse.getResult().toString(), LoginResponse.class);
                        // Both entries are saved before openMainScreen, so the login is already in
                        // preferences when the next screens start.
                        DataHandler.updatePreferences(AppConstants.PREF_USER_DATA, loginResponse);
                        // Read back by AppUtil.getUserName / getParentPhone.
                        DataHandler.updatePreferences(AppConstants.USER_NAME, phone);
                        openMainScreen();
                    } else if (defaultResponse.getCode().equals(WebServiceConstant.INCORRECT_PASSWORD)) {
                        passwordET.setError(getString(R.string.msg_invalid_user_pass));
                        passwordET.requestFocus();
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.msg_login_fail), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-success HTTP status gets the same toast as an unknown code.
                    Toast.makeText(LoginActivity.this, getString(R.string.msg_login_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // There is no response code to inspect here, so only the network error toast is
                // shown.
                progressBarDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openMainScreen() {
        // finish takes this screen off the back stack, so going back from the main screen does not
        // return to the login form.
        startActivity(new Intent(this, DrawerActivity.class));
        finish();
    }
}
