/*
 * Turns raw callbacks into typed login outcomes: a failure becomes onNoUser, a response is parsed
 * with Gson into a LoginResultBean for onSuccess, and the three-argument onError drops its code.
 * Because onSuccess runs inside the try, an exception it throws is also reported as the json error
 * with "1000".
 */
package account.callback;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class LoginResultListener implements LoginListener {

    public abstract void onNoUser();

    /**
     * 回调异常
     * @param type 类型
     * @param msg  异常信息
     */
    public abstract void onError(String type, String msg);

    /**
     * 返回登录结果
     */
    public abstract void onSuccess(LoginResultBean bean);

    @Override
    public void onFailure(String msg) {
        onNoUser();
    }

    @Override
    public void onResponse(JSONObject json,  String str) {
        try {
            LoginResultBean resultBean = new Gson().fromJson(json.toString(), LoginResultBean.class);
            onSuccess(resultBean);
        } catch (Exception e) {
            onError("json Exception", "1000");
        }
    }


    @Override
    public void onError(String type, String msg, String code) {
        onError(type, msg);
    }
}
