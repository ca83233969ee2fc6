/*
 * Registers the build's login adapters once, by login type, and keeps a separate list for the
 * login chooser. Until init runs, getAdapter returns null and the list and type string are empty;
 * every public method locks the instance.
 */
package support;

import account.adapter.LoginAdapter;

import android.app.Application;

import com.common.account.adapter.LoginGoogleAdapter;
import com.common.account.adapter.LoginTokenAdapter;
import com.common.account.adapter.LoginVisitorAdapter;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import loginbase.BaseLoginAdapter;

/**
 * The login types this build supports: their adapters by login type, and the ones the login
 * chooser lists (the token login is not a choice).
 */
public class SupportManager {
    private static final SupportManager instance = new SupportManager();
    private final Map<String, BaseLoginAdapter> adapters = new LinkedHashMap<>();
    private final List<LoginSupportItemInfo> supportList = new ArrayList<>();

    public static SupportManager getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        // Repeated init calls do nothing, so adapters and list entries are never added twice.
        if (!adapters.isEmpty()) {
            return;
        }
        add(new LoginGoogleAdapter(), true);
        add(new LoginVisitorAdapter(), true);
        // The token adapter can be looked up by type but is left out of the chooser list and of
        // getEnabledTypes.
        add(new LoginTokenAdapter(), false);
    }

    private void add(BaseLoginAdapter adapter, boolean listed) {
        LoginFormat format = adapter.getLoginFormat();
        adapters.put(format.getLoginType(), adapter);
        if (listed) {
            LoginSupportItemInfo item = new LoginSupportItemInfo();
            item.setAdapter(adapter);
            item.setLoginType(format.getLoginType());
            item.setType(format.type);
            item.setSubType(format.subType);
            supportList.add(item);
        }
    }

    public synchronized List<LoginSupportItemInfo> getSupportList() {
        // Returns a copy, so callers can neither change the registered list nor see it change
        // while they iterate.
        return new ArrayList<>(supportList);
    }

    /** The listed login types, comma separated ("0" is the visitor login). */
    public synchronized String getEnabledTypes() {
        StringBuilder sb = new StringBuilder();
        for (LoginSupportItemInfo item : supportList) {
            // The comma goes before every type but the first, so listed types A and B give "A,B".
            sb.append(sb.length() == 0 ? "" : ",").append(item.getLoginType());
        }
        return sb.toString();
    }

    public synchronized LoginAdapter getAdapter(String loginType) {
        return adapters.get(loginType);
    }
}
