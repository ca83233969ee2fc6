package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.lifecycle.UserAppHelper;
import com.common.pay.PayProgressDialog;
import com.common.pay.PaySqliteHelper;
import engine.GameEngine;
import server.PayServer;
import testsupport.SdkTest;

public class PayTest extends SdkTest {

    private static final String ITEM = "item.fkxfr.starterkit";
    private PayServer server;

    @Before
    public void startServerAndGame() throws Exception {
        server = new PayServer();
        System.setProperty("sdk.host.pay", server.start());
        startGame();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("sdk.host.pay");
        PaySqliteHelper.getInstance(UserAppHelper.getApplication()).close();
        for (String c : new String[]{"com.common.ad.PayManagerTemplate", "com.common.pay.PaySqliteHelper",
                "com.android.billingclient.api.BillingClient"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Buys ITEM and waits for the pay result the engine receives (callback 33). */
    private JSONObject buy() throws Exception {
        assertEquals("1", PayManagerTemplate.buyProductStatic(ITEM));
        await(() -> GameEngine.last("33") != null);
        return new JSONObject(GameEngine.last("33").data);
    }

    @Test
    public void anUnpaidPurchaseEndsFailedAtTheEngineAndInTheRecords() throws Exception {
        JSONObject result = buy();

        String orderNo = result.getString("ordrID");
        assertNotNull(server.order(orderNo));
        assertEquals("2", result.getString("ordrStatus"));
        assertEquals(orderNo, PayManagerTemplate.getAllFailedOrderIDStatic());
        assertEquals("", PayManagerTemplate.getAllUnFinishOrderIDStatic());
        assertFalse(server.paths().contains(PayManagerTemplate.VERIFY_ORDER));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PayManagerTemplate.getFailedOrdersByPlatStatic();
        assertTrue(GameEngine.last("27").data.contains(orderNo));
    }

    @Test
    public void aPaidPurchaseIsRefusedWithoutTheStoreKey() throws Exception {
        BillingClient.setNextPurchasePaid();
        JSONObject result = buy();

        assertEquals("2", result.getString("ordrStatus"));
        assertTrue(result.getString("resMsg").contains("signature"));
        assertFalse(server.paths().contains(PayManagerTemplate.VERIFY_ORDER));
        assertEquals(PayServer.CREATED, server.order(result.getString("ordrID")).status);
        assertEquals("1", PayManagerTemplate.restoreProductStatic(ITEM));
    }

    @Test
    public void aSubscriptionStateComesFromThePayServer() throws Exception {
        PayManagerTemplate.getSubscriptionResultStatic(ITEM, "");
        assertTrue(GameEngine.last("29").data.contains("\"iStatue\":0"));
        GameEngine.clear();

        BillingClient.setNextPurchasePaid();
        buy();
        PayManagerTemplate.getSubscriptionResultStatic(ITEM, "");
        await(() -> GameEngine.last("29") != null);
        assertTrue(server.paths().contains("/PayServer/publish/querySubStatus.do"));
        assertTrue(GameEngine.last("29").data.contains("\"iStatue\":0"));
    }

    @Test
    public void aFailedOrderCreationReportsNoOrder() throws Exception {
        server.failNext(1);
        JSONObject result = buy();

        assertEquals("", result.getString("ordrID"));
        assertEquals("2", result.getString("ordrStatus"));
        assertEquals("", PayManagerTemplate.getAllFailedOrderIDStatic());
    }

    @Test
    public void anOrderQueryFailingWithANetworkErrorIsRetried() throws Exception {
        String orderNo = buy().getString("ordrID");
        GameEngine.clear();
        server.failNext(1);

        PayManagerTemplate.queryOrderfromServerStatic(orderNo, 0);
        await(() -> server.paths().lastIndexOf(PayManagerTemplate.QUERY_ORDER) >= 0);
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> GameEngine.last("33") != null);

        assertEquals(2, Collections.frequency(server.paths(), PayManagerTemplate.QUERY_ORDER));
        assertTrue(GameEngine.last("33").data.contains("\"ordrStatus\":\"0\""));
        assertEquals(PayServer.CREATED, PayManagerTemplate.getServerStatusStatic(orderNo));
    }

    @Test
    public void productDetailsComeFromTheStore() throws Exception {
        PayManagerTemplate.loadProductInfoStatic(ITEM + ",no.such.item");
        await(() -> PayManagerTemplate.getProductInfoStatic(ITEM) != null);

        assertEquals("0.99", new JSONObject(PayManagerTemplate.getProductInfoStatic(ITEM)).getString("price"));
        assertNull(PayManagerTemplate.getProductInfoStatic("no.such.item"));
        assertEquals("储蓄罐", PayManagerTemplate.getProductNameStatic("item.fkxfr.savingpot"));
        assertEquals("", PayManagerTemplate.getProductNameStatic("no.such.item"));
    }

    @Test
    public void refundedOrdersAreListedUntilFinished() throws Exception {
        String orderNo = buy().getString("ordrID");
        server.refund(orderNo);

        PayManagerTemplate.getRefundProductStatic();
        await(() -> GameEngine.last("30") != null);
        assertTrue(GameEngine.last("30").data.contains(orderNo));

        PayManagerTemplate.refundProductFinishStatic(orderNo);
        await(() -> server.order(orderNo).refundFinished);
    }
}
