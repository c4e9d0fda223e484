/*
 * Shows the user's detach notices for the stored terminal, fetched from the web service each time
 * the screen resumes. Tapping a row opens AddDetachNotice with that notice; the header's add
 * button opens it with no notice. A long press asks for confirmation, deletes the notice on the
 * server and reloads the list. Updates arriving through updateDetachNotice are sent to the server
 * without reloading. Every request builds a new progress dialog in the shared progressBarDialog
 * field, and its callbacks dismiss whatever dialog that field holds when they run.
 */
package pk.com.renrovio.uwatch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.adapter.DetachNoticeAdapter;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.listener.AlarmUpdateListner;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNoticeQuery;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNoticeResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the click listener for the header and for the list rows, and as the AlarmUpdateListner
 * for detach notice updates.
 */
public class DetachNoticeListActvity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AlarmUpdateListner, AdapterView.OnItemLongClickListener {

    /**
     * Replaced at the start of each of the three requests; callbacks dismiss it through this field
     * rather than through a local copy.
     */
    private ProgressBarDialog progressBarDialog;
    /**
     * Its adapter is cleared before every load and set only for a non-empty result, so the empty
     * view shows in every other case.
     */
    private ListView detachNoticList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detach_notice_list_actvity);

        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.detach_notic));
        // Header clicks come back to onClick, which only reacts to the addButton id.
        headerFragment.setAddClickListener(this);

        // Must run before onResume, because getDetachNoticeList calls methods on detachNoticList.
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this does the first load and a reload after returning
        // from AddDetachNotice.
        initData();
    }

    private void initView() {

        detachNoticList = (ListView) findViewById(R.id.detachNoticList);
        // Shown whenever the adapter is null or empty, including after a failed load.
        detachNoticList.setEmptyView(findViewById(R.id.empty_view));
        detachNoticList.setOnItemClickListener(this);
        detachNoticList.setOnItemLongClickListener(this);

    }

    private void initData() {

        getDetachNoticeList();

    }

    public void getDetachNoticeList() {

        // Clearing first keeps stale rows from staying visible while the request runs or after it
        // fails.
        detachNoticList.setAdapter(null);
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        // Without stored terminal or login data no request is sent, and the dialog is simply
        // dismissed below.
        if (terminalData != null && loginResponse != null){
            // The request carries the terminal id, the user key and the user terminal id from the
            // stored data.
            Call<DetachNoticeResponse> call = NetworkUtil.getUwatchEndpointInterface().getDetachNoticList(new GetTerminal(terminalData.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), terminalData.getWatchListResponse().getUserterminalid()));
            call.enqueue(new Callback<DetachNoticeResponse>() {
                @Override
                public void onResponse(Response<DetachNoticeResponse> response, Retrofit retrofit) {
                    // A non-success HTTP status shows no toast; the list just stays empty.
                    if (response.isSuccess()) {
                        DetachNoticeResponse defaultResponse = response.body();
                        // Rows appear only when the code equals SUCCESS, the result is non-null
                        // and it holds at least one item; an empty list leaves the empty view in
                        // place.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            if (defaultResponse.getResult() != null) {
                                List<DetachNoticeQuery> detachNoticeList = defaultResponse.getResult();
                                if (detachNoticeList.size() > 0) {
                                    setDetachNoticList(detachNoticeList);
                                }
                            }
                        }

                    }
                    // Runs for every onResponse outcome, so the dialog closes whether or not rows
                    // were set.
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    progressBarDialog.dismiss();
                    // Only transport failures show the network error toast.
                    Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressBarDialog.dismiss();
        }
    }

    private void setDetachNoticList(List<DetachNoticeQuery> detachNotices) {

        detachNoticList.setAdapter(new DetachNoticeAdapter(this, detachNotices, R.layout.detach_notice_item));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.addButton:
                // Starts the editor with no extras, unlike onItemClick, which passes the selected
                // notice.
                startActivity(new Intent(this, AddDetachNotice.class));
                break;
        }

    }

    /**
     * Alarm updates are not handled on this screen.
     */
    @Override
    public void updateAlarm(Alarm alarm) {

    }

    @Override
    public void updateDetachNotice(DetachNotice updateDetachNotice) {
        // Sends the updated notice to the server on behalf of the listener interface.
        updateDetachNoticeSetting(updateDetachNotice);
    }

    public void updateDetachNoticeSetting(DetachNotice detachNotice) {

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.update_detach_notice));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait_update_detach_notice));
        progressBarDialog.show();

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        // Identity fields come from stored terminal and login data, overwriting whatever the
        // caller set.
        detachNotice.setTerminalid(terminalData.getWatchListResponse().getTerminalid());
        detachNotice.setUserid(loginResponse.getUserId());
        detachNotice.setUserkey(loginResponse.getUserKey());

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().updateDetachNotice(detachNotice);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                // Dismissed before the result is examined, so the dialog closes on every response
                // path.
                progressBarDialog.dismiss();
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    Log.d("message", defaultResponse.getDesc());
                    // A success toast needs both an HTTP success and a SUCCESS code; the list is
                    // not reloaded after an update.
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_update_fail), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_update_success), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_update_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_update_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void deleteDetachNotice(final DetachNotice deleteDetachNotice) {

        // The negative button only closes the dialog; the server is contacted only from the
        // positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_detach_notice));
        builder.setMessage(getString(R.string.delete_it));
        builder.setNegativeButton(getString(R.string.act_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        builder.setPositiveButton(getString(R.string.act_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                deleteDetachNoticeSetting(deleteDetachNotice);

            }
        });
        builder.show();
    }

    public void deleteDetachNoticeSetting(DetachNotice detachNotice) {

        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.setTitle(getString(R.string.delete_detach_notice));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.delete_detach_notice));
        progressBarDialog.show();

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        detachNotice.setTerminalid(terminalData.getWatchListResponse().getTerminalid());
        detachNotice.setUserid(loginResponse.getUserId());
        detachNotice.setUserkey(loginResponse.getUserKey());
        // Copies the detach id into the detachnoticeid field as well, so the request object holds
        // the id under both names.
        detachNotice.setDetachnoticeid(detachNotice.getDetachId());

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().deleteDetachNotice(detachNotice);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofit) {
                progressBarDialog.dismiss();
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    Log.d("message", defaultResponse.getDesc());
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_delete_fail), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_delete_success), Toast.LENGTH_LONG).show();
                        // On success initData clears the adapter and fetches again, so the deleted
                        // row disappears only after the server confirms.
                        initData();
                    }
                } else {
                    // Failure paths leave the list as it was, since no reload is started.
                    Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_delete_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(DetachNoticeListActvity.this, getString(R.string.msg_detach_notice_delete_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter was built from DetachNoticeQuery rows, so the item at the tapped position
        // can be cast to that type.
        DetachNoticeQuery selectedNotice = (DetachNoticeQuery) detachNoticList.getAdapter().getItem(position);

        // Copies the id, open flag, begin and end times and week into a DetachNotice, which
        // putSerializable needs to be Serializable.
        DetachNotice detachNotice = new DetachNotice(selectedNotice.getDetachId(), selectedNotice.getIsopen(), selectedNotice.getBeginTime(), selectedNotice.getEndTime(), selectedNotice.getWeek());

        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.ETRA_DETACH_NOTICE, detachNotice);
        // The editor receives the notice under AppConstants.ETRA_DETACH_NOTICE.
        startActivity(new Intent(DetachNoticeListActvity.this, AddDetachNotice.class).putExtras(bundle));

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        DetachNoticeQuery selectedNotice = (DetachNoticeQuery) detachNoticList.getAdapter().getItem(position);

        // Builds the same DetachNotice as onItemClick; the delete request later adds the terminal
        // and user fields.
        DetachNotice detachNotice = new DetachNotice(selectedNotice.getDetachId(), selectedNotice.getIsopen(), selectedNotice.getBeginTime(), selectedNotice.getEndTime(), selectedNotice.getWeek());

        deleteDetachNotice(detachNotice);

        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // editor.
        return true;
    }
}
