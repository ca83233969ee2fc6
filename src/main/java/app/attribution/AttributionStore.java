package app.attribution;

import com.common.common.utils.SharedPreferencesUtil;

/** Attribution attributes of the install, kept as a JSON object. */
public class AttributionStore {

    public static String getAttributesJson() {
        return SharedPreferencesUtil.getInstance().getString("attribution_attrs", "{}");
    }
}
