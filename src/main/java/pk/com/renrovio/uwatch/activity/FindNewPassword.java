/*
 * Asks for a phone number and sends it in a forget-password request. If the server replies with a
 * success code, the number is returned to the calling activity and this screen closes. The Done
 * button runs findNewPassword, which validates the input and only then calls sendPassword.
 * sendPassword shows a progress dialog while the request is pending and turns each outcome into a
 * toast.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.ForgetPassword;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FindNewPassword extends BaseActivity {
    Button Done;
    EditText txtusername;
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_new_password);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_findpassword));
        // The value read here is checked with isValidPhone and sent as the phone; it is held in
        // the field txtusername.
        txtusername = (EditText) findViewById(R.id.txtnewPassword);
        Done = (Button) findViewById(R.id.buttonDonePassword);
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findNewPassword();
            }
        });
    }

    private void findNewPassword() {
        // Clears any earlier error so it does not stay on the field after the input has been
        // corrected.
        txtusername.setError(null);
        String username = txtusername.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Emptiness is checked first, so an empty field gets the required-field error rather than
        // the invalid-number one; only one error is set per attempt.
        if (TextUtils.isEmpty(username)) {
            txtusername.setError(getString(R.string.error_field_required));
            focusView = txtusername;
            cancel = true;
        } else if (!AppUtil.isValidPhone(username)) {
            txtusername.setError(getString(R.string.error_invalid_username));
            focusView = txtusername;
            cancel = true;
        }
        // On a validation error, focus moves to the field and no request is sent.
        if (cancel) {
            focusView.requestFocus();
        } else {
            sendPassword();
        }
    }

    private void sendPassword(){
        // Read once when sending and kept final so the callback can put this exact value into the
        // result intent.
        final String userName = txtusername.getText().toString();
        ForgetPassword pass = new ForgetPassword();
        pass.setPhone(userName);
        progressBarDialog = new ProgressBarDialog(FindNewPassword.this);
        progressBarDialog.setTitle(getString(R.string.title_forget_password));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.msg_forget_pass));
        progressBarDialog.show();
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().forgetPass(pass);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {

                if (response.isSuccess()) {

                    // The dialog is dismissed on each branch before its toast is shown.
                    progressBarDialog.dismiss();
                    DefaultResponse defaultResponse = response.body();
                    Log.d("message", defaultResponse.getDesc());
                    // An HTTP success still counts as a failure unless the body's code equals
                    // SUCCESS.
                    if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)){
                        Toast.makeText(FindNewPassword.this, getString(R.string.msg_send_success), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent();
                        intent.putExtra(AppConstants.USER_NAME, userName);
                        // The caller receives ACTIVITY_RESULT with the number under USER_NAME; on
                        // any failure no result is set and the screen stays open so the user can
                        // retry.
                        setResult(AppConstants.ACTIVITY_RESULT, intent);
                        finish();
                    } else{
                        Toast.makeText(FindNewPassword.this,getString(R.string.msg_send_fail), Toast.LENGTH_LONG).show();
                    }
                } else{
                    progressBarDialog.dismiss();
                    Toast.makeText(FindNewPassword.this,getString(R.string.msg_send_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure gets the network-error toast instead of the send-fail one.
                progressBarDialog.dismiss();
                Toast.makeText(FindNewPassword.this,getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }
}
