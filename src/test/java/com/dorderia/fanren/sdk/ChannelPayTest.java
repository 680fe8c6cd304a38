/*
 * Drives charges through SdkNative under Robolectric and checks the results in three places: the
 * requests the Channel's server received, tagged log lines read with Channel.logged, and engine
 * callbacks read with Channel.engine. Each test gets a fresh Channel in start and stops it in
 * stop. The tests that pay log in and call Channel.pause(2100) before charging.
 */
package com.dorderia.fanren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quicksdk.apiadapter.landie.PayAdapter;
import com.quicksdk.entity.OrderInfo;
import com.shunwang.bluestack.open.BSGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PlatformServer;

/** Charge from the engine's call down to the channel pay, and its end results. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    Channel ch;

    @Before
    public void start() {
        ch = new Channel();
    }

    @After
    public void stop() {
        ch.stop();
    }

    @Test
    public void chargeCreatesOrderAndPaysUnpaid() {
        ch.login();
        // The role sent here is the one the channel pay log later names as r7@s3.
        SdkNative.doRequestVoid("updateRole", "{\"roleId\":\"r7\",\"serverId\":\"s3\"}");
        Channel.pause(2100);
        // With goodsid 101 the order's product_name is 元宝 and the plugin logs quantity 60 with
        // total 6.9. With goodsid 10001 in paidChannelPayIsLogged, the logged quantity is 1.
        SdkNative.charge("S7", 6.9f, "60元宝", "{\"goodsid\":\"101\"}");
        Channel.await(() -> Channel.logged("QuickSDK.landie", "pay"));
        PlatformServer.Request order = ch.server.received("payments/create").get(0);
        assertEquals("S7", order.param("server_id"));
        assertEquals("元宝", order.param("product_name"));
        assertTrue(Channel.logged(quickActivity.TAG, "onOrderCreated:" ));
        assertTrue(Channel.logged("SdkPluginQuicksdk", "数量：60总金额：6.9"));
        assertTrue(Channel.logged("QuickSDK.landie", "role r7@s3"));
        // An unpaid channel order leaves the charge open: after one more pause the engine has no
        // onChargeFinish and no success line was logged.
        Channel.pause(300);
        assertTrue(Channel.engine("onChargeFinish").isEmpty());
        assertTrue(!Channel.logged("SdkPluginQuicksdk", "支付成功"));
    }

    @Test
    public void chargeBeforeLoginFinishes() {
        // Without a login the charge still ends with onChargeFinish, and no order is created.
        SdkNative.charge("S7", 6f, "60元宝", "{}");
        Channel.await(() -> !Channel.engine("onChargeFinish").isEmpty());
        assertTrue(ch.server.received("payments/create").isEmpty());
    }

    @Test
    public void chargeUnderOneToasts() {
        ch.login();
        Channel.pause(2100);
        // An amount of 0.5 is under one, so a toast is shown and no order request is sent.
        SdkNative.charge("S7", 0.5f, "5元宝", "{}");
        Channel.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ch.server.received("payments/create").isEmpty());
    }

    @Test
    public void failedChannelPayFinishesCharge() {
        ch.login();
        Channel.pause(2100);
        // The channel pay fails after one order was created, and the charge is still finished for
        // the engine.
        BSGameSDK.setPayError("pay service down");
        SdkNative.charge("S7", 6f, "60元宝", "{}");
        Channel.await(() -> !Channel.engine("onChargeFinish").isEmpty());
        assertEquals(1, ch.server.received("payments/create").size());
    }

    @Test
    public void failedOrderResultFinishesCharge() {
        ch.login();
        Channel.pause(2100);
        SdkNative.charge("S7", 6f, "60元宝", "{}");
        Channel.await(() -> Channel.logged("QuickSDK.landie", "pay"));
        // the player chose a pay mode on the SDK screen; the SDK order then answers a failure
        PayAdapter adapter = PayAdapter.getInstance();
        // payType and orderInfo are the adapter's private fields, reached by name, so renaming
        // them in PayAdapter breaks this test.
        ReflectionHelpers.setField(adapter, "payType", "alipay");
        OrderInfo order = ReflectionHelpers.getField(adapter, "orderInfo");
        // The text after req@@@ is an order answer with success false; that answer alone must
        // finish the charge.
        adapter.pay(ch.activity, "Q1", "req@@@{\"success\":false,\"msgId\":7,\"msg\":\"no stock\"}", order, null);
        Channel.await(() -> !Channel.engine("onChargeFinish").isEmpty());
    }

    @Test
    public void paidChannelPayIsLogged() {
        ch.login();
        Channel.pause(2100);
        // Pay status 0 makes the channel pay succeed, seen in the success log line; a paid charge
        // sends no onChargeFinish.
        BSGameSDK.setPayStatus(0);
        SdkNative.charge("S7", 6f, "60元宝", "{\"goodsid\":\"10001\"}");
        Channel.await(() -> Channel.logged("SdkPluginQuicksdk", "支付成功"));
        assertTrue(Channel.logged("SdkPluginQuicksdk", "数量：1总金额"));
        assertTrue(Channel.engine("onChargeFinish").isEmpty());
    }
}
