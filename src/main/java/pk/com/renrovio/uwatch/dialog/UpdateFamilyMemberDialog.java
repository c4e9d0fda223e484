/*
 * Shows a dialog for editing one family member's phone number and relation, both pre-filled and
 * editable. A positive click goes from onClick to attemptUpdateFamily, which validates the two
 * fields. When they pass, it closes the dialog and calls updateFamilyMember. That method builds a
 * SaveWhilteListRequest and queues updateWhiteLsit through Retrofit. The request holds the login
 * user key and id, the watch's terminal id, a Phone built from the current relation and number,
 * and phoneid. The callback maps the reply code to a toast and, on success, calls onEditSuccess on
 * the context, which must implement EditFamilyMemeberCallBack.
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

public class UpdateFamilyMemberDialog extends BaseAlertDialog implements
        DialogInterface.OnClickListener {


    /**
     * Must be implemented by the context given to this dialog and to UpdateAdminMemberDialog; both
     * call onEditSuccess through a cast after the server reports SUCCESS.
     */
    public interface EditFamilyMemeberCallBack {
        public void onEditSuccess();
    }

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

    private final boolean isAdmin;

    /**
     * Passed unchanged from the constructor into the update request as its last argument.
     */
    private String phoneid;

    /**
     * Creates the dialog for editing a family member
     *
     * @param context {@link Context}
     */
    public UpdateFamilyMemberDialog(Context context, String relation, String num, String phoneid, boolean isAdmin) {
        super(context);
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        // Reuses the add_family_dialog layout. Unlike the admin dialog, both fields stay visible
        // and editable here.
        View dialogView = factory.inflate(R.layout.add_family_dialog, null);
        setView(dialogView);

        phoneET = (EditText) dialogView.findViewById(R.id.phone);
        relationET = (EditText) dialogView.findViewById(R.id.relationship);

        // Pre-fills the fields with the member's current number and relation.
        phoneET.setText(num);
        relationET.setText(relation);
        this.isAdmin = isAdmin;

        this.phoneid = phoneid;

        // Both buttons use this dialog as their listener, so clicks reach onClick.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_update), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);

        setTitle(context.getString(R.string.msg_update_family_member));

    }

    /**
     * The checks run in this order: phone empty, phone invalid, relation empty. They stop at the
     * first failure. Example: with an empty phone, phoneET gets error_field_required and takes
     * focus, and the relation is not checked.
     */
    private void attemptUpdateFamily() {
        // Reset errors.
        phoneET.setError(null);
        relationET.setError(null);

        // Store values at the time of the update attempt.
        phone = phoneET.getText().toString();
        // Both values are copied from the views here, when the user presses update.
        relation = relationET.getText().toString();

        boolean cancel = false;
        // Each failing branch sets both cancel and focusView, so focusView is non-null whenever
        // cancel is true.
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
            // Send the updated family member to the server.
            updateFamilyMember();
        }
    }


    public void setTitle(String title) {
        super.setTitle(title);
    }

    private void updateFamilyMember() {


        // The terminal id comes from the watch list response in the terminal data. The user key
        // and user id come from the login data.
        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        {
            // Phone is built with the relation first and the number second. Both are read from the
            // views again. Their text is unchanged from validation, because the dialog closed
            // right after it.
            SaveWhilteListRequest saveWhiteList = new SaveWhilteListRequest(loginResponse.getUserKey(), loginResponse.getUserId(), terminalData.getWatchListResponse().getTerminalid(),
                    new Phone(relationET.getText().toString(),
                            phoneET.getText().toString())
                    , phoneid);

            Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateWhiteLsit(saveWhiteList);
            call.enqueue(new Callback<DefaultResponse>() {
                @Override
                public void onResponse(Response<DefaultResponse> response,
                                       Retrofit retrofit) {
                    // With a 2xx reply, CODE_PHONE_EXIST is checked first and gets its own toast.
                    // Any other non-success code shows the unable-to-edit toast. Only SUCCESS
                    // notifies the context and shows the edited toast.
                    if (response.isSuccess()) {
                        DefaultResponse defaultResponse = response.body();
                        // Logs the body's description under the "message" tag for every 2xx reply,
                        // before the code is checked.
                        Log.d("message", defaultResponse.getDesc());

                        if (defaultResponse.getCode().equals(WebServiceConstant.CODE_PHONE_EXIST)) {
                            Toast.makeText(context,
                                    context.getString(R.string.msg_family_number_exist),
                                    Toast.LENGTH_LONG).show();

                        }
                        else if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            Toast.makeText(context,
                                    context.getString(R.string.msg_unable_to_edit_family_number),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            ((EditFamilyMemeberCallBack) context).onEditSuccess();
                            // onEditSuccess runs before this toast. If the context does not
                            // implement the interface, the cast throws and this toast is never
                            // shown.
                            Toast.makeText(context,
                                    context.getString(R.string.msg_family_number_edited),
                                    Toast.LENGTH_LONG).show();
                        }

                    } else {

                        // For a non-2xx reply, the unable-to-edit toast is shown and the HTTP
                        // status message is logged.
                        Toast.makeText(context,
                                context.getString(R.string.msg_unable_to_edit_family_number),
                                Toast.LENGTH_LONG).show();
                        Log.d("Error message", response.raw().message().toString());
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // Runs when the call produced no reply at all. Only the network-error toast is
                    // shown.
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
                attemptUpdateFamily();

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
