/*
 * Tests the static NZWHelper calls Lua makes, with GameSdkManager answering each call at once and
 * logging it under its tag. Each test launches the app and clears the log, then makes a call and
 * drains the main looper. It then checks toasts, the SDK's log lines, and the lines logged under
 * Cocos2dxLuaJavaBridge, which show which Lua handler received which value.
 */
package org.cocos2dx.sdk;

import static org.cocos2dx.lua.LaunchTest.launch;
import static org.cocos2dx.lua.LaunchTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.nzwyx.game.sdk.GameSdkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Lua's calls on NZWHelper in the launched app, answered by the channel SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NZWHelperTest {
    private static final String BRIDGE = "Cocos2dxLuaJavaBridge";
    private static final String BACK_TO_LOGIN = "callLuaGlobalFunctionWithString G_BackLoginScene ";
    /**
     * Role JSON with every key the report reads; %s takes the game's role type.
     */
    private static final String ROLE = "{\"playerid\":\"r1\",\"roleName\":\"Ann\",\"vipLv\":\"2\","
            + "\"userLv\":\"30\",\"serverId\":\"s1\",\"serverName\":\"One\",\"guildName\":\"G\","
            + "\"guildId\":\"g1\",\"guildPos\":\"1\",\"guildTitle\":\"Chief\",\"power\":\"900\","
            + "\"createTime\":\"1700000000\",\"type\":\"%s\"}";
    /**
     * %s takes optional extra keys, so an empty argument leaves guildName out.
     */
    private static final String PAY = "{\"product\":\"gem60\",\"productName\":\"60 gems\","
            + "\"price\":6,\"orderId\":\"o1\",\"serverId\":\"s1\",\"serverName\":\"One\","
            + "\"playerid\":\"r1\",\"roleName\":\"Ann\",\"vipLv\":\"2\",\"userLv\":\"30\"%s}";

    /**
     * Clearing after launch drops the init and lifecycle lines, so later checks on the SDK tag see
     * only this test's calls.
     */
    @Before
    public void launchApp() {
        launch();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSuccessKeepsUidAndTokenAndCallsSuccessHandle() throws Exception {
        // 7 and 8 are the handler ids Lua passes. On success handler 7 gets "1". The uid and token
        // are checked against the account JSON shown in the long toast.
        NZWHelper.lua_login(7, 8);
        idle();

        String answer = ShadowToast.getTextOfLatestToast().replace("登录成功：msg=", "");
        JSONObject account = new JSONObject(answer);
        assertEquals(account.getString("userId"), NZWHelper.lua_GetRHUid());
        assertEquals(account.getString("token"), NZWHelper.lua_GetToken());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(logged(GameSdkManager.SboRanSdkTag, "showFloatingButton"));
        assertTrue(logged(BRIDGE, "callLuaFunctionWithString 7 1"));
    }

    @Test
    public void loginCancelledOrFailedCallsFailHandleWithCode() {
        // Code 212 gives a short cancel toast with no code. Other failures, such as 211, show code
        // and message. Both pass the code to handler 8 and never call handler 7.
        GameSdkManager.defaultSDK().answerNext("login", 212, "cancelled");
        NZWHelper.lua_login(7, 8);
        idle();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertTrue(logged(BRIDGE, "callLuaFunctionWithString 8 212"));

        GameSdkManager.defaultSDK().answerNext("login", 211, "no network");
        NZWHelper.lua_login(7, 8);
        idle();
        assertEquals("登录失败：code=211 _ msg=no network", ShadowToast.getTextOfLatestToast());
        assertTrue(logged(BRIDGE, "callLuaFunctionWithString 8 211"));
        assertFalse(logged(BRIDGE, "callLuaFunctionWithString 7 1"));
    }

    @Test
    public void roleReportMapsTheGamesTypeToTheSdksUploadType() {
        // Each pair is a game type and the uploadType the report must carry: 10 gives 3, 11 gives
        // 2, 12 gives 4, and 1 gives 1. The expected text also maps userLv to roleLevel, power to
        // fightingCapacity and guildName to partyName, with balance and reincarnation at 0.
        String[][] types = {{"10", "3"}, {"11", "2"}, {"12", "4"}, {"1", "1"}};
        for (String[] type : types) {
            ShadowLog.clear();
            NZWHelper.lua_submitRoleInfo(String.format(ROLE, type[0]));
            assertTrue(logged(GameSdkManager.SboRanSdkTag, "reportGameRole GameRoleInfo{serverId=s1, "
                    + "serverName=One, roleId=r1, roleName=Ann, roleLevel=30, roleCTime=1700000000, "
                    + "balance=0, roleVip=2, reincarnation=0, fightingCapacity=900, partyName=G, "
                    + "uploadType=" + type[1] + "}"));
            assertTrue(logged(GameSdkManager.SboRanSdkTag, "角色上传成功：msg=reported"));
        }
    }

    @Test
    public void switchAccountOrSdkLogoutReturnsToLoginSceneAfterOneSecond() {
        // The return to the login scene is delayed: nothing is logged at 999 ms and the call
        // appears at 1000 ms. Logout answers 215 and 216, fired through the registered logout
        // listener, take the same delayed path.
        NZWHelper.lua_SwitchAccount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(logged(BRIDGE, BACK_TO_LOGIN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(logged(BRIDGE, BACK_TO_LOGIN));

        for (int code : new int[] {215, 216}) {
            ShadowLog.clear();
            GameSdkManager.defaultSDK().fireLogout(code, "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(logged(BRIDGE, BACK_TO_LOGIN));
        }
    }

    @Test
    public void payFromLuaThreadReachesSdkOnUiThreadAndUnpaidOrCancelledIsShown() throws Exception {
        // lua_OnPay is called from its own thread, as Lua would call it. After join the SDK still
        // has no pay line, which shows the call is posted to the main looper and only runs on
        // idle.
        Thread lua = new Thread(() -> NZWHelper.lua_OnPay(String.format(PAY, ",\"guildName\":\"G\"")));
        lua.start();
        lua.join();
        // Price 6 becomes money 6.0, with one item, the fixed currency name, exchange rate 0 and a
        // null description and extra info. The SDK's default answer 222 then shows the failure
        // toast with its message.
        String payment = "pay PayData{money=6.0, productName=60 gems, productDec=null, "
                + "productId=gem60, productCount=1, currencyName=金币, exchangeRate=0, extInfo=null, "
                + "serverId=s1, serverName=One, roleId=r1, roleName=Ann, roleLevel=30, balance=0, "
                + "roleVip=2, partyName=G}";
        assertFalse(logged(GameSdkManager.SboRanSdkTag, payment));
        idle();
        assertTrue(logged(GameSdkManager.SboRanSdkTag, payment));
        assertEquals("支付失败：msg=unpaid: this build has no billing", ShadowToast.getTextOfLatestToast());

        // A set answer of 221 shows the cancel toast instead of the failure toast.
        GameSdkManager.defaultSDK().answerNext("pay", 221, "");
        NZWHelper.lua_OnPay(String.format(PAY, ",\"guildName\":\"G\""));
        idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsonMissingAKeyReportsNothingAndStartsNoPayment() {
        // Dropping power from the role JSON and guildName from the pay JSON must stop both calls
        // before they reach the SDK, so nothing is logged under its tag.
        NZWHelper.lua_submitRoleInfo(String.format(ROLE, "10").replace("\"power\":\"900\",", ""));
        NZWHelper.lua_OnPay(String.format(PAY, ""));
        idle();
        assertTrue(ShadowLog.getLogsForTag(GameSdkManager.SboRanSdkTag).isEmpty());
    }
}
