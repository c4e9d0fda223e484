/*
 * Collects a phone number and a relationship label for a new family member, checks them, and
 * registers the pair on the server for the current terminal. The positive button runs
 * attemptAddFamily. That method either marks one field with an error and leaves the dialog open,
 * or dismisses it and hands off to saveWhiteList. saveWhiteList builds the request from stored
 * login and terminal data plus both field values, and sends it asynchronously. The reply is
 * reported with a toast and, on success, through the hosting context, which must implement
 * AddFamilyMemeberCallBack.
 */
package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.Phone;
import pk.com.renrovio.uwatch.networkhelper.responses.SaveWhilteListRequest;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddFamilyMemberDialog extends BaseAlertDialog implements DialogInterface.OnClickListener {
    ProgressBar progressBar;
    /**
     * Read by onClick for the negative button; while it is true, closing on cancel is left to the
     * platform's own button handling, which dismisses the dialog after the listener returns.
     */
    boolean isSuccess = true;
    private int width = 500;
    Context context;

    EditText phoneET;
    EditText relationET;

    /**
     * Both buttons use this dialog as their listener, and onClick tells them apart by button type.
     * Once shown, the positive button's clicks go to the checks directly (see show()).
     */
    public AddFamilyMemberDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated without a parent, so both EditTexts are looked up on dialogView
        // itself rather than on the dialog window.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.add_family_dialog, null);
        setView(dialogView);
        phoneET = (EditText) dialogView.findViewById(R.id.phone);
        relationET= (EditText) dialogView.findViewById(R.id.relationship);
        // The label comes from resources and goes through the String overload of
        // BaseAlertDialog.setButton.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_add), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);
        setTitle(context.getString(R.string.msg_add_family_member));
    }

    private void attemptAddFamily() {

        // Reset errors.
        phoneET.setError(null);
        relationET.setError(null);

        // Store values at the time of the attempt.
        String phone = phoneET.getText().toString();
        String relation = relationET.getText().toString();

        // cancel and focusView are always set together, so focusView is non-null whenever cancel
        // is true and requestFocus below is reached.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid phone
        if (TextUtils.isEmpty(phone)) {
            phoneET.setError(context.getString(R.string.error_field_required));
            focusView = phoneET;
            cancel = true;
        } else if (!AppUtil.isValidPhone(phone)) {
            // A non-empty number that AppUtil.isValidPhone rejects gets the invalid-username
            // message, not a phone-specific one.
            phoneET.setError(context.getString(R.string.error_invalid_username));
            focusView = phoneET;
            cancel = true;
        }
        else  // Check for a valid relation
        if (TextUtils.isEmpty(relation)) {
            // The relation is checked only after the phone passes, so at most one field carries an
            // error per attempt; with an empty phone and an empty relation only the phone is
            // marked.
            relationET.setError(context.getString(R.string.error_field_required));
            focusView = relationET;
            cancel = true;
        }
        if (cancel) {
            // There was an error; focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Dismissing does not clear the EditTexts, so saveWhiteList can still read their text;
            // the server's answer then arrives as a toast after the dialog is gone.
            dismiss();
            saveWhiteList();
        }
    }
    // Message to parent or invoking class after SUCCESS
    public interface AddFamilyMemeberCallBack {
        /**
         * Called only after the server returns SUCCESS; saveWhiteList casts context to this type,
         * so a host without it throws ClassCastException at that point.
         */
        void onAddSuccess();
    }
    public void setTitle(String title) {
        super.setTitle(title);
    }

    private void saveWhiteList() {
        // Login and terminal data are fetched at send time and used without null checks, so both
        // must already be stored.
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        // Get Login Data
        LoginResponse loginData = AppUtil.getLoginData();

        // Phone takes the relation first and the number second, the reverse of the order the
        // fields are checked in.
        Phone phone = new Phone(relationET.getText().toString(), phoneET.getText().toString());

        // New Save Whitelist Request
        SaveWhilteListRequest saveWhilteListRequest = new SaveWhilteListRequest(loginData.getUserKey(), loginData.getUserId(), terminalInfo.getWatchListResponse().getTerminalid(), phone);

        // New Call
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().saveWhiteList(saveWhilteListRequest);

        // enqueue returns at once; exactly one of the two methods below later reports the outcome.
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                // isSuccess reflects only the HTTP status; the service's own result is the code
                // inside the body, tested next.
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    Log.d("message", defaultResponse.getDesc());

                    // The duplicate-number code is tested before the general success check so it
                    // gets its own message instead of the generic failure.
                    if (defaultResponse.getCode().equals(WebServiceConstant.CODE_PHONE_EXIST)) {
                        Toast.makeText(context,context.getString(R.string.msg_family_number_exist),Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(context,context.getString(R.string.msg_unable_to_add_family_number),Toast.LENGTH_LONG).show();
                        return;
                    }

                    ((AddFamilyMemeberCallBack)context).onAddSuccess();

                    // Shown after the host callback; both run only when the HTTP call succeeded
                    // and the code equals SUCCESS.
                    Toast.makeText(context, context.getString(R.string.msg_add_family_member_success), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_unable_to_add_family_number), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Reached when no HTTP response arrives; nothing is retried and the dialog is
                // already closed.
                Toast.makeText(context,context.getString(R.string.msg_network_error),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Left empty, so any message passed in is dropped and only the custom view shows.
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
        // Only the positive and negative buttons are handled; any other button id does nothing.
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE: {
                attemptAddFamily();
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
        // The window layout is set after super.show(), once the window is laid out, to stretch the
        // dialog to full width and fit its height to the content.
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
     * Reaches AlertDialog's dismiss through the base class, with the same effect as dismiss().
     */
    public void dismissManually() {
        super.dismiss();
    }

}
