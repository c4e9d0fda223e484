/*
 * Offers subscription actions for the current watch. On opening, it fetches the terminal's
 * subscription date; three buttons then show that date, run a balance inquiry on the watch's phone
 * number, or check renewal. GetStatus stores the date in fields that statusAlertBuilder and
 * Renewal read later, so until the reply arrives the alert shows an empty till-date and Renewal
 * gets an empty string. Each network call puts up a progress dialog and dismisses it on every
 * path: success, error status, failure, or missing data.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.dialog.BalanceInquiryDialog;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.BalanceInquiryDefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.Phone;
import pk.com.renrovio.uwatch.networkhelper.responses.StatusResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.UfonePostPrePaid;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class Subscription extends BaseActivity implements View.OnClickListener {


    /**
     * Replaced by each call, and the callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    private ProgressBarDialog progressBarDialog;

    private TerminalInfo terminal;

    String subscriptionDate;
    /**
     * Starts empty so the alert and Renewal have a value before, or without, a status reply;
     * formatconversiondate holds the British-format date and subscribedTillDate the text for the
     * alert.
     */
    private String formatconversiondate = "";
    private String subscribedTillDate = "";
    /**
     * Holds the response code of the last balance inquiry, which selects prepaid or postpaid
     * display.
     */
    String PackageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);


        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_subscription));

        // The status request starts on creation, so the till-date is normally filled before the
        // Status button is used.
        GetStatus();

        initViews();

    }

    private void initViews() {
        findViewById(R.id.Status).setOnClickListener(this);
        findViewById(R.id.Balanceinquiry).setOnClickListener(this);
        findViewById(R.id.Renewal).setOnClickListener(this);

    }

    /**
     * Queries the balance of the terminal's mobile number; without terminal data or a number, the
     * progress dialog is simply closed and nothing else happens.
     */
    public void Balanceinquiry() {


        TerminalInfo terminalData = AppUtil.getTerminalData();
        String Child_Phone_No = terminalData != null ? terminalData.getMobile() : null;

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait..");
        progressBarDialog.show();


        if (Child_Phone_No != null) {
            Call<BalanceInquiryDefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().BalanceyInquiry(new Phone(Child_Phone_No));


            call.enqueue(new retrofit.Callback<BalanceInquiryDefaultResponse>() {
                @Override
                public void onResponse(Response<BalanceInquiryDefaultResponse> response, Retrofit retrofit) {

                    if (response.isSuccess()) {

                        progressBarDialog.dismiss();


                        BalanceInquiryDefaultResponse balanceResponse = response.body();
                        // The result is unwrapped before the code is checked; a body without one
                        // gives null, and only a package code reads it.
                        UfonePostPrePaid ufonePostPrePaid = balanceResponse.getResult() != null ? balanceResponse.getResult().getValue() : null;

                        // Only the prepaid and postpaid codes open BalanceInquiryDialog with the
                        // unwrapped values; any other code, including a failure code, shows a
                        // failure toast.
                        PackageType = balanceResponse.getCode();

                        if (PackageType.equals(AppConstants.PREPAID_CODE) || PackageType.equals(AppConstants.POSTPAID_CODE)) {

                            BalanceInquiryDialog balanceInquiryDialog = new BalanceInquiryDialog(Subscription.this, ufonePostPrePaid, PackageType);
                            balanceInquiryDialog.show();

                        } else {
                            Toast.makeText(Subscription.this, getString(R.string.msg_failure_balance_inquiry1), Toast.LENGTH_LONG).show();
                        }


                    } else {

                        Toast.makeText(Subscription.this, getString(R.string.msg_failure_balance_inquiry), Toast.LENGTH_LONG).show();
                        progressBarDialog.dismiss();
                    }


                }

                @Override
                public void onFailure(Throwable t) {

                    progressBarDialog.dismiss();
                    Toast.makeText(Subscription.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }


            });
        } else {
            progressBarDialog.dismiss();
        }
    }


    /**
     * Requests status by the terminal id from the stored terminal data, whose watch-list entry
     * must be present.
     */
    public void GetStatus() {


        TerminalInfo terminalData = AppUtil.getTerminalData();


        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage("Please wait..");
        progressBarDialog.show();

        if (terminalData != null) {
            Call<StatusResponse> call = NetworkUtil.getUwatchEndpointInterface().Status(new GetTerminal(terminalData.getWatchListResponse().getTerminalid()));


            call.enqueue(new retrofit.Callback<StatusResponse>() {
                @Override
                public void onResponse(Response<StatusResponse> response, Retrofit retrofit) {

                    if (response.isSuccess()) {

                        progressBarDialog.dismiss();


                        StatusResponse statusResponse = response.body();

                        subscriptionDate = statusResponse.getSubscriptionDate();

                        // With no date in the reply, the date fields keep their earlier values,
                        // empty on first load, so Renewal and the alert still see empty text.
                        if (subscriptionDate == null) {
                            Toast.makeText(Subscription.this, getString(R.string.msg_failure_balance_inquiry1), Toast.LENGTH_LONG).show();
                        } else {
                            // Two steps: the server's date is converted to British format and
                            // stored for Renewal, then turned into the till-date text shown by the
                            // alert.
                            formatconversiondate = DateUtil.fromufonetoBritish(subscriptionDate);

                            subscribedTillDate = DateUtil.formatSubscriptionTillDate(formatconversiondate);


                            Log.e("subscriptionDate", subscriptionDate);

                        }

                    } else {

                        Toast.makeText(Subscription.this, getString(R.string.msg_failure_status), Toast.LENGTH_LONG).show();
                        progressBarDialog.dismiss();

                    }


                }

                @Override
                public void onFailure(Throwable t) {

                    progressBarDialog.dismiss();
                    Toast.makeText(Subscription.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }


            });
        } else {
            progressBarDialog.dismiss();
        }
    }

    /**
     * Shows the fixed status message with the till-date on the next line; that line is empty if
     * the status has not arrived or had no date.
     */
    public void statusAlertBuilder() {

        String msg = getString(R.string.msgstatusinquiry);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_status_inquiry));
        builder.setMessage(msg + "\n" + subscribedTillDate);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows a toast only when DateUtil.checkRenewalStatus returns true for the stored date;
     * otherwise the button does nothing visible.
     */
    public void Renewal() {
        boolean renewalStatus = DateUtil.checkRenewalStatus(formatconversiondate);
        if (renewalStatus) {
            Toast.makeText(this, getString(R.string.msg_renewalstatus), Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; these three ids are the ones registered in initViews.
        switch (v.getId()) {
            case R.id.Status:
                statusAlertBuilder();
                break;
            case R.id.Balanceinquiry:
                Balanceinquiry();
                break;
            case R.id.Renewal:
                Renewal();
                break;
            default:
                break;
        }
    }
}
