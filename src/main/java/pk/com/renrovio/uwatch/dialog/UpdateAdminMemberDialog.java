/*
 * Shows a dialog for editing the relation text of the current watch's terminal entry, with the
 * phone field filled in but hidden. A positive click goes from onClick to attemptUpdateRelation.
 * That method copies both fields into the phone and relation fields and checks them. It then
 * either marks the first bad field or closes the dialog and calls updateRelation. updateRelation
 * writes the login user key and id and the watch list ids into the TerminalInfo from AppUtil, sets
 * the relation, and queues an updateTerminalInfo call. On a success code the callback calls
 * onEditSuccess on the context, so the context must implement
 * UpdateFamilyMemberDialog.EditFamilyMemeberCallBack.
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
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UpdateAdminMemberDialog extends BaseAlertDialog implements
        DialogInterface.OnClickListener {

    /**
     * Progress bar
     */
    ProgressBar progressBar;

    /**
     * Number EditText
     */
    EditText phoneET;

    /**
     * Relation EditText
     */
    EditText relationET;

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
     * Phone/Mobile.
     */
    private String phone;

    /**
     * Relation
     */
    private String relation;

    /**
     * Creates the dialog for updating the admin's relationship
     *
     * @param context {@link Context}
     */
    public UpdateAdminMemberDialog(Context context, String relation, String num) {
        super(context);
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        // Reuses the add_family_dialog layout. Only its phone and relationship fields are looked
        // up here.
        View dialogView = factory.inflate(R.layout.add_family_dialog, null);
        setView(dialogView);

        phoneET = (EditText) dialogView.findViewById(R.id.phone);
        relationET = (EditText) dialogView.findViewById(R.id.relationship);

        // Pre-fills both fields from the constructor arguments. The relation is the value the user
        // actually edits.
        phoneET.setText(num);
        relationET.setText(relation);
        // The hidden phone field is still validated in attemptUpdateRelation. So num must be
        // non-empty and pass AppUtil.isValidPhone, or the update is never sent.
        phoneET.setVisibility(View.GONE);

        // Both buttons use this dialog as their listener, so clicks reach onClick.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_update), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);

        setTitle(context.getString(R.string.msg_update_relationship));

    }

    /**
     * The checks run in this order: phone empty, phone invalid, relation empty. They stop at the
     * first failure, so only one error shows at a time. Example: with a valid phone and an empty
     * relation, relationET gets error_field_required and takes focus.
     */
    private void attemptUpdateRelation() {
        // Reset errors.
        phoneET.setError(null);
        relationET.setError(null);

        // Store values at the time of the update attempt.
        phone = phoneET.getText().toString();
        // The checked text is kept in these fields, and updateRelation sends the relation value
        // stored here.
        relation = relationET.getText().toString();

        // Each failing branch sets both cancel and focusView, so focusView is non-null whenever
        // cancel is true.
        boolean cancel = false;
        View focusView = null;


        if (TextUtils.isEmpty(phone)) {
            phoneET.setError(context.getString(R.string.error_field_required));
            focusView = phoneET;
            cancel = true;
        } else if (!AppUtil.isValidPhone(phone)) {
            phoneET.setError(context.getString(R.string.error_invalid_username));
            focusView = phoneET;
            cancel = true;
        } else if (TextUtils.isEmpty(relation)) {
            relationET.setError(context.getString(R.string.error_field_required));
            focusView = relationET;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // The dialog closes before the request is queued, so the result can only be reported
            // by toasts.
            dismiss();
            // Send the updated relation to the server.
            updateRelation();
        }
    }


    public void setTitle(String title) {
        super.setTitle(title);
    }

    private void updateRelation() {

        // When terminalInfo is null, nothing is sent and no toast appears.
        LoginResponse loginResponse = AppUtil.getLoginData();
        TerminalInfo terminalInfo = AppUtil.getTerminalData();

        if (terminalInfo != null) {

            // The request fields are set on the TerminalInfo object returned by getTerminalData,
            // and that same object is sent as the request body.
            terminalInfo.setUserkey(loginResponse.getUserKey());
            terminalInfo.setUserid(loginResponse.getUserId());

            // The terminal id and user-terminal id come from the watch list response held inside
            // the same object.
            terminalInfo.setTerminalid(terminalInfo.getWatchListResponse().getTerminalid());
            terminalInfo.setUserterminalid(terminalInfo.getWatchListResponse().getUserterminalid());
            terminalInfo.setRelation(relation);

            Call<TerminalInfoResponse> call = NetworkUtil.getUwatchEndpointInterface().updateTerminalInfo(terminalInfo);

            call.enqueue(new Callback<TerminalInfoResponse>() {
                @Override
                public void onResponse(Response<TerminalInfoResponse> response,
                                       Retrofit retrofit) {
                    // With a 2xx reply, the body code decides the result. "300" gives no toast and
                    // no callback. Any other non-success code shows the failure toast. SUCCESS
                    // shows the success toast and then notifies the context.
                    if (response.isSuccess()) {
                        TerminalInfoResponse defaultResponse = response.body();
                        // Logs the body's description under the "message" tag for every 2xx reply,
                        // before the code is checked.
                        Log.d("message", defaultResponse.getDesc());

                        if (!defaultResponse.getCode().equals("300")) {
                            if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                                Toast.makeText(context,
                                        context.getString(R.string.msg_terminal_relation_update_fail),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // On success the toast is shown first. Then the context is cast to
                                // the callback interface and onEditSuccess is called; the cast
                                // throws ClassCastException if the context does not implement it.
                                Toast.makeText(context,
                                        context.getString(R.string.msg_terminal_relation_update_success),
                                        Toast.LENGTH_LONG).show();
                                ((UpdateFamilyMemberDialog.EditFamilyMemeberCallBack) context).onEditSuccess();
                            }
                        }

                    } else {

                        // For a non-2xx reply, the failure toast is shown and the HTTP status
                        // message is logged.
                        Toast.makeText(context,
                                context.getString(R.string.msg_terminal_relation_update_fail),
                                Toast.LENGTH_LONG).show();
                        Log.d("Error message", response.raw().message().toString());
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // Runs when the call produced no reply at all. Only the network-error toast is
                    // shown, because the dialog is already closed.
                    Toast.makeText(context,
                            context.getString(R.string.msg_network_error),
                            Toast.LENGTH_LONG).show();
                }
            });

        }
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
        // Registers this dialog as the listener, so a button set this way also reaches onClick.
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
                    dismissManually();
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Validation either leaves the dialog open with an error or closes it and sends
                // the update. After it returns, control falls through into default, which only
                // breaks.
                attemptUpdateRelation();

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
        // The window is sized only after super.show(), so the full-width, content-height layout
        // applies to the window as it is shown.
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
        // Calls the base dismiss directly instead of going through this class's dismiss override.
        super.dismiss();
    }
}
