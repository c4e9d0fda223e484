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

/**
 * Dialog for editing a geo fence's name and notification type.
 */
public class UpdateFenceDialog extends BaseAlertDialog implements
        DialogInterface.OnClickListener {


    public interface AddFamilyMemeberCallBack {
        public void onAddSuccess();
    }

    /**
     * Progress bar
     */
    ProgressBar progressBar;


    /**
     * Relation EditText
     */
    EditText relationET;

    /**
     * Fence name EditText
     */
    EditText nameET;

    /**
     * Notification type RadioGroup
     */
    private final RadioGroup fenceNotify;

    /**
     * Geo fence being edited
     */
    private final GeoFence geoFence;


    /**
     * Operation status
     */
    boolean isSuccess = true;

    /**
     * Private Width variable
     */
    private int width = 500;

    /**
     * Context
     */
    Context context;

    /**
     * Creates the dialog for editing a geo fence
     *
     * @param context {@link Context}
     */
    public UpdateFenceDialog(Context context, GeoFence geoFence) {
        super(context);
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        View dialogView = factory.inflate(R.layout.content_add_fence_detail, null);
        setView(dialogView);

        nameET = (EditText) dialogView.findViewById(R.id.geoFenceName);
        fenceNotify = (RadioGroup) dialogView.findViewById(R.id.fence_notify);


        nameET.setText(geoFence.getFencingname());

        // Notice codes are 1 for enter, 2 for exit and 3 for both. Any other value leaves the
        // group as the layout sets it.
        switch (geoFence.getNotice()) {
            case 1:
                fenceNotify.check(R.id.notiey_enter);
                break;
            case 2:
                fenceNotify.check(R.id.notiey_exit);
                break;
            case 3:
                fenceNotify.check(R.id.notiey_enter_exit);
                break;
        }
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_update), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);

        setTitle(context.getString(R.string.title_activity_add_fence));

        // Assigned after the buttons are set. Clicks only arrive once the dialog is shown, and by
        // then this field is set.
        this.geoFence = geoFence;
    }

    /**
     * Requires a non-empty fence name. It then writes the name and notice onto the given GeoFence
     * and sends it.
     */
    private void attemptUpdateFence(GeoFence geoFence) {
        // Reset errors.
        nameET.setError(null);

        // Store values at the time of the update attempt.
        String name = nameET.getText().toString();

        boolean cancel = false;
        View focusView = null;


        if (TextUtils.isEmpty(name)) {
            nameET.setError(context.getString(R.string.error_field_required));
            focusView = nameET;
            cancel = true;
        }

        // focusView is always set whenever cancel is true, so requestFocus is never called on
        // null.
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // The passed GeoFence is changed in place before the request. The new name and notice
            // stay on it even if the server rejects them.
            geoFence.setFencingname(name);
            // Defaults to 1 (enter) when no radio button is checked.
            int notify = 1;
            switch (fenceNotify.getCheckedRadioButtonId()) {
                case R.id.notiey_enter:
                    notify = 1;
                    break;
                case R.id.notiey_exit:
                    notify = 2;
                    break;
                case R.id.notiey_enter_exit:
                    notify = 3;
                    break;
            }
            geoFence.setNotice(notify);

            dismiss();
            // Send the updated fence to the server.
            updateFence(geoFence);
        }
    }


    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Sends the updated geo fence to the server and reopens the fence list on success.
     */
    private void updateFence(GeoFence geoFence) {

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        // Terminal id and user key are set on every send, overwriting whatever the fence held.
        geoFence.setTerminalid(terminalData.getWatchListResponse().getTerminalid());
        geoFence.setUserkey(loginResponse.getUserKey());

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateGeoFence(geoFence);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response,
                                   Retrofit retrofit) {
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    Log.d("message", defaultResponse.getDesc());
                    // Only code "0" counts as success. Any other code shows the update failure
                    // text.
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        /**
                         * Show error.
                         */
                        Toast.makeText(context,
                                context.getString(R.string.msg_geo_fence_update_fail),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,
                                context.getString(R.string.msg_geo_fence_update),
                                Toast.LENGTH_LONG).show();
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                        // FenceListActivity in the task instead of stacking a second list on top.
                        context.startActivity(new Intent(context, FenceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                } else {

                    // HTTP errors reuse the failure text shown for a rejected code. Network
                    // failures get a separate message below.
                    Toast.makeText(context,
                            context.getString(R.string.msg_geo_fence_update_fail),
                            Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context,
                        context.getString(R.string.msg_network_error),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Ignores messages; nothing happens if this method is called.
     *
     * @param message The message.
     */
    @Override
    public void setMessage(CharSequence message) {
    }

    /**
     * Set button
     *
     * @param type  {@link android.app.AlertDialog#BUTTON_POSITIVE, BUTTON_NEGATIVE}...
     * @param title title of button
     */
    public void setButton(int type, String title) {
        setButton(type, title, this);
    }

    /**
     * On click listener
     *
     * @param dialog dialog
     * @param which  which button
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                /*
                 * Dismiss dialog if failure
                 */
                if (!isSuccess) {
                    // dismissManually and dismiss both call super.dismiss(), so either has the
                    // same effect here.
                    dismissManually();
                }
                break;
            // Falls into default, which only breaks.
            case DialogInterface.BUTTON_POSITIVE:
                attemptUpdateFence(geoFence);

            default:
                break;
        }
    }

    /**
     * Set dialog size on runtime
     *
     * @param width the width to set
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Show dialog
     */
    @Override
    public void show() {
        // Sized after super.show() so the layout applies to the shown window. Width is full, and
        // height wraps the content.
        super.show();

        /**
         * Set dialog size
         */
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes only on valid input, so a field's error stays in sight.
        keepOpenOnPositive(this);
    }

    /**
     * Dismiss dialog
     */
    @Override
    public void dismiss() {
        {
            super.dismiss();
        }
    }

    /**
     * Dismiss dialog manually
     */
    public void dismissManually() {
        super.dismiss();
    }
}
