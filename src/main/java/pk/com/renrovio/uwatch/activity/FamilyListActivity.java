/*
 * Shows up to five slot rows for the phone numbers linked to the current watch terminal, and lets
 * the user add, edit or delete them. Loading is two chained requests. getWatcherList places
 * watcher entries that belong to the signed-in user into slots from slot 1 on, then getFamilyList
 * places whitelist entries into the following slots. Both steps share count (the running slot
 * position), familyMemberList (whose index is the slot number minus one) and one progress dialog
 * that the first step opens and the second closes. Each slot shows either its filled layout or its
 * add layout, switched by enableFamilyUser, and a successful add, edit or delete reloads
 * everything through getWatcherList.
 */
package pk.com.renrovio.uwatch.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.AddFamilyMemberDialog;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.dialog.UpdateAdminMemberDialog;
import pk.com.renrovio.uwatch.dialog.UpdateFamilyMemberDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.GetWhilteListResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.SaveWhilteListRequest;
import pk.com.renrovio.uwatch.networkhelper.responses.WhitListNumbersResponse;
import pk.com.renrovio.uwatch.util.AppUtil;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * This class will show Family members list
 */

public class FamilyListActivity extends BaseActivity implements UpdateFamilyMemberDialog.EditFamilyMemeberCallBack,
        View.OnClickListener, View.OnLongClickListener, AddFamilyMemberDialog.AddFamilyMemeberCallBack {

    /**
     * Request code sent with the contacts permission request; onRequestPermissionsResult handles
     * only this code and passes any other to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Slot views come in sets numbered 1 to 5. Slot 1 holds the account's own entry and has no add
     * layout. For slots 2 to 5, enableFamilyUser shows either the family layout or the add layout.
     */
    private ImageView userIcon1;
    private ImageView userIcon2;
    private ImageView userIcon3;
    private ImageView userIcon4;
    private ImageView userIcon5;
    private ImageView addFamilyIcon2;
    private ImageView addFamilyIcon3;
    private ImageView addFamilyIcon4;
    private ImageView addFamilyIcon5;
    private RelativeLayout addFamilyLayout2;
    private RelativeLayout addFamilyLayout3;
    private RelativeLayout addFamilyLayout4;
    private RelativeLayout addFamilyLayout5;
    private RelativeLayout familyLayout1;
    private RelativeLayout familyLayout2;
    private RelativeLayout familyLayout3;
    private RelativeLayout familyLayout4;
    private RelativeLayout familyLayout5;
    private TextView addFamilyName1;
    private TextView addFamilyName2;
    private TextView addFamilyName3;
    private TextView addFamilyName4;
    private TextView addFamilyName5;
    private TextView familyName1;
    private TextView familyName2;
    private TextView familyName3;
    private TextView familyName4;
    private TextView familyName5;
    private TextView familyNumber1;
    private TextView familyNumber2;
    private TextView familyNumber3;
    private TextView familyNumber4;
    private TextView familyNumber5;
    private TextView relation1;
    private TextView relation2;
    private TextView relation3;
    private TextView relation4;
    private TextView relation5;
    /**
     * Slot cursor shared by processWatcherList and processWhiteList. It counts placed watcher
     * entries, and processWhiteList then steps it back by one before placing whitelist entries.
     */
    private int count = 0;
    /**
     * Entries in the order their slots were filled, so index 0 is slot 1, index 1 is slot 2 and so
     * on; onClick and showEditFamilyDialog depend on this mapping.
     */
    List<GetWhilteListResponse> familyMemberList;
    /**
     * Replaced on every getWatcherList call. It stays open across both requests and is dismissed
     * by whichever callback ends the load.
     */
    private ProgressBarDialog progressBarDialog;
    /**
     * Read once in initData and used by both list requests and by addFamilyMember to build the
     * relation text.
     */
    private TerminalInfo terminalData;
    final CharSequence[] familyDialogitems = {
            "Edit", "Delete"
    };
    /**
     * Kept hidden until a load reaches getFamilyList's callback or processWhiteList.
     */
    private LinearLayout middle_layout;
    /**
     * Phone number of the pending contact lookup. getName sets it, together with nameToUpdate, so
     * onRequestPermissionsResult can finish the lookup after the permission prompt returns.
     */
    private String number;
    private TextView nameToUpdate;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_family_list2);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.family_list));
        // Must follow setContentView because findViewById needs the inflated layout; initView also
        // starts the data load.
        initView();
    }

    public void initData() {
        // If this returns null, getWatcherList sends no request and the slots keep their default
        // state.
        terminalData = AppUtil.getTerminalData();
        familyMemberList = new ArrayList<>();
        // Before any data arrives, slot 2's add button is active; slots 3 to 5 keep the state the
        // layout defines.
        enableFamilyUser(false, true, userIcon2, addFamilyIcon2, addFamilyName2, addFamilyLayout2, familyLayout2);
        getWatcherList();
    }

    /**
     * id is an index into familyMemberList, which is the slot number minus one. The callers in
     * this class pass 1 or 2 with isAdmin false.
     */
    public void showEditFamilyDialog(final int id, final boolean isAdmin) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(FamilyListActivity.this);
        builderSingle.setIcon(R.drawable.user_icon_orange);

        // isAdmin only picks the title here and is passed on unchanged to the update dialog.
        if (isAdmin) {
            builderSingle.setTitle("Administrator");
        } else {
            builderSingle.setTitle("Family Member");
        }

        // The order of the added items sets the positions the click switch below relies on: 0 is
        // Edit, 1 is Delete.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FamilyListActivity.this, R.layout.dialog_list_item);
        arrayAdapter.add("Edit");
        arrayAdapter.add("Delete");

        builderSingle.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Passes the entry's current name, number and phone id to the edit dialog;
                        // a successful edit comes back through onEditSuccess.
                        UpdateFamilyMemberDialog updateFamilyMemberDialog = new UpdateFamilyMemberDialog(FamilyListActivity.this,
                                familyMemberList.get(id).getPhone().getPhoneName(),
                                familyMemberList.get(id).getPhone().getPhoneNumber(),
                                familyMemberList.get(id).getPhoneId(), isAdmin);
                        updateFamilyMemberDialog.show();
                        break;
                    case 1:
                        // Deletes right away, with no confirmation step, using the entry's phone
                        // id.
                        deleteFamilyMember(familyMemberList.get(id).getPhoneId());
                        break;
                    default:
                        break;
                }
            }
        });

        builderSingle.show();
    }

    public void initView() {
        userIcon1 = (ImageView) findViewById(R.id.user_icon_1);
        userIcon2 = (ImageView) findViewById(R.id.user_icon_2);
        userIcon3 = (ImageView) findViewById(R.id.user_icon_3);
        userIcon4 = (ImageView) findViewById(R.id.user_icon_4);
        userIcon5 = (ImageView) findViewById(R.id.user_icon_5);
        addFamilyIcon2 = (ImageView) findViewById(R.id.add_family_2);
        addFamilyIcon3 = (ImageView) findViewById(R.id.add_family_3);
        addFamilyIcon4 = (ImageView) findViewById(R.id.add_family_4);
        addFamilyIcon5 = (ImageView) findViewById(R.id.add_family_5);

        addFamilyLayout2 = (RelativeLayout) findViewById(R.id.layout_add_family_2);
        addFamilyLayout3 = (RelativeLayout) findViewById(R.id.layout_add_family_3);
        addFamilyLayout4 = (RelativeLayout) findViewById(R.id.layout_add_family_4);
        addFamilyLayout5 = (RelativeLayout) findViewById(R.id.layout_add_family_5);
        familyLayout1 = (RelativeLayout) findViewById(R.id.layout_family_1);
        familyLayout2 = (RelativeLayout) findViewById(R.id.layout_family_2);
        familyLayout3 = (RelativeLayout) findViewById(R.id.layout_family_3);
        familyLayout4 = (RelativeLayout) findViewById(R.id.layout_family_4);
        familyLayout5 = (RelativeLayout) findViewById(R.id.layout_family_5);

        familyName1 = (TextView) findViewById(R.id.family_name_1);
        familyName2 = (TextView) findViewById(R.id.family_name_2);
        familyName3 = (TextView) findViewById(R.id.family_name_3);
        familyName4 = (TextView) findViewById(R.id.family_name_4);
        familyName5 = (TextView) findViewById(R.id.family_name_5);
        familyNumber1 = (TextView) findViewById(R.id.family_number_1);
        familyNumber2 = (TextView) findViewById(R.id.family_number_2);
        familyNumber3 = (TextView) findViewById(R.id.family_number_3);
        familyNumber4 = (TextView) findViewById(R.id.family_number_4);
        familyNumber5 = (TextView) findViewById(R.id.family_number_5);
        addFamilyName2 = (TextView) findViewById(R.id.add_family_name_2);
        addFamilyName3 = (TextView) findViewById(R.id.add_family_name_3);
        addFamilyName4 = (TextView) findViewById(R.id.add_family_name_4);
        addFamilyName5 = (TextView) findViewById(R.id.add_family_name_5);

        relation1 = (TextView) findViewById(R.id.relationship_family_1);
        relation2 = (TextView) findViewById(R.id.relationship_family_2);
        relation3 = (TextView) findViewById(R.id.relationship_family_3);
        relation4 = (TextView) findViewById(R.id.relationship_family_4);
        relation5 = (TextView) findViewById(R.id.relationship_family_5);
        middle_layout = (LinearLayout) findViewById(R.id.middle_layout);
        // Hidden while loading, so partly filled slot rows are not shown before the whitelist step
        // finishes.
        middle_layout.setVisibility(View.GONE);
        // Called last because initData calls enableFamilyUser, which needs the views found above.
        initData();
    }

    /**
     * This method fetches the watcher list
     *
     */
    public void getWatcherList() {
        // Each load rebuilds the list from scratch. Without this clear, new entries would be
        // appended after the old ones and the slot-to-index mapping used by onClick would shift.
        familyMemberList.clear();
        count = 0;
        // A new dialog per load. On the success path it is not dismissed here but in
        // getFamilyList's callback.
        progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.showProgressBar();
        progressBarDialog.setMessage(getString(R.string.loading));
        progressBarDialog.show();

        LoginResponse loginResponse = AppUtil.getLoginData();
        // Without terminal data or login data no request is sent, and the dialog just closes.
        if (null != terminalData && null != loginResponse) {
            Call<WhitListNumbersResponse> call = NetworkUtil.getUwatchEndpointInterface().queryWatcherList(new GetTerminal(terminalData.getWatchListResponse().getTerminalid(),
                    loginResponse.getUserKey(), terminalData.getWatchListResponse().getUserterminalid()));
            call.enqueue(new retrofit.Callback<WhitListNumbersResponse>() {

                @Override
                public void onResponse(Response<WhitListNumbersResponse> response,
                                       Retrofit retrofitInstance) {
                    if (response.isSuccess()) {
                        WhitListNumbersResponse defaultResponse = response.body();

                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            if (null != defaultResponse.getResult()) {

                                List<GetWhilteListResponse> whitelist = defaultResponse.getResult();

                                if (whitelist.size() > 0) {
                                    // getFamilyList is started only from this branch, so whitelist
                                    // entries are always placed after the watcher entries and
                                    // count already holds the watcher total. The dialog is left
                                    // open for getFamilyList to close.
                                    processWatcherList(whitelist);
                                    getFamilyList();

                                } else {
                                    // With an empty watcher list the whitelist is never requested,
                                    // so on a first load middle_layout stays hidden.
                                    progressBarDialog.dismiss();
                                }
                            } else {
                                progressBarDialog.dismiss();
                            }

                        } else {
                            progressBarDialog.dismiss();
                        }
                    } else {
                        progressBarDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Transport failure: no slots change, the dialog closes and a network error
                    // toast appears.
                    progressBarDialog.dismiss();
                    Toast.makeText(FamilyListActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressBarDialog.dismiss();
        }
    }

    /**
     * this method is use to delete family member
     *
     * @param phoneid phone number ID
     */
    private void deleteFamilyMember(String phoneid) {
        // Terminal and login data are read again here; this local terminalData hides the field of
        // the same name.
        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        // The delete request identifies the account by user key and user id, the watch by terminal
        // id, and the number by the whitelist phone id.
        SaveWhilteListRequest saveWhiteList = new SaveWhilteListRequest(loginResponse.getUserKey(),
                loginResponse.getUserId(),
                terminalData.getWatchListResponse().getTerminalid(),
                phoneid);

        Call<DefaultResponse> call = NetworkUtil.getUwatchEndpointInterface().deleteWhiteLsit(saveWhiteList);

        call.enqueue(new retrofit.Callback<DefaultResponse>() {

            @Override
            public void onResponse(Response<DefaultResponse> response,
                                   Retrofit retrofitInstance) {
                if (response.isSuccess()) {
                    DefaultResponse defaultResponse = response.body();
                    // The server's description is logged on every HTTP-successful response,
                    // whether or not the code means success.
                    Log.d("message", defaultResponse.getDesc());
                    if (!defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                        Toast.makeText(FamilyListActivity.this, getString(R.string.msg_unable_to_delete_family_number), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(FamilyListActivity.this, getString(R.string.msg_family_member_delete), Toast.LENGTH_LONG).show();
                        // Reloads both lists, which clears familyMemberList and resets count
                        // before refilling the slots.
                        getWatcherList();
                    }
                } else {
                    // Non-2xx HTTP reply: the same failure toast as a refused delete, plus the raw
                    // HTTP message in the log.
                    Toast.makeText(FamilyListActivity.this, getString(R.string.msg_unable_to_delete_family_number), Toast.LENGTH_LONG).show();
                    Log.d("Error message", response.raw().message().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(FamilyListActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * this method is use to get add family User
     *
     * @param whitelist Response
     */
    private void processWatcherList(List<GetWhilteListResponse> whitelist) {
        // Here count advances only for entries that pass the user-name test. For example, a list
        // of four entries with two matches leaves count at 2 and fills slots 1 and 2.
        count = 0;
        for (int i = 0; i < whitelist.size(); i++) {
            GetWhilteListResponse getWhilteListResponse = whitelist.get(i);
            // Entries for other user names are skipped without advancing count, so they take no
            // slot.
            if (AppUtil.getUserName().equals(getWhilteListResponse.getUserName())) {
                switch (count) {
                    case 0:
                        // The first matching entry always goes to slot 1.
                        addFamilyMember(getWhilteListResponse, relation1, familyName1, familyNumber1);
                        // Slot 1 is the account's own entry; tapping it edits its relation.
                        familyLayout1.setOnClickListener(this);
                        enableFamilyUser(false, true, userIcon2, addFamilyIcon2, addFamilyName2, addFamilyLayout2, familyLayout2);
                        familyMemberList.add(getWhilteListResponse);
                        break;
                    case 1:
                        // Each later case fills slot count+1 and turns on the add button of the
                        // next slot. Three matches fill slots 1 to 3, enable slot 4's add button
                        // and leave count at 3.
                        enableFamilyUser(true, false, userIcon2, addFamilyIcon2, addFamilyName2, addFamilyLayout2, familyLayout2);
                        addFamilyMember(getWhilteListResponse, relation2, familyName2, familyNumber2);
                        enableFamilyUser(false, true, userIcon3, addFamilyIcon3, addFamilyName3, addFamilyLayout3, familyLayout3);
                        familyMemberList.add(getWhilteListResponse);
                        break;
                    case 2:
                        enableFamilyUser(true, false, userIcon3, addFamilyIcon3, addFamilyName3, addFamilyLayout3, familyLayout3);
                        addFamilyMember(getWhilteListResponse, relation3, familyName3, familyNumber3);
                        enableFamilyUser(false, true, userIcon4, addFamilyIcon4, addFamilyName4, addFamilyLayout4, familyLayout4);
                        familyMemberList.add(getWhilteListResponse);
                        break;
                    // A fourth or later matching entry still advances count but is neither shown
                    // nor stored.
                    default:
                        break;

                }
                count++;
            }

        }
    }

    /**
     * This method fetches the family list
     *
     */
    public void getFamilyList() {

        // Login data is read again; terminalData is the field set in initData.
        LoginResponse loginResponse = AppUtil.getLoginData();

        if(null != terminalData && null != loginResponse) {
            Call<WhitListNumbersResponse> call = NetworkUtil.getUwatchEndpointInterface().queryWhiteList(
                    new GetTerminal(terminalData.getWatchListResponse().getTerminalid()
                            , loginResponse.getUserKey()
                            , terminalData.getWatchListResponse().getUserterminalid()));
            call.enqueue(new retrofit.Callback<WhitListNumbersResponse>() {

                @Override
                public void onResponse(Response<WhitListNumbersResponse> response,
                                       Retrofit retrofitInstance) {
                    if (response.isSuccess()) {
                        WhitListNumbersResponse defaultResponse = response.body();

                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            if (null != defaultResponse.getResult()) {

                                List<GetWhilteListResponse> whitelist = defaultResponse.getResult();

                                if (whitelist.size() > 0) {
                                    processWhiteList(whitelist);
                                }
                            }
                        }
                    }
                    // Reached on every HTTP response, success or not, so the dialog opened by
                    // getWatcherList closes and the list area becomes visible once this second
                    // request returns.
                    progressBarDialog.dismiss();
                    middle_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a network failure the slots filled from the watcher list are still shown,
                    // followed by an error toast.
                    progressBarDialog.dismiss();
                    middle_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(FamilyListActivity.this, getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * this method is use to get family list
     *
     * @param whitelist Whitelist
     */
    private void processWhiteList(List<GetWhilteListResponse> whitelist) {
        // Converts the watcher total into a whitelist position. One watcher match gives 1, then 0,
        // so the first whitelist entry fills slot 2. Two matches give 2, then 1, so it fills slot
        // 3. With no match count becomes -1: the first entry falls to the default case and is not
        // stored, and the second fills slot 2.
        count -= 1;
        // Stops when count reaches AppConstants.TOTAL_ALLOWED_NUMBERS or the list ends, whichever
        // comes first.
        for (int i = 0; count < AppConstants.TOTAL_ALLOWED_NUMBERS && i < whitelist.size(); i++) {
            GetWhilteListResponse getWhilteListResponse = whitelist.get(i);

            // The slot is picked by count, so whitelist entries follow the watcher entries: count 0
            // fills slot 2 and count 1 fills slot 3. Entries past slot 3 are counted but neither
            // shown nor stored.
            switch (count) {
                case 0:
                    enableFamilyUser(true, false, userIcon2, addFamilyIcon2, addFamilyName2, addFamilyLayout2, familyLayout2);
                    addFamilyMember(getWhilteListResponse, relation2, familyName2, familyNumber2);
                    enableFamilyUser(false, true, userIcon3, addFamilyIcon3, addFamilyName3, addFamilyLayout3, familyLayout3);
                    familyMemberList.add(getWhilteListResponse);
                    break;
                case 1:
                    // Fills slot 3 but, unlike case 2 of processWatcherList, turns on no add
                    // button for slot 4.
                    enableFamilyUser(true, false, userIcon3, addFamilyIcon3, addFamilyName3, addFamilyLayout3, familyLayout3);
                    addFamilyMember(getWhilteListResponse, relation3, familyName3, familyNumber3);
                    familyMemberList.add(getWhilteListResponse);
                    break;
                default:
                    break;
            }
            count++;
        }
        middle_layout.setVisibility(View.VISIBLE);
    }

    /**
     * This method is use to add member
     *
     * @param getWhilteListResponse Response
     * @param relation              Relation
     * @param familyName            Family Name
     * @param familyNumber          Family Number
     */
    public void addFamilyMember(GetWhilteListResponse getWhilteListResponse, TextView relation, TextView familyName, TextView familyNumber) {
        // If the phone number is empty the row's texts are left as they were, though the caller
        // still shows the row and stores the entry.
        if (!TextUtils.isEmpty(getWhilteListResponse.getPhone().getPhoneNumber())) {
            familyNumber.setText(getWhilteListResponse.getPhone().getPhoneNumber());

            // Fills familyName from the device contacts. If the permission has to be requested,
            // the name is set later in onRequestPermissionsResult.
            getName(getWhilteListResponse.getPhone().getPhoneNumber(), familyName);

            String terminalRelation;
            // Uses the watch's name when it has one. A terminal named "Kid" and a phone name
            // "Father" give "Kid's Father"; with no terminal name the text is "Relation: Father".
            if (!TextUtils.isEmpty(terminalData.getName())) {
                terminalRelation = terminalData.getName() + "'s " + getWhilteListResponse.getPhone().getPhoneName();
            } else {
                terminalRelation = "Relation: " + getWhilteListResponse.getPhone().getPhoneName();
            }
            relation.setText(terminalRelation);
        }
    }


    /**
     * This method handles the result of the read contacts permission request.
     *
     * @param requestCode  request code
     * @param permissions  requested permissions
     * @param grantResults Results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {

            case REQUEST_CODE_ASK_PERMISSIONS:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the number and view saved by the most recent getName call. If several
                    // rows called getName before the user answered, only the last of those rows is
                    // filled here.
                    String name = AppUtil.getContactName(this, number);
                    if (!TextUtils.isEmpty(name)) {
                        nameToUpdate.setText(name);
                    } else {
                        nameToUpdate.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(this, "Sorry unable to read contacts", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This method will get the name using phone number
     *
     * @param phoneNumber         PhoneNumber
     * @param viewToUpdateContact ViewToUpdateContact
     */
    private void getName(String phoneNumber, TextView viewToUpdateContact) {
        // Saved for onRequestPermissionsResult; each call overwrites the number and view of the
        // previous one.
        number = phoneNumber;
        nameToUpdate = viewToUpdateContact;
        int hasReadContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
            // The platform reports no rationale before the first request and after the user chose
            // not to be asked again. In that case the user sees the OK/Cancel prompt first;
            // otherwise the system request is shown directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                showMessageOKCancel("You need to allow access to Contacts",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(FamilyListActivity.this,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                // Either way the lookup ends here without a name, and the name view is filled only
                // if the result callback grants access.
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;

        }

        // With permission already granted, the lookup runs at once. A number with no matching
        // contact hides the name view instead of leaving it blank.
        String name = AppUtil.getContactName(this, phoneNumber);
        if (!TextUtils.isEmpty(name)) {
            viewToUpdateContact.setText(name);
        } else {
            viewToUpdateContact.setVisibility(View.GONE);
        }

    }

    /**
     * This method shows a message dialog with OK and Cancel buttons
     *
     * @param message    Message
     * @param okListener Listener
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only closes the prompt; no permission is requested and the
        // name view stays unchanged.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * This method will enable family member
     *
     * @param isAvailable    isAvailable
     * @param isEnableAdd    isEnableAdd
     * @param userIcon       UserIcon
     * @param addFamilyIcon  AddFamilyIcon
     * @param addFamilyName  AddFamilyName
     * @param addFamilyLayout AddFamilyLayout
     * @param familyLayout   familyLayout
     */
    public void enableFamilyUser(boolean isAvailable, boolean isEnableAdd, ImageView userIcon, ImageView addFamilyIcon,
                                 TextView addFamilyName, RelativeLayout addFamilyLayout, RelativeLayout familyLayout) {
        // Three states. A filled slot shows the family layout and takes clicks. An addable slot
        // shows the add layout in dark grey with an orange add icon and takes clicks. A disabled
        // slot shows the add layout in light grey with no click listener. isEnableAdd is ignored
        // when isAvailable is true.
        if (isAvailable) {
            userIcon.setImageResource(R.drawable.user_icon_orange);
            addFamilyLayout.setVisibility(View.GONE);
            familyLayout.setVisibility(View.VISIBLE);
            // Routes taps on the filled row to onClick, which acts only on family layouts 1 to 3.
            familyLayout.setOnClickListener(this);

        } else {
            if (isEnableAdd) {
                addFamilyName.setTextColor(getResources().getColor(R.color.md_grey_800));
                addFamilyIcon.setImageResource(R.drawable.add_icon_orange);
                addFamilyLayout.setOnClickListener(this);
            } else {
                addFamilyName.setTextColor(getResources().getColor(R.color.md_grey_500));
                addFamilyIcon.setImageResource(R.drawable.add_icon);
                // Removing the listener stops taps on a disabled add slot from reaching onClick.
                addFamilyLayout.setOnClickListener(null);
            }
            // Both non-filled states show the grey user icon and the add layout, and hide the
            // family layout.
            userIcon.setImageResource(R.drawable.user_icon_grey);
            addFamilyLayout.setVisibility(View.VISIBLE);
            familyLayout.setVisibility(View.GONE);

        }

    }

    /**
     * This is an override method for click.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id, because one listener serves every slot row.
        switch (v.getId()) {
            case R.id.layout_add_family_2:
            case R.id.layout_add_family_3:
            case R.id.layout_add_family_4:
            case R.id.layout_add_family_5:
                // Every add slot opens the same dialog, whichever slot was tapped; a successful
                // add returns through onAddSuccess.
                AddFamilyMemberDialog addFamilyDialog = new AddFamilyMemberDialog(FamilyListActivity.this);
                addFamilyDialog.show();
                break;
            case R.id.layout_family_1:
                // Slot 1 maps to list index 0. Its click listener is attached only after
                // processWatcherList stores that entry.
                new UpdateAdminMemberDialog(FamilyListActivity.this, familyMemberList.get(0).getPhone().getPhoneName(),
                        familyMemberList.get(0).getPhone().getPhoneNumber()).show();
                break;
            case R.id.layout_family_2:
                // Slot 2 maps to list index 1 and slot 3 to index 2, following the order in which
                // slots are filled.
                showEditFamilyDialog(1, false);

                break;
            case R.id.layout_family_3:
                showEditFamilyDialog(2, false);
                break;

            default:
                break;
        }

    }

    /**
     * Handles slots 2 and 3 the same way as a tap. Returning false reports the long press as not
     * consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.layout_family_2:
                showEditFamilyDialog(1, false);
                break;

            case R.id.layout_family_3:
                showEditFamilyDialog(2, false);

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onAddSuccess() {
        // Reloads both lists so the new member appears in its slot.
        getWatcherList();
    }

    @Override
    public void onEditSuccess() {
        // Reloads both lists so the edited name or number is shown.
        getWatcherList();
    }
}
