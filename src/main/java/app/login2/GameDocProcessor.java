/*
 * Singleton that forwards game data fetch and upload for a user to AccountApi, but only while
 * AccountProcessor reports status 1, meaning a token plus in-memory login data. Status 0 or 2
 * stops the request before any AccountApi call, and the BaseLoginListener callbacks from
 * AccountApi are relayed to the caller's ResultReporter.
 */
package app.login2;

import account.callback.BaseLoginListener;
import account.callback.ResultReporter;
import account.login.AccountApi;
import account.login.LoginHelper;

public class GameDocProcessor {
    /**
     * 获取游戏信息
     */
    public void fetchGameInfo(String userId, final ResultReporter callback) {
        logDebug(" 下拉游戏信息 " + userId);
        // A token restored only from storage gives status 2, so fetching is refused until
        // saveLoginResult has run in this process.
        if (AccountProcessor.getInstance().getLoginStatus() != 1) {
            logDebug(" 用户未登录成功，信息获取失败");
            callback.reportError(userId);
            return;
        }
        AccountApi.getInstance().fetchGameInfo(userId, new BaseLoginListener() {
            @Override
            public void onLoginError(String error) {
                // onLoginError reports only its message through reportError, while onLoginFailed
                // passes both the user id and the error to reportErrorDetail.
                callback.reportError(error);
            }

            @Override
            public void onLoginFailed(String userId, String error) {
                callback.reportErrorDetail(userId, error);
            }
        });
    }

    ;

    /**
     * 上传游戏信息
     */
    public void uploadGameInfo(String userId, String syncJson,boolean updateFromLocal, final ResultReporter callback) {
        logDebug(" 上传游戏信息");
        if (AccountProcessor.getInstance().getLoginStatus() != 1) {
            logDebug(" 用户未登录成功,上传游戏信息失败");
            callback.reportSuccess(userId);
            return;
        }
        AccountApi.getInstance().uploadGameInfo(userId, syncJson,updateFromLocal, new BaseLoginListener() {
            @Override
            public void onLoginError(String userId) {
                callback.reportSuccess(userId);
            }

            @Override
            public void onLoginFailed(String userId, String error) {
                callback.reportStart(userId);
            }
        });
    };

    private void logDebug(String msg){
        LoginHelper.log("GameDocProcessor ---"+msg);
    }


    private GameDocProcessor(){}
    /**
     * Same holder idiom as AccountProcessor: INSTANCE is built on the first getInstance call.
     */
    private static class GameDocProcessorHolder{
        private static final GameDocProcessor INSTANCE = new GameDocProcessor();
        public static GameDocProcessor getInstance(){
            return INSTANCE;
        }

    }
    public static GameDocProcessor getInstance(){
        return GameDocProcessorHolder.getInstance();
    }
}
