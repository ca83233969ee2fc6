/*
 * Holds the signed-in account for the process in a lazily created singleton, caching token, user
 * id and login data in fields and falling back to SharedPreferencesUtil and LoginLauncher's sync
 * info when a field is empty. saveLoginResult fills the cache and writes storage, clearLoginInfo
 * wipes both, and the getters refill lazily on the next read. LoginProcessor and GameDocProcessor
 * read it through getInstance to choose token login over UI login and to gate game data calls.
 */
package app.login2;

import account.login.LoginHelper;
import account.login.LoginLauncher;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import codec.ByteDecoder;

import java.util.ArrayList;
import java.util.List;

public class AccountProcessor {
    /**
     * Null or empty makes getToken reload it from storage or sync info.
     */
    private String token;
    private String userId;
    /**
     * Set only by saveLoginResult and nulled by clearLoginInfo; getters that read stored JSON
     * never assign it.
     */
    private LoginDateBean loginDateBean;
    /**
     * True only after saveLoginResult got data whose user id matches getUserId; reset by
     * clearLoginInfo.
     */
    private boolean loggedIn = false;
    // 0：无token，1：有token且有用户信息，2：只有token
    public int getLoginStatus(){
        String token = getToken();
        if(TextUtils.isEmpty(token)){
            return 0;
        }
        // Checks only the in-memory bean, so after a restart with a stored token the status stays
        // 2 until saveLoginResult runs, even if login JSON is stored.
        if(loginDateBean != null){
            return 1;
        }
        return 2;
    }

    public LoginDateBean getLoginDateBean(){
        logDebug("getUsrInfoDataBean : "+ loginDateBean);
        if(TextUtils.isEmpty(getToken())){
            return null;
        }
        if(loginDateBean != null){
            return loginDateBean;
        }else{
            // Stored JSON is parsed but not cached, so each call with an empty field parses again
            // and returns a new object.
            String loginJson = SharedPreferencesUtil.getInstance().getString(ByteDecoder.decode(new byte[]{}, new byte[]{}), "");
            if(!TextUtils.isEmpty(loginJson)){
                LoginDateBean loginDateBean2 = new Gson().fromJson(loginJson, LoginDateBean.class);
                return loginDateBean2;
            }
            return null;
        }
    }

    /**
     * Empty new list when no bean is cached; otherwise the bean's own list, which saveLoginResult
     * also treats as possibly null.
     */
    public List<LoginAccountInfo> getAccountInfoList(){
        if(loginDateBean!=null){
            return loginDateBean.getAccountInfo();
        }
        return new ArrayList<>();
    }

    public String getToken(){
        // Lookup order is cached field, then preference value, then the "token" entry of
        // LoginLauncher's sync info; the result stays cached until clearLoginInfo or
        // saveLoginResult replaces it.
        if(TextUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString(ByteDecoder.decode(new byte[]{}, new byte[]{}), "");
            if(TextUtils.isEmpty(token)){
                Object tk = LoginLauncher.getInstance().getSyncInfo().get("token");
                if(tk!=null){
                    token = tk.toString();
                }
            }
        }
        return token;
    }

    public String getUserId(){
        if(TextUtils.isEmpty(userId)){
            LoginDateBean loginDateBean = getLoginDateBean();
            if(loginDateBean!=null) {
                userId = loginDateBean.getUserId();
            }
            // Read after the bean, so the sync value wins when both exist: bean "7" and sync "9"
            // leave userId "9".
            Object uk = LoginLauncher.getInstance().getSyncInfo().get("userId");
            if(uk!=null){
                userId = uk.toString();
            }
        }
        return userId;
    }

    public String getLoginInfoJson(){
        logDebug("getUsrInfo : "+ loginDateBean);
        // Returns "" without a token even if login JSON is stored, matching getLoginDateBean
        // returning null.
        if(TextUtils.isEmpty(getToken())){
            return "";
        }
        if(loginDateBean != null){
            return loginDateBean.getLoginBeanJson();
        }else{
            String loginJson = SharedPreferencesUtil.getInstance().getString(ByteDecoder.decode(new byte[]{}, new byte[]{}), "");
            return loginJson;
        }
    }

    public boolean isLoggedIn(){return loggedIn;}

    public void clearLoginInfo(){
        logDebug("");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString(ByteDecoder.decode(new byte[]{}, new byte[]{}), "");
        // Nulling the fields sends the next getToken and getUserId back to storage and sync info.
        loginDateBean = null;
        token=null;
        userId = null;
        loggedIn = false;
        LoginLauncher.getInstance().clearCache();
        SharedPreferencesUtil.getInstance().setString(ByteDecoder.decode(new byte[]{}, new byte[]{}),"");
    }

    public void saveLoginResult(LoginResultBean loginResultBean){
        // loginResultBean must be non-null; null data skips every storage write and leaves
        // loggedIn false.
        loginDateBean = loginResultBean.getData();
        logDebug(" 更新用户信息: "+ loginDateBean);
        if(loginDateBean!=null) {
            if(loginDateBean.getAccountInfo() != null) {
                List<LoginAccountInfo> dataList = loginDateBean.getAccountInfo();
                for(LoginAccountInfo acc : dataList){
                    // Entries lacking a login type get one derived by LoginFormat from type and
                    // subType before the bean's JSON is written.
                    if(TextUtils.isEmpty(acc.getLoginType())){
                        acc.setLoginType(LoginFormat.getLoginType(acc.getType(), acc.getSubType()));
                    }
                }
            }
            // Token and user id are replaced only when the result carries a token; otherwise
            // earlier cached values stay.
            if(!TextUtils.isEmpty(loginDateBean.getToken())){
                token = loginDateBean.getToken();
                userId = loginDateBean.getUserId();
                SharedPreferencesUtil.getInstance().setString(ByteDecoder.decode(new byte[]{}, new byte[]{}), loginDateBean.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(ByteDecoder.decode(new byte[]{}, new byte[]{}), loginDateBean.getLoginBeanJson());
        }
        // Example: data with a token and userId "42" caches "42", getUserId returns it, so
        // loggedIn is true; data without a token is compared against the earlier cached id.
        loggedIn = loginDateBean!=null && TextUtils.equals(getUserId(),loginDateBean.getUserId());
        logDebug("getUsrInfo loginType: "+ loginDateBean);
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        LoginLauncher.getInstance().clearCache();
    }

    private AccountProcessor(){}
    /**
     * The JVM builds INSTANCE once, on the first getInstance call, under class-initialization
     * locking.
     */
    private static class AccountProcessorHolder{
        private static final AccountProcessor INSTANCE = new AccountProcessor();
        public static AccountProcessor getInstance(){
            return INSTANCE;
        }
    }
    private void logDebug(String msg){
        LoginHelper.log("AccountProcessor ---"+msg);
    }

    public static AccountProcessor getInstance(){
        return AccountProcessorHolder.getInstance();
    }
}
