package v4;

import com.common.common.Channel;
import com.common.common.OnlineConfigHelper;

import app.channel.ChannelUtil;

/** Channel and online-parameter lookups of the ad part. */
public class ChannelUtils {

    /** An online parameter as this launch has it ("" when unknown). */
    public static String getOnlineParamsFormLaunch(String key) {
        return OnlineConfigHelper.getOnlineConfigParams(key);
    }

    public static boolean isAmazonChannel() {
        return Channel.AMAZON.equals(ChannelUtil.getInstance().getFinalChannel());
    }
}
