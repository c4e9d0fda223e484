/*
 * Shows a read-only summary of a prepaid or postpaid package. The constructor fills the package
 * type, remaining data in MB, remaining on-net minutes and remaining SMS once, from the passed
 * package object. A null value is shown as 0, and remaining data is rounded to two decimals. The
 * OK button closes the dialog.
 */
package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.networkhelper.responses.UfonePostPrePaid;

public class BalanceInquiryDialog extends BaseAlertDialog implements DialogInterface.OnClickListener {
    ProgressBar progressBar;
    Context context;
    /**
     * Stays null when packageCode matches neither constant.
     */
    String packagetypename;
    TextView PackageType;
    TextView OnNet;
    TextView RemainingData;
    TextView SMS;
    TextView OffNet;
    /**
     * packageCode must not be null, since equals is called on it; ufonePostPrePaid must not be
     * null either.
     */
    public BalanceInquiryDialog(Context context, UfonePostPrePaid ufonePostPrePaid, String packageCode) {
        super(context);
        this.context = context;
        // Creation of layout
        View contentView = LayoutInflater.from(context).inflate(R.layout.balanceinquirydialoglayout, null);
        setView(contentView);
        // Looking up the views
        PackageType =(TextView)contentView.findViewById(R.id.packagetypename);
        RemainingData = (TextView)contentView.findViewById(R.id.remainingData);
        OnNet=(TextView)contentView.findViewById(R.id.OnNet);
        SMS=(TextView)contentView.findViewById(R.id.remainingSMS);
        // Package Type setting
        if(packageCode.equals(AppConstants.PREPAID_CODE)) {
            packagetypename = context.getString(R.string.textpackagetypeprepaid);
        }else if(packageCode.equals(AppConstants.POSTPAID_CODE)){
            packagetypename = context.getString(R.string.textpackagetypeppostpaid);
        }

        // With an unrecognised packageCode, packagetypename is still null at this point.
        PackageType.setText(packagetypename);
        // Remaining Data setting
        // check if remaining data is null then it wil set 0 mb as default
        String remaindata="0";
        // The value arrives as a string; Double.parseDouble throws NumberFormatException unless it
        // is numeric, so "12.5" parses but "12.5 MB" does not.
        if (ufonePostPrePaid.getRemainingData() != null) {
            // Formatting remaining data to show only two decimal places
            double f=Double.parseDouble(ufonePostPrePaid.getRemainingData());
            // %.02f rounds to two decimals using the default locale, so 3.14159 becomes "3.14",
            // and the decimal separator follows that locale.
            remaindata=String.format("%.02f",f);
        }
        RemainingData.setText(remaindata+" " + context.getString(R.string.textmb));
        // On Net Calls Remaining setting
        String onnetremaining="0";
        if (ufonePostPrePaid.getRemainingOnNetVoice() != null) {
            // Minutes are shown exactly as received, with no parsing or rounding.
            onnetremaining=ufonePostPrePaid.getRemainingOnNetVoice();
        }
        OnNet.setText(onnetremaining+" " + context.getString(R.string.textminutes));
        // SMS Remaing setting
        String smsremaingin="0";
        if (ufonePostPrePaid.getRemainingSMS() != null) {
            smsremaingin=ufonePostPrePaid.getRemainingSMS();
        }
        // The SMS count is shown without a unit suffix, unlike data and minutes.
        SMS.setText(smsremaingin);
        // Only a positive button is set, labelled OK.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.act_ok), this);
        // setting Title for Dialog Box
        setTitle(context.getString(R.string.title_balance_inquiry));

    }
    @Override
    public void setMessage(CharSequence message) {

    }

    public void setButton(int buttonType, String text) {
        setButton(buttonType, text, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        // Each handled case closes the dialog in the same way.
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE: {
                dismissManually();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                    dismissManually();
                break;
            }
        }
    }
    @Override
    public void show() {
        super.show();
        // Applied after super.show() so the full-width, content-height sizing replaces the default
        // window size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        // Method to destroy this Dialog
        super.dismiss();
    }

    public void dismissManually() {
        super.dismiss();
    }
}
