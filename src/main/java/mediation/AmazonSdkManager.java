package mediation;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.synovan.adapters.SdkInitCallbacks;

import app.channel.ValueConverter;
import utils.LogUtil;

/** Starts the Amazon (APS) SDK once with the app key, and reads the price of its bids. */
public class AmazonSdkManager extends SdkInitCallbacks {
    private static final AmazonSdkManager INSTANCE = new AmazonSdkManager();

    public static AmazonSdkManager getInstance() {
        return INSTANCE;
    }

    /** A bid's price point as the SDK gives it (thousandths of the price), 0 when it is no number. */
    public static double getPrice(String pricePoint) {
        return ValueConverter.toDoubleOrDefault(pricePoint, 0.0);
    }

    @Override
    public boolean isInit() {
        return AdRegistration.isInitialized();
    }

    @Override
    protected void startInit(Context ctx, String appId) {
        LogUtil.LogDByDebug("Amazon init appKey:" + appId);
        try {
            AdRegistration.getInstance(appId, ctx.getApplicationContext());
            onInitResult(true, null);
        } catch (RuntimeException e) {
            LogUtil.LogDByDebug("Amazon init fail " + e.getMessage());
            onInitResult(false, e.getMessage());
        }
    }
}
