/*
 * Shows the watch notifications that the web service returns for the stored terminal and login.
 * onCreateView inflates the layout, and initView wires the list and calls getMessagesList. That
 * method sends an asynchronous request, and its callback stores the result in notificationList
 * and, when the list is non-empty, builds the adapter through setMessageList. Tapping an item of
 * the subway-fence or SOS push type opens NotificationsMap with that item as a serializable extra.
 * isCanDelete and clearMessageList read and empty the same shared notificationList.
 */
package pk.com.renrovio.uwatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.activity.NotificationsMap;
import pk.com.renrovio.uwatch.adapter.MessageListAdapter;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchNotificationList;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchNotifications;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GaurdMessageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private ListView messageCenterListView;
    private View rootView;
    private ProgressBarDialog progressBarDialog;
    private MessageListAdapter adapter;


    /**
     * The last list stored from a code "0" response; null until then. The same reference is handed
     * to the adapter and to clearMessageList.
     */
    private List<WatchNotifications> notificationList;
    public GaurdMessageFragment() {
        // Required empty public constructor
    }
    /**
     * True only when a stored list has at least one entry, so it is false before the first
     * successful fetch and after clearMessageList.
     */
    public boolean isCanDelete(){
        if(notificationList!=null && notificationList.size() >0)
            return true;
            return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_message_center, container, false);
        initView();
        return rootView;
    }



    private void initView() {
        messageCenterListView = (ListView) rootView.findViewById(R.id.messageCenterListView);
        // The list shows empty_view while it has no adapter or an empty one, for example until the
        // first request returns data.
        messageCenterListView.setEmptyView(rootView.findViewById(R.id.empty_view));
        messageCenterListView.setOnItemClickListener(this);
        initData();
    }

    /**
     * The progress dialog is shown before the credential check, and the request is sent only when
     * both terminal and login data are present; otherwise the dialog is dismissed again.
     */
    public void getMessagesList() {
        // Each call creates a new dialog and stores it in the field that both callbacks and the
        // else branch dismiss.
        progressBarDialog = new ProgressBarDialog(getActivity());
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        if(terminalInfo!=null && loginResponse!=null) {
            // The request carries the terminal id, user key, user id and user-terminal id. enqueue
            // returns at once, and the callbacks run later.
            Call<WatchNotificationList> call = NetworkUtil.getUwatchEndpointInterface().getWatchNotifications(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), loginResponse.getUserId(), terminalInfo.getWatchListResponse().getUserterminalid()));
            call.enqueue(new Callback<WatchNotificationList>() {
                @Override
                public void onResponse(Response<WatchNotificationList> response, Retrofit retrofit) {
                    // A response with a non-success HTTP status skips all parsing but still
                    // reaches the dismiss below.
                    if (response.isSuccess()) {
                        WatchNotificationList notificationListResponse = response.body();
                        // Only code "0" with a non-null result replaces notificationList. An empty result
                        // is still stored, but the adapter is not rebuilt, so the old adapter
                        // stays and isCanDelete turns false.
                        if (notificationListResponse.getCode() != null) {
                            if (notificationListResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                                if (notificationListResponse.getResult() != null) {
                                    notificationList = notificationListResponse.getResult();
                                    if(notificationList.size() > 0) {
                                        setMessageList(notificationList);
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every response that arrives, whatever its status or code.
                    progressBarDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    progressBarDialog.dismiss();
                    // The fragment may have left its activity while the request ran.
                    if (!isAdded())
                        return;
                    Toast.makeText(getActivity(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressBarDialog.dismiss();
        }
    }
    private void setMessageList(List<WatchNotifications> notificationItems) {
        // Guards the case where the response arrives after the fragment has lost its activity; the
        // data stays in notificationList but no adapter is built.
        if(getActivity() !=null && notificationItems !=null) {
            adapter = new MessageListAdapter(getActivity(), notificationItems, R.layout.message_item);
            messageCenterListView.setAdapter(adapter);
        }
    }
    private void initData() {
        getMessagesList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter currently set on the list, at the tapped position.
        WatchNotifications watchNotifications = (WatchNotifications)messageCenterListView.getAdapter().getItem(position);
        // Items of any other itype are ignored on tap.
        if (watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SUBWAY_FENCE) || watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SOS)){
            Bundle bundle = new Bundle();
            bundle.putSerializable(AppConstants.ETRA_NOTIGY_MESSAGE, watchNotifications);
            startActivity(new Intent(getActivity(), NotificationsMap.class).putExtras(bundle));
        }

    }
    /**
     * Empties notificationList itself, so isCanDelete returns false afterwards.
     */
    public void clearMessageList() {
        // The list is emptied in place rather than replaced, so every holder of the reference sees
        // it empty.
        if (notificationList !=null)
            notificationList.clear();
        // notifyDataSetChanged makes the adapter redraw from its data, and the list then falls
        // back to empty_view.
        if(notificationList !=null)
            adapter.notifyDataSetChanged();
    }

}
