package app.resource;

import app.callback.GameCallbackHelper;
import app.channel.AppLog;

/**
 * The SDK's asynchronous results to the game: each member hands its result to the matching
 * GameCallbackHelper notify method.
 */
public final class GivenGiftReceiver {

    private GivenGiftReceiver() {
    }

    private static GameCallbackHelper cb() {
        return GameCallbackHelper.getInstance();
    }

    public static void onShareResult(int state) {
        cb().notifyAfterShareApp(state);
    }

    /** No callback id carries a comment result to the game: it is logged only. */
    public static void onCommentResult() {
        AppLog.log("COM-GivenGiftReceiver", "comment shown");
    }

    /** The mark goes back in the path slot (UnZipManager hands the caller's mark there). */
    public static void onUnZipResult(int code, String info, String mark) {
        cb().notifyUnZipPathToPath(code, info, mark);
    }

    public static void onQuerySendFileProgress(int progress) {
        cb().notifySendFileToWatchProgress(progress);
    }

    public static void onGoogleAssetDownloadProgress(String module, long current, long total) {
        cb().notifyDownloadGoogleAssetSchedule(module, total, current);
    }

    public static void onGoogleAssetDownloadSuccess(String module, String path) {
        cb().notifyDownloadGoogleAssetSuccess(module, path);
    }

    public static void onGoogleAssetDownloadFail(String module, int errorCode) {
        cb().notifyDownloadGoogleAssetFail(module, errorCode);
    }

    public static void onCreateQRcodeAsync(String path) {
        cb().notifyQrCodePath(path);
    }

    public static void onUploadCloudArchive(int code, String msg, String reqData) {
        cb().notifyUploadCloudArchive(code, msg, reqData);
    }

    public static void onPullCloudArchive(int code, String msg, String key, String data) {
        cb().notifyPullCloudArchive(code, msg, key, data);
    }

    public static void onDeleteCloudArchive(int code, String msg, String keys) {
        cb().notifyDeleteCloudArchive(code, msg, keys);
    }

    public static void onExchangeCodeVerify(String code, String data) {
        cb().notifyExchangeCodeVerify(code, data);
    }

    public static void onExchangeCodeConfirm(String code, String data) {
        cb().notifyExchangeCodeConfirm(code, data);
    }

    public static void onRedeemGetAllInfo(String code, String data) {
        cb().notifyRedeemGetAllInfo(code, data);
    }

    public static void onRedeemGetCode(String code, String data) {
        cb().notifyRedeemGetCode(code, data);
    }

    public static void onRedeemVerifyCode(String code, String data) {
        cb().notifyRedeemVerifyCode(code, data);
    }

    public static void onRedeemOffCode(String code, String data) {
        cb().notifyRedeemOffCode(code, data);
    }

    public static void onRanklistQueryRank(int code, String data) {
        cb().notifyRanklistRankQuery(code, data);
    }

    public static void onRanklistAddRankData(int code, String data) {
        cb().notifyRanklistAddRankData(code, data);
    }

    public static void onRanklistRequestUserData(int code, String data) {
        cb().notifyRanklistUserRankList(code, data);
    }

    public static void onRanklistRequestRankData(int code, String data) {
        cb().notifyRanklistRankList(code, data);
    }

    public static void onGameServiceUserInfo(int code, String userInfo) {
        cb().notifyGameServiceGetUserInfo(code, userInfo);
    }

    public static void onGameServiceSignIn(int code, String data) {
        cb().notifyGameServiceSignIn(code, data);
    }

    public static void onWatchConnect(int status) {
        cb().notifyInitWatchConnect(status);
    }

    public static void onWatchMessageReceived(String message) {
        cb().notifyReceiveMessageFromWatch(message);
    }

    public static void onWatchFileReceived(String path) {
        cb().notifyReceiveFileFromWatch(path);
    }

    public static void onSendMessageToWatch(int status) {
        cb().notifySendMessageToWatchResult(status);
    }

    public static void onSendFileToWatch(int status) {
        cb().notifySendFileToWatchResult(status);
    }

    public static void onCancelFileToWatch(int status) {
        cb().notifyCancelFileToWatchResult(status);
    }
}
