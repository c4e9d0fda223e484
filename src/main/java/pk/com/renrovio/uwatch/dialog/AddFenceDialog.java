/*
 * Lets the user name a GeoFence supplied by the caller, choose when to be notified about it, and
 * saves it on the server. The same GeoFence is filled in place. attemptAddFence sets its name and
 * notice, and saveFence adds terminal id and user key before sending it. The positive button
 * closes the dialog only once the name is non-empty. On a successful save the fence list screen is
 * started with the clear-top flag; any failure shows a toast.
 */
package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.activity.FenceListActivity;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddFenceDialog extends BaseAlertDialog implements DialogInterface.OnClickListener {
    ProgressBar progressBar;
    boolean isSuccess = true;
    private int width = 500;
    Context context;

    EditText nameET;
    EditText relationET;
    /**
     * Caller's object that this dialog mutates and sends; every positive click works on this one
     * instance.
     */
    private final GeoFence geoFence;

    public AddFenceDialog(Context context, GeoFence geoFence) {
        super(context);
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.content_add_fence_detail, null);
        setView(dialogView);
        nameET = (EditText) dialogView.findViewById(R.id.geoFenceName);
        // fenceNotify is a final field declared further down; Java requires it to be assigned here
        // in the constructor.
        fenceNotify = (RadioGroup) dialogView.findViewById(R.id.fence_notify);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_add), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);
        setTitle(context.getString(R.string.title_activity_add_fence));
        this.geoFence = geoFence;
    }

    private void attemptAddFence(GeoFence geoFence) {

        // Reset errors.
        nameET.setError(null);

        // Store values at the time of the attempt.
        String name = nameET.getText().toString();

        boolean cancel = false;
        View focusView = null;


        // Check for a valid name
        if (TextUtils.isEmpty(name)) {
            nameET.setError(context.getString(R.string.error_field_required));
            focusView = nameET;
            cancel = true;
        }

        // focusView is non-null here, because it is set in the only branch that sets cancel.
        if (cancel) {
            // There was an error; focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The fence is changed only after the name passes, so a rejected attempt leaves it
            // untouched.
            geoFence.setFencingname(name);

            // Notice keeps 1 when no radio button is checked, since getCheckedRadioButtonId then
            // returns -1 and matches no case; enter-and-exit gives 3, exit alone gives 2, enter
            // gives 1.
            int notice = 1;
            switch (fenceNotify.getCheckedRadioButtonId()) {

                case R.id.notiey_enter_exit:
                    notice = 3;
                    break;
                case R.id.notiey_enter:
                    notice = 1;
                    break;
                case R.id.notiey_exit:
                    notice = 2;
                    break;
            }

            geoFence.setNotice(notice);
            // The dialog closes before the request, so the server's answer is reported by toast
            // afterwards.
            dismiss();
            saveFence(geoFence);
        }
    }

    // Message to parent or invoking class after SUCCESS
    public interface AddFamilyMemeberCallBack {
        void onAddSuccess();
    }

    private final RadioGroup fenceNotify;

    public void setTitle(String title) {
        super.setTitle(title);
    }

    // Saves the geofence on the server for the current terminal
    private void saveFence(GeoFence geoFence) {
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        // Get Login Data
        LoginResponse loginData = AppUtil.getLoginData();


        // After these two setters the sent object holds the caller's values plus name, notice,
        // terminal id and user key.
        geoFence.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());

        geoFence.setUserkey(loginData.getUserKey());


        // New Call
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().saveGeoFence(geoFence);

        // enqueue returns at once; exactly one of the two methods below reports the result.
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                // HTTP success only; the service result is the code inside the body.
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    Log.d("message", defaultResponse.getDesc());


                    // There is no separate duplicate case here: any code other than SUCCESS gets
                    // the same failure message.
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(context, context.getString(R.string.msg_geo_fence_added_fail), Toast.LENGTH_LONG).show();
                        return;
                    }

                    Toast.makeText(context, context.getString(R.string.msg_geo_fence_added), Toast.LENGTH_LONG).show();
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                    // FenceListActivity in the task, so the user returns to it instead of getting
                    // a new copy on top.
                    Intent intent = new Intent(context, FenceListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_geo_fence_added_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Called when no HTTP response arrives; nothing is retried.
                Toast.makeText(context, context.getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Left empty, so messages are dropped and only the custom view shows.
     */
    @Override
    public void setMessage(CharSequence message) {

    }

    /**
     * Shorthand that wires the given button to this dialog's onClick.
     */
    public void setButton(int buttonType, String text) {
        setButton(buttonType, text, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Passes the field, so each attempt edits the fence this dialog was built with.
                attemptAddFence(geoFence);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                if (!isSuccess) {
                    dismissManually();
                }
                break;
            }
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show() so the full-width, content-height sizing replaces
        // the default window size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes only on valid input, so a field's error stays in sight.
        keepOpenOnPositive(this);
    }

    @Override
    public void dismiss() {
        // Method to destroy this Dialog
        super.dismiss();
    }

    /**
     * Reaches AlertDialog's dismiss through the base class, the same effect as dismiss().
     */
    public void dismissManually() {
        super.dismiss();
    }

}
