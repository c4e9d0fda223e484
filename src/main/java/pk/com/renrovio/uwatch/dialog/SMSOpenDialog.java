/*
 * Shows an alert dialog with an activate/deactivate radio group and sends the chosen SMS alarm
 * setting for the current watch to the server. The positive button leads from onClick to
 * setSmsOpen. That method turns the checked button into notify (1 or 0) and its string form
 * smsOpen, opens a progress dialog, builds a GetTerminal request from the stored login data and
 * terminal data, and queues it through Retrofit. The asynchronous callback reads the notify and
 * progressBarDialog fields when the reply arrives, so those fields are shared between the click
 * and the callback.
 */
package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SMSOpenDialog extends BaseAlertDialog implements
        DialogInterface.OnClickListener
{
    public interface AddFamilyMemeberCallBack
    {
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
     * Name EditText
     */
    EditText nameET;
    
    RadioButton Activate;
    RadioButton Deactivate;

    RadioGroup SMSAlerts;
    

    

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
     * Progress bar
     */
    private ProgressBarDialog progressBarDialog;
    /**
     * Value sent in the request as the new setting. Only setSmsOpen sets it: "1" for Activate and
     * "0" for Deactivate. If no button has been checked on any call, it keeps this starting value.
     */
    String smsOpen = "";
    /**
     * Numeric form of the choice: 1 for Activate and 0 for Deactivate. The success branch of the
     * callback reads it to choose between the enabled and disabled toast.
     */
    int notify = 0;
    
    /**
     * Creates the SMS alerts dialog
     *
     * @param context {@link Context}
     */
    public SMSOpenDialog(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // parent; setView then hands the view to the alert dialog.
        View dialogView = factory.inflate(R.layout.smsdialog, null);
        setView(dialogView);

        // Looked up once here. setSmsOpen later reads the checked id from the SMSAlerts group and
        // compares it with these two buttons' ids.
        Activate= (RadioButton) dialogView.findViewById(R.id.radioButtonActivate);
        Deactivate= (RadioButton) dialogView.findViewById(R.id.radioButtonDeactivate);
        SMSAlerts= (RadioGroup) dialogView.findViewById(R.id.SMSAlerts);

        // Both buttons use this dialog as their listener, so every click arrives in onClick, which
        // tells the buttons apart by the which argument.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.act_update), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.act_cancel), this);

        setTitle(context.getString(R.string.prompt_geo_f_alerts));

    }

    /**
     * Called from onClick for the positive button. The request is queued and this method returns
     * at once; the user learns the outcome only from the callback's toasts.
     */
    public void setSmsOpen() {

        // Example: with Deactivate checked, notify becomes 0 and smsOpen "0", and a successful
        // reply later shows the disabled toast.
        switch(SMSAlerts.getCheckedRadioButtonId())
        {
            case R.id.radioButtonActivate:
                notify=1;

                smsOpen = String.valueOf(notify);
                break;
            case R.id.radioButtonDeactivate:
                notify=0;

                smsOpen = String.valueOf(notify);
                break;
            // With neither button checked, notify and smsOpen keep their values from the previous
            // call.
            default:
                break;
        }
        // A new progress dialog is created on each call and stored in the field. The callback
        // dismisses it at the end of onResponse and in onFailure.
        progressBarDialog = new ProgressBarDialog(context);
        progressBarDialog.setTitle(context.getString(R.string.prompt_geo_f_alerts));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait....");
        progressBarDialog.show();


        // The user key and user id come from the login response stored under PREF_USER_DATA.
        LoginResponse loginResponse = DataHandler
                .getObjectPreferences(AppConstants.PREF_USER_DATA,
                        LoginResponse.class);

        TerminalInfo terminalInfo = AppUtil.getTerminalData();

        // GetTerminal takes its arguments by position: terminal id, user key, user id,
        // user-terminal id, then smsOpen. Both ids come from the watch list response held in the
        // terminal data.
        Call<DefaultResponse> call= NetworkUtil.getUwatchEndpointInterface().setSmsAlarmOpen(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(),loginResponse.getUserKey(),loginResponse.getUserId(),terminalInfo.getWatchListResponse().getUserterminalid(),smsOpen));

        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response,
                                   Retrofit retrofit) {
                // A reply counts as success only when it is a 2xx HTTP reply whose body code
                // equals WebServiceConstant.SUCCESS. Any other code, a non-2xx reply and a failed
                // call all show the same administrator message.
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();
                    if(defaultResponse .getCode().equals(WebServiceConstant.SUCCESS))
                    {
                        if(notify == 1)
                        {
                            Toast.makeText(context, "SMS Notifications have been enabled!", Toast.LENGTH_LONG).show();
                        }

                        else
                        {
                            Toast.makeText(context, "SMS Notifications have been disabled!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(context,"You are not administrator of watch!", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(context,"You are not administrator of watch!", Toast.LENGTH_LONG).show();
                }
                // Runs after both branches above, so the progress dialog closes whichever toast
                // was shown.
                progressBarDialog.dismiss();

            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context,"You are not administrator of watch!", Toast.LENGTH_LONG).show();
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Ignores messages; nothing happens if this method is called.
     *
     * @param message The message.
     */
    @Override
    public void setMessage(CharSequence message)
    {
    }

    /**
     * Set button
     *
     * @param type  {@link android.app.AlertDialog#BUTTON_POSITIVE, BUTTON_NEGATIVE}...
     * @param title title of button
     */
    public void setButton(int type, String title)
    {
        // Registers this dialog as the listener, as the constructor does, so a button set this way
        // also reaches onClick.
        setButton(type, title, this);
    }

    /**
     * On click listener
     *
     * @param dialog dialog
     * @param which  which button
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_NEGATIVE:
                /**
                 * Dismiss dialog if failure
                 */
                if (!isSuccess)
                {
                    dismissManually();
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // After setSmsOpen returns, control falls through into default, which only breaks.
                setSmsOpen();

            default:
                break;
        }
    }

    /**
     * Set dialog size on runtime
     *
     * @param width the width to set
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Show dialog
     */
    @Override
    public void show()
    {
        // The window is sized only after super.show(), so the full-width, content-height layout
        // applies to the window as it is shown.
        super.show();

        /**
         * Set dialog size
         */
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dismiss dialog
     */
    @Override
    public void dismiss()
    {
        {
            super.dismiss();
        }
    }

    /**
     * Dismiss dialog manually
     */
    public void dismissManually()
    {
        // Calls the base dismiss directly instead of going through this class's dismiss override.
        super.dismiss();
    }
}
