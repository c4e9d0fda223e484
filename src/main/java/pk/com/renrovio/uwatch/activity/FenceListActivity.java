/*
 * Shows the watch's geofences as a list fetched from the server, and lets the user open one for
 * editing by tapping it, delete one by long-pressing and confirming, or add a new one from the
 * header's add button while fewer than 8 exist. Startup runs onCreate, then initView, initData and
 * getFenceList, whose callback stores the result in fenceList and builds a new adapter. A
 * successful delete calls initData again, so the list is reloaded from the server rather than
 * edited locally. The fenceList field is shared with onClick, which reads it to enforce the limit.
 * The progressBarDialog field is replaced at the start of each request.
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
import pk.com.renrovio.uwatch.adapter.FenceListAdapter;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFenceListResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FenceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Replaced by a new dialog for each request; each callback dismisses whichever dialog the
     * field holds when it runs.
     */
    private ProgressBarDialog progressBarDialog;
    private ListView fenceListView;
    /**
     * Holds the last list the server returned with a success code; it stays null until then, and
     * onClick treats null as room to add.
     */
    private List<GeoFence> fenceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_list);

        // Header fragment taken from the layout; its add button is routed to this activity's
        // onClick.
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.fence_list));
        headerFragment.setAddClickListener(this);

        hideSoftKeyboard(FenceListActivity.this);
        initView();

    }

    private void initView(){
        fenceListView = (ListView) findViewById(R.id.fenceListView);

        // A tap opens the fence for editing; a long press asks whether to delete it.
        fenceListView.setOnItemClickListener(this);
        fenceListView.setOnItemLongClickListener(this);

        // Runs only after fenceListView is assigned, because the request callbacks call
        // setEmptyView on it.
        initData();
    }

    private void initData(){
        // Also called after a successful delete, so each reload shows a fresh loading dialog and
        // rebuilds the adapter.
        getFenceList();
    }

    /**
     * Asks the server for the fence list using the stored terminal id, user key and user-terminal
     * id. No request is sent unless both the terminal data and the login data are present; then the
     * loading dialog just closes.
     */
    public void getFenceList() {
        progressBarDialog = new ProgressBarDialog(FenceListActivity.this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();

        if (terminalData != null && loginResponse != null) {
            // The request is built from the terminal id and user-terminal id in the stored
            // terminal data's watch list response, plus the stored user key.
            Call<GeoFenceListResponse> call = NetworkUtil.getUwatchEndpointInterface().getGeoFenceList(new GetTerminal(terminalData.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), terminalData.getWatchListResponse().getUserterminalid()));
            call.enqueue(new Callback<GeoFenceListResponse>(){

                @Override
                public void onResponse(Response<GeoFenceListResponse> response, Retrofit retrofitInstance) {

                    if (response.isSuccess()) {
                        GeoFenceListResponse defaultResponse = response.body();
                        // HTTP success is not enough: the body's code must equal SUCCESS and the
                        // result must be non-null, otherwise the previous fenceList and adapter
                        // stay as they were.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)){
                            if (defaultResponse.getResult() != null){
                                fenceList = defaultResponse.getResult();
                                setFenceListView(fenceList);
                            }
                        }
                    }
                    // Set on every response path, so the placeholder appears whenever the list has
                    // no adapter or an empty one.
                    fenceListView.setEmptyView(findViewById(R.id.empty_view));
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    progressBarDialog.dismiss();
                    fenceListView.setEmptyView(findViewById(R.id.empty_view));
                    Toast.makeText(FenceListActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Without stored terminal or login data, no request is made and fenceList keeps its
            // previous value.
            progressBarDialog.dismiss();
        }
    }

    /**
     * Cancel has an empty handler, so it only closes the dialog; Done starts the delete for the
     * fence passed in.
     */
    public void deleteGeoFenceDialog(final GeoFence geoFence) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FenceListActivity.this);
        builder.setTitle(getString(R.string.delete_geo_fence));
        builder.setMessage(getString(R.string.delete_it));
        builder.setNegativeButton(getString(R.string.act_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.act_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleleGeoFence(geoFence);
            }
        });
        builder.show();
    }

    /**
     * Writes the terminal id, user id and user key onto the given GeoFence object, the same
     * instance held by the adapter, and sends it as the delete request. A success code shows a
     * toast and reloads the list; any other code or an HTTP error shows the failure toast and
     * leaves the list unchanged.
     */
    public void deleleGeoFence(GeoFence geoFence){
        progressBarDialog = new ProgressBarDialog(FenceListActivity.this);
        progressBarDialog.setTitle(getString(R.string.delete_geo_fence));
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.please_wait));
        progressBarDialog.show();

        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        geoFence.setTerminalid(terminalData.getWatchListResponse().getTerminalid());
        geoFence.setUserid(loginResponse.getUserId());
        geoFence.setUserkey(loginResponse.getUserKey());

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().deleteGeoFence(geoFence);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Response<DefaultResponse> response, Retrofit retrofitInstance) {
                // Dismissed before the result is checked, so the dialog closes on every response
                // outcome; the reload opens its own dialog.
                progressBarDialog.dismiss();
                if (response.isSuccess()) {

                    DefaultResponse defaultResponse = response.body();
                    Log.d("message", defaultResponse.getDesc());

                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(FenceListActivity.this, getString(R.string.msg_geo_fence_delete_fail), Toast.LENGTH_LONG).show();
                    } else{
                        Toast.makeText(FenceListActivity.this, getString(R.string.msg_geo_fence_notice_delete_success), Toast.LENGTH_LONG).show();
                        initData();
                    }
                } else {
                    Toast.makeText(FenceListActivity.this, getString(R.string.msg_geo_fence_delete_fail), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBarDialog.dismiss();
                Toast.makeText(FenceListActivity.this,getString(R.string.msg_network_error),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A new adapter is built on each load instead of updating the existing one.
     */
    private void setFenceListView(List <GeoFence> fenceListItems){
        fenceListView.setAdapter(new FenceListAdapter(this, fenceListItems, R.layout.fence_item));
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.addButton:
                // Example: with fenceList null, or with 7 fences, AddFenceActivity opens; with 8
                // or more, only the limit toast is shown.
                if (fenceList == null){
                    startActivity(new Intent(FenceListActivity.this, AddFenceActivity.class));
                } else if (fenceList.size() < 8){
                    startActivity(new Intent(FenceListActivity.this, AddFenceActivity.class));
                } else{
                    Toast.makeText(FenceListActivity.this , getString(R.string.fence_limit_reached), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The item comes from the adapter at the tapped position, which is the list set in
        // setFenceListView.
        GeoFence geoFence = (GeoFence) fenceListView.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        // Unlike the add button, this starts AddFenceActivity with the fence attached as a
        // serializable extra under ETRA_FENCE.
        bundle.putSerializable(AppConstants.ETRA_FENCE, geoFence);
        startActivity(new Intent(this, AddFenceActivity.class).putExtras(bundle));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        GeoFence geoFence = (GeoFence) fenceListView.getAdapter().getItem(position);
        deleteGeoFenceDialog(geoFence);
        // Returning true marks the long press as handled, so onItemClick does not also fire for
        // it.
        return true;
    }
}
