/*
 * Declares each UWatch server call as a Retrofit POST. Gson writes the argument as the JSON body
 * and parses the reply into the named response type. NetworkUtil.getUwatchEndpointInterface turns
 * this interface into a working object, and each method only builds a Call, which sends nothing
 * until it is executed or enqueued. The paths are relative and are joined to the base URL chosen
 * in NetworkUtil. Many calls share GetTerminal as their body, so which of its fields reach the
 * server depends on how that object was built.
 */
package pk.com.renrovio.uwatch.networkhelper;

import pk.com.renrovio.uwatch.networkhelper.requests.ChangePasswrd;
import pk.com.renrovio.uwatch.networkhelper.requests.DailyStepCount;
import pk.com.renrovio.uwatch.networkhelper.requests.Device;
import pk.com.renrovio.uwatch.networkhelper.requests.ForgetPassword;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTrackingHistory;
import pk.com.renrovio.uwatch.networkhelper.requests.SetwatchDateTime_Bean;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.requests.UpdateUserInfo;
import pk.com.renrovio.uwatch.networkhelper.requests.UserLogin;
import pk.com.renrovio.uwatch.networkhelper.requests.UserRegistration;
import pk.com.renrovio.uwatch.networkhelper.requests.UserVerification;
import pk.com.renrovio.uwatch.networkhelper.requests.WatchVolume;
import pk.com.renrovio.uwatch.networkhelper.responses.Alarm;
import pk.com.renrovio.uwatch.networkhelper.responses.AlarmResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.BalanceInquiryDefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DailStepCountRespArray;
import pk.com.renrovio.uwatch.networkhelper.responses.DefaultResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNotice;
import pk.com.renrovio.uwatch.networkhelper.responses.DetachNoticeResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFenceListResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.GetTerminalDataResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponseArray;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.Phone;
import pk.com.renrovio.uwatch.networkhelper.responses.SaveWhilteListRequest;
import pk.com.renrovio.uwatch.networkhelper.responses.StatusResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.TerminalInfoResponseArray;
import pk.com.renrovio.uwatch.networkhelper.responses.UfoneApiResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchNotificationList;
import pk.com.renrovio.uwatch.networkhelper.responses.WhitListNumbersResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface UWatchEndpointInterface {

    /**
     * The UserRegistration body carries username, validcode and userpwd, plus the parentphone,
     * childphone, imei and subdate keys it inherits from UserVerification.
     */
    @POST("UWatch/register")
    Call<DefaultResponse> registerUser(@Body UserRegistration userRegistration);

    /**
     * Sends parentphone, childphone and imei, plus subdate when it was set; the reply is read as
     * UfoneApiResponse rather than DefaultResponse.
     */
    @POST("UWatch/getValidCode")
    Call<UfoneApiResponse> getUserVerificationCod(@Body UserVerification userVerification);

    @POST("UWatch/getsubscriptiondate")
    Call<StatusResponse> Status(@Body GetTerminal getTerminal);

    /**
     * This is the only call that takes a Phone body.
     */
    @POST("UWatch/ufonebalanceinquiry")
    Call<BalanceInquiryDefaultResponse> BalanceyInquiry(@Body Phone phone);

    /**
     * Login posts a UserLogin body but reads the same DefaultResponse shape as registration.
     */
    @POST("UWatch/login")
    Call<DefaultResponse> loginUser(@Body UserLogin userLogin);

    @POST("UWatch/getterminal")
    Call<GetTerminalDataResponse> getTerminal(@Body GetTerminal getTerminal);

    /**
     * Posts to the checkterminal path, even though the method is named TrackWatch.
     */
    @POST("UWatch/checkterminal")
    Call<DefaultResponse> TrackWatch(@Body GetTerminal terminal);

    @POST("UWatch/updateuserinfo")
    Call<DefaultResponse> updateUserInfo(@Body UpdateUserInfo updateUserInfo);

    @POST("UWatch/forgetpassword")
    Call<DefaultResponse> forgetPass(@Body ForgetPassword forgetPass);

    /**
     * Sends a LoginResponse object as the request body, and Gson writes whichever of its fields
     * are non-null; getPendingWatch below does the same.
     */
    @POST("UWatch/terminallist")
    Call<DefaultResponse> getTerminalList(@Body LoginResponse loginResponse);

    @POST("UWatch/setdatetime")
    Call<DefaultResponse> SetWatchTime(@Body SetwatchDateTime_Bean watchTime);

    /**
     * The body adds ring and call volume integers to the GetTerminal keys terminalid, userkey,
     * userid and userterminalid.
     */
    @POST("UWatch/setvolume")
    Call<DefaultResponse> SendVolume(@Body WatchVolume volume);

    @POST("UWatch/savegeofence")
    Call<DefaultResponse> saveGeoFence(@Body GeoFence geoFence);

    @POST("UWatch/queryuserterminalinfo")
    Call<TerminalInfoResponse> getTerminalInfo(@Body GetTerminal getTerminal);

    @POST("UWatch/updateterminalinfo")
    Call<TerminalInfoResponse> updateTerminalInfo(@Body TerminalInfo terminalInfo);

    /**
     * addwatch replies with TerminalInfoResponseArray, while addterminal below takes the same
     * TerminalInfo body but reads a DefaultResponse.
     */
    @POST("UWatch/addwatch")
    Call<TerminalInfoResponseArray> addWatch(@Body TerminalInfo terminalInfo);

    @POST("UWatch/addterminal")
    Call<DefaultResponse> addTerminal(@Body TerminalInfo terminalInfo);

    @POST("UWatch/getlatestposition")
    Call<LocationResponseArray> getLaterstLocation(@Body GetTerminal getTerminal);

    @POST("UWatch/getpendingwatch")
    Call<DefaultResponse> getPendingWatch(@Body LoginResponse loginResponse);

    /**
     * The geofence list is keyed on a GetTerminal, while savegeofence, deletegeofence and
     * updategeofence each send a whole GeoFence.
     */
    @POST("UWatch/getgeofence")
    Call<GeoFenceListResponse> getGeoFenceList(@Body GetTerminal getTerminal);

    @POST("UWatch/deletegeofence")
    Call<DefaultResponse> deleteGeoFence(@Body GeoFence geoFence);

    @POST("UWatch/updategeofence")
    Call<DefaultResponse> updateGeoFence(@Body GeoFence geoFence);

    /**
     * The alarm and detach notice calls come in save, query, update and delete forms, and use the
     * same Alarm and DetachNotice types that AlarmUpdateListner passes around.
     */
    @POST("UWatch/savealarm")
    Call<DefaultResponse> saveAlarm(@Body Alarm alarm);

    @POST("UWatch/savedetachnotice")
    Call<DefaultResponse> saveDetachNotice(@Body DetachNotice detachNotice);

    @POST("UWatch/checkalarmsetting")
    Call<AlarmResponse> getAlarms(@Body GetTerminal getTerminal);

    @POST("UWatch/querydetachnotice")
    Call<DetachNoticeResponse> getDetachNoticList(@Body GetTerminal getTerminal);

    @POST("UWatch/updatealarmsetting")
    Call<DefaultResponse> updateAlarm(@Body Alarm alarm);

    @POST("UWatch/updatedetachnotice")
    Call<DefaultResponse> updateDetachNotice(@Body DetachNotice detachNotice);

    @POST("UWatch/deletealarmsetting")
    Call<DefaultResponse> deleteAlarm(@Body Alarm alarm);

    @POST("UWatch/deletedetachnotice")
    Call<DefaultResponse> deleteDetachNotice(@Body DetachNotice detachNotice);

    /**
     * Posts a GetTrackingHistory body, which adds begintime, endtime and positiontype to the
     * terminal keys. Positions are read as LocationResponseArray, the same type that
     * getLaterstLocation returns.
     */
    @POST("UWatch/checktrackinghistory")
    Call<LocationResponseArray> StartTracking(@Body GetTrackingHistory trackingHistory);

    /**
     * Whitelist update, save and delete all send SaveWhilteListRequest, a type from the responses
     * package, while the whitelist query takes a GetTerminal.
     */
    @POST("UWatch/updatewhitelist")
    Call<DefaultResponse> updateWhiteLsit(@Body SaveWhilteListRequest whilteListRequest);

    @POST("UWatch/savewhiltelist")
    Call<DefaultResponse> saveWhiteList(@Body SaveWhilteListRequest whilteListRequest);

    @POST("UWatch/querywhitellist")
    Call<WhitListNumbersResponse> queryWhiteList(@Body GetTerminal getTerminal);

    @POST("UWatch/deletewhitelist")
    Call<DefaultResponse> deleteWhiteLsit(@Body SaveWhilteListRequest whilteListRequest);

    @POST("UWatch/deletewatchnotification")
    Call<DefaultResponse> deleteNotifications(@Body GetTerminal getTerminal);

    @POST("UWatch/deletechildimage")
    Call<DefaultResponse> deleteChildImage(@Body GetTerminal getTerminal);

    /**
     * caringlist is read into the same WhitListNumbersResponse type as the whitelist query.
     */
    @POST("UWatch/caringlist")
    Call<WhitListNumbersResponse> queryWatcherList(@Body GetTerminal getTerminal);

    @POST("UWatch/changepassword")
    Call<DefaultResponse> ChangePassword(@Body ChangePasswrd changePasswrd);

    @POST("UWatch/getwatchnotification")
    Call<WatchNotificationList> getWatchNotifications(@Body GetTerminal getTerminal);

    @POST("UWatch/getguardinginformation")
    Call<DefaultResponse> getGaurdInformation(@Body GetTerminal getTerminal);

    @POST("UWatch/updatedeviceid")
    Call<DefaultResponse> updateDeviceID(@Body Device device);

    @POST("UWatch/reset")
    Call<DefaultResponse> resetWatch(@Body GetTerminal getTerminal);

    /**
     * querystepcount reads a DefaultResponse, while the daily list below needs a DailyStepCount
     * body and returns DailStepCountRespArray.
     */
    @POST("UWatch/querystepcount")
    Call<DefaultResponse> GetStepCount(@Body GetTerminal terminal);

    @POST("UWatch/querystepsdaylist")
    Call<DailStepCountRespArray> GetDailyStepCount(@Body DailyStepCount dailyStepCount);

    /**
     * smsopen reaches the server only if the GetTerminal was given one, through the five-argument
     * constructor or setSmsopen, because by default Gson leaves null fields out of the JSON.
     */
    @POST("UWatch/setsmsopenalarm")
    Call<DefaultResponse> setSmsAlarmOpen(@Body GetTerminal getTerminal);

    @POST("UWatch/shutdown")
    Call<DefaultResponse> shutDown(@Body GetTerminal getTerminal);
}
