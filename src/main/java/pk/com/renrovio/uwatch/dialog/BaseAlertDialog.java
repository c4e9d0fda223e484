package pk.com.renrovio.uwatch.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

@SuppressLint("HandlerLeak")
public class BaseAlertDialog extends AlertDialog {
    Context context;

    public BaseAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events are routed to the key-up handling
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Resolves the string resource through the stored context, then delegates.
     */
    public void setButton(int whichButton, int text, DialogInterface.OnClickListener listener) {
        super.setButton(whichButton, context.getString(text), listener);
    }

    public void setButton(int whichButton, String text, DialogInterface.OnClickListener listener) {
        super.setButton(whichButton, text, listener);
    }

    /**
     * getButton works only after super.show() has created the dialog, so the text sizes are set
     * afterwards.
     */
    @Override
    public void show() {
        super.show();
        getButton(BUTTON_POSITIVE).setTextSize(20);
        getButton(BUTTON_NEGATIVE).setTextSize(20);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sends the positive button's clicks to the listener without the platform's dismiss after
     * them, so a form closes only when its checks pass and it dismisses itself. Call after show().
     */
    void keepOpenOnPositive(final DialogInterface.OnClickListener listener) {
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(BaseAlertDialog.this, BUTTON_POSITIVE);
            }
        });
    }

}
