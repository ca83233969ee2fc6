/*
 * A static relay that delivers the SDK's results to the game: each member passes its arguments to
 * one notify method on the GameCallbackHelper instance, with no state or checks of its own.
 * Several results share a notify method, so the game cannot tell those apart. Login results that
 * have no server code pass "".
 */
package app.resource;

import java.util.List;
import java.util.Map;

import app.callback.GameCallbackHelper;
import app.channel.AppLog;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    /**
     * Only static members, so no instance is made.
     */
    private GivenGiftReceiver() {
    }

    public static void onLocationByIp(String code, String msg) {
        GameCallbackHelper.getInstance().notifyLocationByIp(code, msg);
    }

    public static void onLocationResult(int code, String country, String state, String city, String subLocality,
                                        double latitude, double longitude) {
        GameCallbackHelper.getInstance().notifyLocation(code, country, state, city, subLocality, latitude, longitude);
    }

    public static void onCopyResult(int code) {
        GameCallbackHelper.getInstance().notifyCopy2SystemDCIM(code);
    }

    /**
     * The picked photo's path goes to the game; onPermissionResult carries the photo permission
     * answer.
     */
    public static void onPhotoPicked(String path) {
        GameCallbackHelper.getInstance().notifyGalleryPickPath(path);
    }

    public static void onPermissionResult(boolean granted) {
        GameCallbackHelper.getInstance().notifyPhotoPermission(granted);
    }

    /**
     * Both values are ints here, unlike the boolean of onPermissionResult.
     */
    public static void onPhotoCameraResult(int type, int granted) {
        GameCallbackHelper.getInstance().notifyPhotoResult(type, granted);
    }

    /**
     * The three certification results stay apart: the need-check, the shown dialog and the
     * already-certified check each have their own notify.
     */
    public static void onCheckNeedCertificationResult(int result) {
        GameCallbackHelper.getInstance().notifyNeedCertification(result);
    }

    public static void onShowCertificationResult(int result) {
        GameCallbackHelper.getInstance().notifyCertification(result);
    }

    public static void onCheckCertificationedResult(int result) {
        GameCallbackHelper.getInstance().notifyCheckCertificationed(result);
    }

    /**
     * Takes the same three values a NewGDPRDelegate receives from GdprProviderImpl: request type,
     * consent status code and message.
     */
    public static void onGdprComplete(int requestType, int stateCode, String msg) {
        GameCallbackHelper.getInstance().notifyShowGDPRInApp(requestType, stateCode, msg);
    }

    public static void onThirdSensitiveInfoResult(String result) {
        GameCallbackHelper.getInstance().notifyCheckThirdSensitiveInfo(result);
    }

    /**
     * The gift list is handed over as is, each gift a map of string fields.
     */
    public static void onGivenGiftResult(List<Map<String, String>> giftList) {
        GameCallbackHelper.getInstance().notifyQryGivenGift(giftList);
    }

    public static void onExternalPurchaseResult(String orderId, String json) {
        GameCallbackHelper.getInstance().notifyExternalPurchaseSuccess(orderId, json);
    }

    // Login with the SDK's own login UI (callbacks 1, 3, 6) and without it (callbacks 2, 4, 7).

    public static void onSdkLoginResult(int result) {
        // Same notify as onSdkLoginError, but with an empty server code.
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, "");
    }

    public static void onSdkLoginError(int result, String serverCode) {
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, serverCode);
    }

    /**
     * Reaches the same notify with the same empty code as onSdkLoginResult, so the game sees both
     * alike.
     */
    public static void onServerLoginResult(int result) {
        GameCallbackHelper.getInstance().notifyServerLoginResult(result, "");
    }

    /**
     * For login without UI, onLoginResult(String) and onNoUiLoginResult make identical calls; only
     * onLoginError passes a server code.
     */
    public static void onLoginResult(String state) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, "");
    }

    public static void onLoginError(String state, String serverCode) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, serverCode);
    }

    public static void onNoUiLoginResult(String state) {
        GameCallbackHelper.getInstance().notifyServerNoUiLogin(state, "");
    }

    /**
     * Being kicked offline maps to the login-state-invalid notify for the UI login and to the
     * token-invalid notify for the UI-less one.
     */
    public static void onSdkKickedOffline() {
        GameCallbackHelper.getInstance().notifyServerLoginStateInvalid();
    }

    public static void onKickedOffline() {
        GameCallbackHelper.getInstance().notifyServerNoUiLoginTokenInvalid();
    }

    /**
     * Logout likewise splits into the login-state-exit and account-exit notifies.
     */
    public static void onSdkLogout() {
        GameCallbackHelper.getInstance().notifyServerLoginStateExit();
    }

    public static void onLogout() {
        GameCallbackHelper.getInstance().notifyServerNoUiLoginAccountExit();
    }

    /**
     * One notify serves an unregistered user, whichever login was used.
     */
    public static void onUnregistered() {
        GameCallbackHelper.getInstance().notifyServerLoginUserOver();
    }

    /** The channel login of the old entry points (callback 11). */
    public static void onLoginResult(int code, String userInfo) {
        // Overload of onLoginResult(String), told apart by the int code; it goes to the old
        // channel login, not the server login.
        GameCallbackHelper.getInstance().notifyLogin(code, userInfo);
    }

    public static void onCurrentUserInfo(String userInfo) {
        GameCallbackHelper.getInstance().notifyLoginGetUserInfo(userInfo);
    }

    // Per-user game data (callbacks 9, 10).

    public static void onUploadResult(int code, String key) {
        // The key names the stored item, and the download also returns its value.
        GameCallbackHelper.getInstance().notifyServerLoginUploadData(code, key);
    }

    public static void onDownloadResult(int code, String key, String value) {
        GameCallbackHelper.getInstance().notifyServerLoginGetData(code, key, value);
    }

    /**
     * The ad results below pass status codes unchanged; onVideoPlay also carries the action time
     * as a long.
     */
    public static void onInterstitialResult(int result) {
        GameCallbackHelper.getInstance().notifyInterstitialResult(result);
    }

    public static void onInterstitialClose() {
        GameCallbackHelper.getInstance().notifyInterstitialClose();
    }

    public static void onRewardVideoButtonStatus(int status) {
        GameCallbackHelper.getInstance().notifyRewardVideoButtonStatus(status);
    }

    public static void onVideoPlay(int videoFlag, int result, long actionTime) {
        GameCallbackHelper.getInstance().notifyVideoPlay(videoFlag, result, actionTime);
    }

    public static void onGameOverBigAds(int result) {
        GameCallbackHelper.getInstance().notifyGameOverBigAds(result);
    }

    public static void onAdsClick(int adzType) {
        GameCallbackHelper.getInstance().notifyAdsClick(adzType);
    }

    public static void onShareResult(int state) {
        GameCallbackHelper.getInstance().notifyAfterShareApp(state);
    }

    /** No callback id carries a comment result to the game: it is logged only. */
    public static void onCommentResult() {
        AppLog.log("COM-GivenGiftReceiver", "comment shown");
    }

    /** The mark goes back in the path slot (UnZipManager hands the caller's mark there). */
    public static void onUnZipResult(int code, String info, String mark) {
        GameCallbackHelper.getInstance().notifyUnZipPathToPath(code, info, mark);
    }

    /**
     * Progress of a file sent to the watch; its end result comes through onSendFileToWatch.
     */
    public static void onQuerySendFileProgress(int progress) {
        GameCallbackHelper.getInstance().notifySendFileToWatchProgress(progress);
    }

    /**
     * module names the asset pack, and the same module string ties progress, success and failure
     * together.
     */
    public static void onGoogleAssetDownloadProgress(String module, long current, long total) {
        GameCallbackHelper.getInstance().notifyDownloadGoogleAssetSchedule(module, total, current);
    }

    public static void onGoogleAssetDownloadSuccess(String module, String path) {
        GameCallbackHelper.getInstance().notifyDownloadGoogleAssetSuccess(module, path);
    }

    public static void onGoogleAssetDownloadFail(String module, int errorCode) {
        GameCallbackHelper.getInstance().notifyDownloadGoogleAssetFail(module, errorCode);
    }

    /**
     * The path is passed as is, including an empty one.
     */
    public static void onCreateQRcodeAsync(String path) {
        GameCallbackHelper.getInstance().notifyQrCodePath(path);
    }

    /**
     * Each cloud-archive result carries code and message plus its subject: the request data, the
     * pulled key and data, or the deleted keys.
     */
    public static void onUploadCloudArchive(int code, String msg, String reqData) {
        GameCallbackHelper.getInstance().notifyUploadCloudArchive(code, msg, reqData);
    }

    public static void onPullCloudArchive(int code, String msg, String key, String data) {
        GameCallbackHelper.getInstance().notifyPullCloudArchive(code, msg, key, data);
    }

    public static void onDeleteCloudArchive(int code, String msg, String keys) {
        GameCallbackHelper.getInstance().notifyDeleteCloudArchive(code, msg, keys);
    }

    /**
     * The exchange-code results use a string code, like the redeem results below.
     */
    public static void onExchangeCodeVerify(String code, String data) {
        GameCallbackHelper.getInstance().notifyExchangeCodeVerify(code, data);
    }

    public static void onExchangeCodeConfirm(String code, String data) {
        GameCallbackHelper.getInstance().notifyExchangeCodeConfirm(code, data);
    }

    /**
     * The redeem results take a string code, whereas the rank-list results below take an int code.
     */
    public static void onRedeemGetAllInfo(String code, String data) {
        GameCallbackHelper.getInstance().notifyRedeemGetAllInfo(code, data);
    }

    public static void onRedeemGetCode(String code, String data) {
        GameCallbackHelper.getInstance().notifyRedeemGetCode(code, data);
    }

    public static void onRedeemVerifyCode(String code, String data) {
        GameCallbackHelper.getInstance().notifyRedeemVerifyCode(code, data);
    }

    public static void onRedeemOffCode(String code, String data) {
        GameCallbackHelper.getInstance().notifyRedeemOffCode(code, data);
    }

    /**
     * The rank-list code is an int here, while RanklistHelper's failures carry a string code such
     * as "-1".
     */
    public static void onRanklistQueryRank(int code, String data) {
        GameCallbackHelper.getInstance().notifyRanklistRankQuery(code, data);
    }

    public static void onRanklistAddRankData(int code, String data) {
        GameCallbackHelper.getInstance().notifyRanklistAddRankData(code, data);
    }

    public static void onRanklistRequestUserData(int code, String data) {
        GameCallbackHelper.getInstance().notifyRanklistUserRankList(code, data);
    }

    public static void onRanklistRequestRankData(int code, String data) {
        GameCallbackHelper.getInstance().notifyRanklistRankList(code, data);
    }

    /**
     * Game-service sign-in and user info each bring a code and a data string.
     */
    public static void onGameServiceUserInfo(int code, String userInfo) {
        GameCallbackHelper.getInstance().notifyGameServiceGetUserInfo(code, userInfo);
    }

    public static void onGameServiceSignIn(int code, String data) {
        GameCallbackHelper.getInstance().notifyGameServiceSignIn(code, data);
    }

    /**
     * Watch connection status; messages and files received from the watch come through the next
     * two members.
     */
    public static void onWatchConnect(int status) {
        GameCallbackHelper.getInstance().notifyInitWatchConnect(status);
    }

    public static void onWatchMessageReceived(String message) {
        GameCallbackHelper.getInstance().notifyReceiveMessageFromWatch(message);
    }

    public static void onWatchFileReceived(String path) {
        GameCallbackHelper.getInstance().notifyReceiveFileFromWatch(path);
    }

    /**
     * Message send, file send and cancel each report their status to their own notify.
     */
    public static void onSendMessageToWatch(int status) {
        GameCallbackHelper.getInstance().notifySendMessageToWatchResult(status);
    }

    public static void onSendFileToWatch(int status) {
        GameCallbackHelper.getInstance().notifySendFileToWatchResult(status);
    }

    public static void onCancelFileToWatch(int status) {
        GameCallbackHelper.getInstance().notifyCancelFileToWatchResult(status);
    }
}
