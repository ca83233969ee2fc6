/*
 * Sends login analytics through EventReporter, each event with a count of 1. Event ids and one map
 * key come from decoded constants. Failure, error and success events carry the action under
 * "name", and reportEvent puts its single argument there.
 */
package account.login;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;

import app.channel.EventReporter;

import codec.ByteDecoder;

import java.util.HashMap;
import java.util.List;

public class LoginStatReporter {
    public static final String EVENT_ID = ByteDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_TAG = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String NAME_EVENT = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SUCCESS_EVENT = ByteDecoder.decode(new byte[]{}, new byte[]{});
    public static final String FAILURE_EVENT = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ERROR_EVENT = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EVENT_CODE = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EVENT_LABEL = ByteDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EVENT_KEY = ByteDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * reportFailure and reportError build the same name and error_msg map and differ only in the
     * event constant they send.
     */
    public static void reportFailure(String action, String error_msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", action);
        map.put("error_msg", error_msg);
        EventReporter.onEvent(FAILURE_EVENT, map, 1);
    }

    public static void reportEvent(String error_msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", error_msg);
        EventReporter.onEvent(NAME_EVENT, map, 1);
    }


    public static void reportError(String action, String error_msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", action);
        map.put("error_msg", error_msg);
        EventReporter.onEvent(ERROR_EVENT, map, 1);
    }

    /**
     * Sends the action itself as the event id, with no parameter map.
     */
    public static void reportAction(String action) {
        EventReporter.onSimpleEvent(action, 1);
    }


    /**
     * resultBean must be non-null, since getData is called on it directly. The user id is added
     * when login data exists, and the first account's openId is added under _open_id only when
     * non-empty; otherwise only the name is sent.
     */
    public static void reportSuccess(String action, LoginResultBean resultBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", action);
        LoginDateBean dateBean = resultBean.getData();
        if (dateBean != null) {
            map.put(ByteDecoder.decode(new byte[]{}, new byte[]{}), dateBean.getUserId());
            List<LoginAccountInfo> accounts = dateBean.getAccountInfo();
            if (accounts != null && !accounts.isEmpty()) {
                String openId =accounts.get(0).getOpenId();
                if(!TextUtils.isEmpty(openId)){
                    map.put("_open_id",openId);
                }
            }
        }
        EventReporter.onEvent(SUCCESS_EVENT, map, 1);
    }


}
