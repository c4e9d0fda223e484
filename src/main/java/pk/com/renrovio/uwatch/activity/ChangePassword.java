/*
 * Lets a signed-in user change their password. Three fields are checked locally, then the old and
 * new passwords are sent together with the stored user id, user key and user name. On success the
 * user is logged out and sent to a fresh login screen. A wrong old password is flagged on its own
 * field and the form stays open. attemptChangePassword must pass before changepasswordRequest
 * runs, and the request reads the field text again itself.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.ChangePasswrd;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangePassword extends AppCompatActivity {
    private EditText oldPass;
    private EditText newPass;
    private String oldPassword;
    private String newPassword;
    private EditText confirmPass;
    private String confirmPassword;
    private String userName;
    private Button changePasswordButton;
    private ProgressBarDialog progressBarDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        BackHeaderFragment headerFragment=(BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_changePasswords));
        oldPass = (EditText) findViewById(R.id.oldpssword);
        newPass = (EditText) findViewById(R.id.newpassword);
        confirmPass = (EditText) findViewById(R.id.confrimpassword);
        changePasswordButton = (Button) findViewById(R.id.confirm);
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptChangePassword();
            }
        });
        // These reads only capture the fields' starting contents. attemptChangePassword reads the
        // fields again on every tap.
        oldPassword = oldPass.getText().toString();
        newPassword = newPass.getText().toString();
        confirmPassword = confirmPass.getText().toString();
    }

    /**
     * Clears old errors, then runs each check in order. Every failing check overwrites focusView,
     * so the field focused at the end is the last one flagged, not the first.
     */
    public void attemptChangePassword() {
        // Reset errors.
        oldPass.setError(null);
        newPass.setError(null);
        confirmPass.setError(null);
        oldPassword = oldPass.getText().toString();
        newPassword = newPass.getText().toString();
        confirmPassword = confirmPass.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check that the required fields are filled in.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPass.setError(getString(R.string.error_field_required));
            focusView = oldPass;
            cancel = true;
        }else if (TextUtils.isEmpty(newPassword)) {
            newPass.setError(getString(R.string.error_field_required));
            focusView = newPass;
            cancel = true;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPass.setError(getString(R.string.error_field_required));
            focusView = confirmPass;
            cancel = true;
        }
        // Runs even when fields are empty. Its error replaces any "required" error already set on
        // confirmPass.
        if(!AppUtil.isPassowrdMatch(newPassword,confirmPassword)){
            confirmPass.setError(getString(R.string.error_field_passwordnotmatch));
            focusView=confirmPass;
            cancel=true;
        }
        // Check for a valid password.
        if(!AppUtil.isPassowrdValid(newPassword)){
            newPass.setError(getString(R.string.error_pass_length));
            focusView=newPass;
            cancel=true;
        }
        // Runs after the match check. If both fail, the length message is the one left on
        // confirmPass.
        if(!AppUtil.isPassowrdValid(confirmPassword)){
            confirmPass.setError(getString(R.string.error_pass_length));
            focusView=confirmPass;
            cancel=true;
        }

        if (cancel) {
            // There was an error; focus the last form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the change request.
            changepasswordRequest();
        }

    }
    /**
     * Rereads the old and new passwords so the request sends the current field text. The confirm
     * value only matters for validation.
     */
    public void changepasswordRequest(){
        oldPassword=oldPass.getText().toString();
        newPassword=newPass.getText().toString();
        progressBarDialog=new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.title_user_changepassword));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.msg_changing_pass));
        progressBarDialog.show();



        AppUtil.getTerminalData();
        LoginResponse loginResponse=AppUtil.getLoginData();
        // The user name comes from AppUtil storage, not from the form, and is sent along with the
        // user id and key.
        userName=AppUtil.getUserName();


            Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().ChangePassword(new ChangePasswrd(loginResponse.getUserId(), loginResponse.getUserKey(), oldPassword, newPassword,userName));
            call.enqueue(new retrofit.Callback<DefaultResponse>() {
                @Override
                public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                    if(response.isSuccess()) {
                        DefaultResponse defaultResponse = response.body();
                        // There are three outcomes. INCORRECT_PASSWORD marks the old-password
                        // field and keeps the form open. SUCCESS logs out. Any other code only
                        // dismisses the dialog, with no message.
                        if(defaultResponse.getCode().equals(WebServiceConstant.INCORRECT_PASSWORD)){
                            progressBarDialog.dismiss();
                            Toast.makeText(ChangePassword.this, getString(R.string.msg_invalid_old_pass), Toast.LENGTH_LONG).show();
                            oldPass.setError(getString(R.string.msg_invalid_user_pass));
                            oldPass.requestFocus();
                        }else if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            Toast.makeText(ChangePassword.this, getString(R.string.msg_successfulpassword), Toast.LENGTH_LONG).show();
                            AppUtil.logOut();
                            // The clear flags remove this screen and the ones before it. Back
                            // cannot return to them, so the user must sign in again with the new
                            // password.
                            startActivity(new Intent(ChangePassword.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();
                        }
                    }else{
                        // Only an HTTP-level error reaches this toast; a successful HTTP call with
                        // an unexpected code stays silent.
                        Toast.makeText(ChangePassword.this, getString(R.string.msg_passwrod_chage_failure), Toast.LENGTH_LONG).show();
                    }
                    progressBarDialog.dismiss();
                }



                @Override
                public void onFailure(Throwable t) {

                    progressBarDialog.dismiss();
                    // A network failure logs the throwable's message before showing the generic
                    // failure toast.
                    Log.e("defaultResponse","defaultResponse"+t.getMessage());
                    Toast.makeText(ChangePassword.this, getString(R.string.msg_passwrod_chage_failure), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
