/*
 * Edits an existing family-member entry. The form opens with the entry's current relation and
 * number, and a valid change is sent to the server as an update for the entry identified by
 * phoneid. The positive button runs attemptUpdateFamily, which either flags one field and stays
 * open, or dismisses and calls updateFamilyMember. That method builds the request from stored
 * login and terminal data and reports the reply with toasts. On success it also reports through
 * the hosting context, which must implement EditFamilyMemeberCallBack.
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

public class OptionDialog extends BaseAlertDialog implements DialogInterface.OnClickListener {
    ProgressBar progressBar;
    boolean isSuccess = true;
    private int width = 500;
    Context context;

    EditText phoneET;
    EditText relationET;
    private final boolean isAdmin;
    /**
     * Snapshots of the field text taken in attemptUpdateFamily; updateFamilyMember reads the
     * EditTexts again instead of these.
     */
    private String relation;
    private String phone;

    /**
     * Identifies the entry being edited and is sent as the extra last argument of
     * SaveWhilteListRequest.
     */
    private String phoneid;
    public OptionDialog(Context context,String relation,String number,String phoneid,boolean isAdmin) {
        super(context);
        this.context = context;
        // Reuses the add-family layout, so the same phone and relationship ids are looked up.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.add_family_dialog, null);

        setView(dialogView);
        phoneET = (EditText) dialogView.findViewById(R.id.phone);
        relationET= (EditText) dialogView.findViewById(R.id.relationship);


        // The fields are prefilled, so pressing update without edits resubmits the current values.
        phoneET.setText(number);
        relationET.setText(relation);
        this.isAdmin=isAdmin;
        this.phoneid = phoneid;
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.action_update), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);
        setTitle(context.getString(R.string.msg_update_family_member));
    }

    private void attemptUpdateFamily() {

        // Reset errors.
        phoneET.setError(null);
        relationET.setError(null);

        // Store values at the time of the attempt.
        phone = phoneET.getText().toString();
        relation = relationET.getText().toString();

        // cancel and focusView are set together, so focusView is non-null whenever cancel is true.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid phone
        if (TextUtils.isEmpty(phone)) {
            phoneET.setError(context.getString(R.string.error_field_required));
            focusView = phoneET;
            cancel = true;
        } else if (!AppUtil.isValidPhone(phone)) {
            // A non-empty number that AppUtil.isValidPhone rejects gets the invalid-username
            // message.
            phoneET.setError(context.getString(R.string.error_invalid_username));
            focusView = phoneET;
            cancel = true;
        }
        else  // Check for a valid relation
        if (TextUtils.isEmpty(relation)) {
            // The relation is checked only when the phone passes, so at most one field is marked
            // per attempt.
            relationET.setError(context.getString(R.string.error_field_required));
            focusView = relationET;
            cancel = true;
        }
        if (cancel) {
            // There was an error; focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Dismissing keeps the EditText contents, which updateFamilyMember reads next.
            dismiss();
            updateFamilyMember();
        }
    }
    // Message to parent or invoking class after SUCCESS
    public interface EditFamilyMemeberCallBack {
        /**
         * Called only after the server returns SUCCESS; the cast in updateFamilyMember throws
         * ClassCastException if the host lacks this type.
         */
        void onEditSuccess();
    }
    public void setTitle(String title) {
        super.setTitle(title);
    }


    private void updateFamilyMember() {
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        // Get Login Data
        LoginResponse loginData = AppUtil.getLoginData();


        // This local Phone shadows the phone String field; its arguments are relation first, then
        // number.
        Phone phone = new Phone(relationET.getText().toString(),phoneET.getText().toString());



        // New Save Whitelist Request
        SaveWhilteListRequest saveWhilteListRequest = new SaveWhilteListRequest(loginData.getUserKey(),loginData.getUserId(), terminalInfo.getWatchListResponse().getTerminalid(), phone, phoneid);

        // New Call
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateWhiteLsit(saveWhilteListRequest);

        // enqueue returns at once; exactly one method below reports the outcome.
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {

                // HTTP success only; the service result is the code inside the body.
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();

                    Log.d("message", defaultResponse.getDesc());

                    // A number already on the list is tested before the general check so it gets
                    // its own message.
                    if (defaultResponse.getCode().equals(WebServiceConstant.CODE_PHONE_EXIST)) {
                        Toast.makeText(context,context.getString(R.string.msg_family_number_exist),Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(context,context.getString(R.string.msg_unable_to_edit_family_number),Toast.LENGTH_LONG).show();

                        return;
                    }

                    ((EditFamilyMemeberCallBack)context).onEditSuccess();

                    Toast.makeText(context, context.getString(R.string.msg_family_number_edited), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_unable_to_edit_family_number), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Called when no HTTP response arrives; nothing is retried and the dialog is
                // already closed.
                Toast.makeText(context,context.getString(R.string.msg_network_error),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Left empty, so messages are dropped and only the custom view shows.
     */
    @Override
    public void setMessage(CharSequence message) {

    }

    public void setButton(int buttonType, String text) {
        setButton(buttonType, text, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // Only the positive and negative buttons are handled; the negative case leaves closing to
        // the platform while isSuccess is true.
        switch(button) {
            case DialogInterface.BUTTON_POSITIVE: {
                attemptUpdateFamily();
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
        // Set after super.show() so the full-width, content-height sizing replaces the default
        // window size.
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
