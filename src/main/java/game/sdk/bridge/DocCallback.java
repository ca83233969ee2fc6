/*
 * Hands the results of user-data uploads and downloads back to the game through GivenGiftReceiver,
 * using one shared instance that a holder class creates lazily. Each reporter method logs and then
 * forwards a status of 0 or 1 together with the key. The two download methods also pass data, and
 * the two upload methods pass none.
 */
package game.sdk.bridge;

import account.callback.ResultReporter;
import account.login.LoginHelper;
import app.resource.GivenGiftReceiver;

public class DocCallback implements ResultReporter {
    private DocCallback() {
    }

    private static class SingletonHolder {
        private static final DocCallback INSTANCE = new DocCallback();

        public static DocCallback getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static DocCallback getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void reportError(String errMsg) {
        log("回调游戏： 下载用户数据失败 key:" + errMsg);
        // Status 0 carries empty data, while reportErrorDetail sends status 1 with the data it
        // received.
        GivenGiftReceiver.onDownloadResult(0, errMsg, "");
    }

    @Override
    public void reportErrorDetail(String errMsg, String data) {
        log("回调游戏： 下载用户数据成功 key:" + errMsg);
        GivenGiftReceiver.onDownloadResult(1, errMsg, data);
    }

    @Override
    public void reportSuccess(String errMsg) {
        log("回调游戏： 上传用户数据失败 key:" + errMsg);
        GivenGiftReceiver.onUploadResult(0, errMsg);
    }

    @Override
    public void reportStart(String errMsg) {
        log("回调游戏： 上传用户数据成功 key:" + errMsg);
        GivenGiftReceiver.onUploadResult(1, errMsg);
    }

    public void log(String msg) {
        LoginHelper.log("V3GameDocCallback ---" + msg);
    }
}
