/*
 * Drives the pay actions of the bridge through DalraNexHelper.dispatchAction against a local
 * PayServer. It then checks three things: what the game engine receives, what the server records,
 * and what the bridge reports afterwards. Each test gets a fresh server, and its address is put in
 * the sdk.host.pay system property before the game starts, so the pay calls reach it. Purchases go
 * through buy(), which fires action 5036 and waits for engine callback 33; later assertions read
 * that JSON result and the server's recorded paths and orders. Teardown stops the server, closes
 * the SQLite helper and nulls three static instance fields by reflection, so no state carries into
 * the next test.
 */
package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import app.lifecycle.UserAppHelper;
import com.common.pay.PayProgressDialog;
import com.common.pay.PaySqliteHelper;
import app.dalranex.DalraNexHelper;
import engine.GameEngine;
import server.PayServer;
import testsupport.SdkTest;

public class PayTest extends SdkTest {

    /**
     * Product id for every purchase made here through buy(); the subscription, product-detail and
     * refund checks also pass it as the plain argument.
     */
    private static final String ITEM = "item.fkxfr.starterkit";
    private PayServer server;

    @Before
    public void startServerAndGame() throws Exception {
        server = new PayServer();
        // The value returned by start() is published before startGame(), so the property is
        // already set when the game starts up.
        System.setProperty("sdk.host.pay", server.start());
        startGame();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("sdk.host.pay");
        // Closed while its instance is still reachable; nulling the field first would leave this
        // helper open with no way left to reach it.
        PaySqliteHelper.getInstance(UserAppHelper.getApplication()).close();
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // and the teardown fails; setting it to null makes the next getInstance build a new
        // object.
        for (String c : new String[]{"com.common.ad.PayManagerTemplate", "com.common.pay.PaySqliteHelper",
                "com.android.billingclient.api.BillingClient"}) {
            Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Calls the bridge as the engine does: a plain value, or the JSON array form. */
    private static String bridge(int action, String arg, String json) {
        // The third argument is always empty from this helper; buy() for example sends an empty
        // arg and the one-element JSON array holding ITEM.
        return DalraNexHelper.dispatchAction(action, arg, "", json);
    }

    /** Buys ITEM and waits for the pay result the engine receives (callback 33). */
    private JSONObject buy() throws Exception {
        // The call itself must answer "1"; the outcome arrives separately as callback 33, which
        // awaitCallback returns parsed as JSON.
        assertEquals("1", bridge(5036, "", "[\"" + ITEM + "\"]"));
        return awaitCallback("33");
    }

    @Test
    public void anUnpaidPurchaseEndsFailedAtTheEngineAndInTheRecords() throws Exception {
        JSONObject result = buy();

        // The order exists on the server even though nothing was paid, so the order is created
        // before the store flow ends.
        String orderNo = result.getString("ordrID");
        assertNotNull(server.order(orderNo));
        // "2" is the status that each failing purchase in this class asserts.
        assertEquals("2", result.getString("ordrStatus"));
        // 5038 must echo this order number while 5039 stays empty.
        assertEquals(orderNo, bridge(5038, "", ""));
        assertEquals("", bridge(5039, "", ""));
        // No verification request reached the server, since the purchase was never paid.
        assertFalse(server.paths().contains(PayManagerTemplate.VERIFY_ORDER));
        // The progress dialog was created for the purchase but is no longer showing once the
        // result has arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After 5007 the engine's callback 27 must list the failed order.
        bridge(5007, "", "");
        assertTrue(GameEngine.last("27").data.contains(orderNo));
    }

    @Test
    public void aPaidPurchaseIsRefusedWithoutTheStoreKey() throws Exception {
        // The next purchase is reported as paid, but its signature check fails with no store key,
        // so VERIFY_ORDER is never called and the server order stays CREATED.
        BillingClient.setNextPurchasePaid();
        JSONObject result = buy();

        assertEquals("2", result.getString("ordrStatus"));
        assertTrue(result.getString("resMsg").contains("signature"));
        assertFalse(server.paths().contains(PayManagerTemplate.VERIFY_ORDER));
        assertEquals(PayServer.CREATED, server.order(result.getString("ordrID")).status);
        // 5029 still answers "1" for ITEM after the refused purchase.
        assertEquals("1", bridge(5029, ITEM, ""));
    }

    @Test
    public void aSubscriptionStateComesFromThePayServer() throws Exception {
        // Before any purchase, the state sent back through callback 29 has iStatue 0.
        bridge(5017, ITEM, "");
        assertTrue(GameEngine.last("29").data.contains("\"iStatue\":0"));
        // Clearing makes the await below wait for the second query's own callback rather than the
        // first one.
        GameEngine.clear();

        BillingClient.setNextPurchasePaid();
        buy();
        bridge(5017, ITEM, "");
        await(() -> GameEngine.last("29") != null);
        // After a paid purchase the query goes to the server's querySubStatus path, and the state
        // it returns still has iStatue 0.
        assertTrue(server.paths().contains("/PayServer/publish/querySubStatus.do"));
        assertTrue(GameEngine.last("29").data.contains("\"iStatue\":0"));
    }

    @Test
    public void aFailedOrderCreationReportsNoOrder() throws Exception {
        // failNext(1) fails only the next request, the order creation, so the result has an empty
        // ordrID and 5038 has nothing to return.
        server.failNext(1);
        JSONObject result = buy();

        assertEquals("", result.getString("ordrID"));
        assertEquals("2", result.getString("ordrStatus"));
        assertEquals("", bridge(5038, "", ""));
    }

    @Test
    public void anOrderQueryFailingWithANetworkErrorIsRetried() throws Exception {
        String orderNo = buy().getString("ordrID");
        // Drops the callback 33 left by buy(), so the await below sees only the answer to the
        // query.
        GameEngine.clear();
        server.failNext(1);

        // Called directly because this action needs "0" as its third argument, which bridge()
        // always sends empty.
        DalraNexHelper.dispatchAction(5035, orderNo, "0", "");
        // the failed query is sent again 6 s later by the main looper's clock, which moves on until
        // the engine hears
        await(Duration.ofSeconds(1), () -> GameEngine.last("33") != null);

        // Two QUERY_ORDER hits: the one that failed and its retry.
        assertEquals(2, Collections.frequency(server.paths(), PayManagerTemplate.QUERY_ORDER));
        assertTrue(GameEngine.last("33").data.contains("\"ordrStatus\":\"0\""));
        // 5045 reports the status the server holds for the order, which is still CREATED.
        assertEquals(String.valueOf(PayServer.CREATED), bridge(5045, orderNo, ""));
    }

    @Test
    public void productDetailsComeFromTheStore() throws Exception {
        // 5018 takes a comma-separated list of ids; the unknown one is asked for too but never
        // gets details.
        bridge(5018, ITEM + ",no.such.item", "");
        // Details arrive asynchronously, so the test polls until 5019 returns something for ITEM.
        await(() -> !bridge(5019, ITEM, "").isEmpty());

        assertEquals("0.99", new JSONObject(bridge(5019, ITEM, "")).getString("price"));
        assertEquals("", bridge(5019, "no.such.item", ""));
        // 5040 returns the product's title for a known id and an empty string for an unknown one.
        assertEquals("储蓄罐", bridge(5040, "item.fkxfr.savingpot", ""));
        assertEquals("", bridge(5040, "no.such.item", ""));
    }

    @Test
    public void refundedOrdersAreListedUntilFinished() throws Exception {
        String orderNo = buy().getString("ordrID");
        // Marks the order refunded on the server; 5011 then lists it through callback 30, and 5012
        // with the order number makes the server mark the refund finished.
        server.refund(orderNo);

        bridge(5011, "", "");
        await(() -> GameEngine.last("30") != null);
        assertTrue(GameEngine.last("30").data.contains(orderNo));

        bridge(5012, orderNo, "");
        await(() -> server.order(orderNo).refundFinished);
    }

    @Test
    public void payStateAndConfigCrossTheBridge() {
        // Synchronous values: 5037 stores the first number of its JSON array, which 5046 then
        // returns, and an unknown code such as 5999 answers empty.
        assertEquals("1", bridge(5001, "", ""));
        assertEquals("30", bridge(5022, "", ""));
        DalraNexHelper.dispatchAction(5037, "", "", "[3,\"paying\"]");
        assertEquals("3", bridge(5046, "", ""));
        assertEquals("", bridge(5999, "", ""));
    }

    @Test
    public void givenGiftsAreListedUntilGranted() throws Exception {
        // A gift added on the server shows in callback 31 until 5014 consumes it through
        // gift/consume; clear() before the second list makes its await wait for the new callback.
        server.addGift("G1", ITEM);
        bridge(5013, "", "");
        await(() -> GameEngine.last("31") != null);
        assertTrue(GameEngine.last("31").data.contains("G1"));

        bridge(5014, "G1", "");
        await(() -> server.paths().contains("/PayServer/api/v3/gift/consume"));
        GameEngine.clear();
        bridge(5013, "", "");
        await(() -> GameEngine.last("31") != null);
        assertFalse(GameEngine.last("31").data.contains("G1"));
    }

    @Test
    public void anExternalPurchaseReachesTheEngine() throws Exception {
        // An external purchase registered on the server reaches the engine as callback 117 after
        // 5032.
        server.addExternalPurchase("E1", ITEM);
        bridge(5032, "", "");
        await(() -> GameEngine.last("117") != null);
        assertTrue(GameEngine.last("117").data.contains("E1"));
    }
}
