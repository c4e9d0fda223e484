package pk.com.renrovio.uwatch.dialog;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shown while a request runs: optional title (setTitle), a spinner (showProgressBar) and a
 * message (setMessage). dismiss() does nothing when the dialog is not showing, so it may be called
 * more than once.
 */
public class ProgressBarDialog extends BaseAlertDialog {

    public ProgressBarDialog(Context context) {
        super(context);
    }

    public void showProgressBar() {
        setView(new ProgressBar(getContext()));
    }
}
