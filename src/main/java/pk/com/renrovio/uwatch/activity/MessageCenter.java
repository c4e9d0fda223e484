/*
 * Message screen for the watch stored as current. The list itself lives in GaurdMessageFragment,
 * while this activity owns the header and the delete-all action. A click on the header button asks
 * for confirmation only when the fragment reports that there is something to delete. Confirming
 * sends one deleteNotifications request built from the stored watch and the stored login. On a
 * SUCCESS code the fragment's list is cleared locally instead of being reloaded; any other outcome
 * leaves the list as it was and shows a toast.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.fragment.GaurdMessageFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Lists the current watch's messages (GaurdMessageFragment); the header's delete button removes
 * them all after a confirmation.
 */
public class MessageCenter extends BaseActivity {
    /**
     * Declared in the layout and looked up once in onCreate. The header's click handler and the
     * delete callback both use it.
     */
    private GaurdMessageFragment messageFragment;
    private ProgressBarDialog progressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.message_center));
        messageFragment = (GaurdMessageFragment) getSupportFragmentManager().findFragmentById(R.id.messageFragment);

        // The header's button keeps its "Add" word from fragment_header: name what it does here,
        // in a word short enough to leave the title its line.
        ((Button) findViewById(R.id.addButton)).setText(R.string.action_delete);
        headerFragment.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is asked while the list is empty.
                if (messageFragment.isCanDelete()) {
                    deleteMessagesDialog();
                }
            }
        });
    }

    private void deleteMessagesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_messages));
        builder.setMessage(getString(R.string.delete_it));
        // The listener is empty because AlertDialog closes itself when any of its buttons is
        // pressed.
        builder.setNegativeButton(getString(R.string.act_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.act_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request starts only from this positive button, never straight from the
                // header click.
                deleteMessages();
            }
        });
        builder.show();
    }

    private void deleteMessages() {
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.delete_messages));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait));
        progressBarDialog.show();

        // Both values come from what is stored. The constructor takes, in this order: the terminal
        // id from the watch list entry, the user key, the user id and the user-terminal id.
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().deleteNotifications(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), terminalInfo.getWatchListResponse().getUserterminalid()));
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                // The request counts as done only with both an HTTP success and the SUCCESS code;
                // if either fails, the same failure toast is shown.
                if (response.isSuccess() && response.body().getCode().equals(WebServiceConstant.SUCCESS)) {
                    Toast.makeText(MessageCenter.this, getString(R.string.msg_messages_delete_success), Toast.LENGTH_LONG).show();
                    // Clearing the list locally keeps the screen in step without sending another
                    // request.
                    messageFragment.clearMessageList();
                } else {
                    Toast.makeText(MessageCenter.this, getString(R.string.msg_messages_delete_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the list untouched.
                progressBarDialog.dismiss();
                Toast.makeText(MessageCenter.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
            }
        });
    }
}
