/*
 * Drives the Agent_impl SDK adapter inside a Robolectric-built GameActivity and checks what it
 * hands to the SYSDK layer and what it leaves in Platform's state and result. Before each test,
 * start resets the static init flags and agentJson, empties the shared received map and builds the
 * activity, whose setup installs Platform._this and its sdk. SYSDKPlatform records SDK calls by
 * name in received, so assertions read the arguments a call delivered. The game-side entry points,
 * such as Initialize, login, pay and doAction_cover, are called directly.
 */
package com.sdk.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.npc.game.GameActivity;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import platform.Platform;
import platform.sdk.PackInitializeConfig;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;

@RunWith(RobolectricTestRunner.class)
public class AgentImplTest {
    /**
     * Singleton map from SDK call name to the arguments that call delivered; it outlives each
     * test, so start clears it.
     */
    private final Map<String, Object> received = SYSDKPlatform.getInstance().received;
    private GameActivity activity;
    private Platform platform;
    private Agent_impl sdk;

    @Before
    public void start() throws Exception {
        // a new process: the adapter's static state starts afresh
        Agent_impl.sdkInit = Agent_impl.gameInit = false;
        // agentJson is private and static, so it is reset by reflection; otherwise a JSON stored
        // by one test would carry into the next.
        setAgentJson(null);
        received.clear();
        // Setting up the activity installs Platform._this and its sdk, and already sets sdkInit,
        // as the first assertion of the init test shows.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        platform = Platform._this;
        sdk = (Agent_impl) platform.sdk;
    }

    private static void setAgentJson(JSONObject json) throws Exception {
        Field field = Agent_impl.class.getDeclaredField("agentJson");
        field.setAccessible(true);
        field.set(null, json);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> sent(String call) {
        return (Map<String, String>) received.get(call);
    }

    @Test
    public void initSucceedsInEitherOrderOnlyWithSdkParams() throws Exception {
        // Setup has already set sdkInit, so Initialize alone completes the pair.
        assertTrue(Agent_impl.sdkInit);
        sdk.Initialize(null);
        assertEquals(Platform.STATE_SUCCESS, platform.state);

        // Clearing both flags replays the opposite order: Initialize first leaves the state DOING
        // until SDKInit arrives.
        Agent_impl.sdkInit = Agent_impl.gameInit = false;
        sdk.Initialize(null);
        assertEquals(Platform.STATE_DOING, platform.state);
        sdk.SDKInit();
        assertEquals(Platform.STATE_SUCCESS, platform.state);

        Agent_impl.sdkInit = Agent_impl.gameInit = false;
        // A JSON holding only a name lacks the SDK parameters, so init is never sent, the state
        // stays DOING and the configuration-error toast is shown.
        setAgentJson(new JSONObject("{\"name\":\"Game\"}"));
        received.clear();
        sdk.SDKInit();
        sdk.Initialize(null);
        assertEquals(Platform.STATE_DOING, platform.state);
        assertFalse(received.containsKey("init"));
        assertEquals("参数有误，请检查配置！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReportsTheUserAndFailuresRestartEveryNth() {
        sdk.login();
        assertEquals(Platform.STATE_SUCCESS, platform.state);
        // A successful login fills a three-element result whose first entry is non-empty and whose
        // last is the fixed tag asserted below.
        assertEquals(3, platform.result.length);
        assertFalse(((String) platform.result[0]).isEmpty());
        assertEquals("xfrxxzGmLogin", platform.result[2]);

        // With the threshold set to "2", the first counted failure starts nothing and the second
        // restarts GameActivity and finishes the current one.
        assertTrue(sdk.doAction_cover("OpenLoginFailCount", new Object[]{"2"}));
        sdk.loginFialCount();
        assertNull(nextStarted());
        sdk.loginFialCount();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payHandsTheSdkItsParamsAndStaysUnpaid() {
        // getGlobalVarStr stores agent7 as the agent, which later appears in extendInfo;
        // SelectService supplies the zone name and then the zone id.
        sdk.getGlobalVarStr(new PackInitializeConfig(), "agent7", "channel7");
        sdk.SelectService(new Object[]{"Server One", "s1"});
        // The amount 600 reaches the SDK as price "6", and extendInfo joins the order id, m2, that
        // price and the agent with underscores: order9_m2_6_agent7.
        sdk.pay(new NPCPayInfo("order9", "gold60", 600, "m2"));
        Map<String, String> params = sent("doPay");
        assertEquals("order9_m2_6_agent7", params.get("extendInfo"));
        assertEquals("gold60", params.get("productId"));
        assertEquals("6", params.get("productPrice"));
        assertEquals("s1", params.get("zoneId"));
        assertEquals("Server One", params.get("zoneName"));
        // The last SdkInvoker log line must start with the payment-failure message, which is how
        // this payment ends.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkInvoker");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("msg:支付失败"));
    }

    @Test
    public void roleCallsReachTheSdkWithTheRoleFields() throws Exception {
        NPCRoleInfo role = new NPCRoleInfo();
        // Role id, name, level, zone id and zone name come from the first five slots; this report
        // has isNewRole 0.
        role.setSubmitRoleInfo(new Object[]{"r1", "Ann", "12", "s1", "One", "club", null, "100", "acc", "2", "t0"});
        sdk.submitGameInfo(role);
        assertEquals("{roleId=r1, roleName=Ann, zoneId=s1, zoneName=One, roleLevel=12, isNewRole=0}",
                roleOf(sent("setRoleInfo")));

        // CreateRole takes role id, name and zone from slots 5, 7 and 9, reuses the zone id as
        // zone name, and reports level 1 as a new role.
        sdk.CreateRole(new Object[]{0, 1, 2, 3, 4, "r2", 6, "Bob", 8, "s2"});
        assertEquals("{roleId=r2, roleName=Bob, zoneId=s2, zoneName=s2, roleLevel=1, isNewRole=1}",
                roleOf(sent("setRoleInfo")));

        // onCreateRole takes the new id, name and zone, but the zone name "One" remains from the
        // earlier setSubmitRoleInfo on the same role object.
        role.setCreatRole(new Object[]{"u3", "r3", "Cid", "s3"});
        sdk.onCreateRole(role);
        assertEquals("{roleId=r3, roleName=Cid, zoneId=s3, zoneName=One, roleLevel=1, isNewRole=1}",
                roleOf(sent("setRoleInfo")));

        role.setLevelUp(new Object[]{"13"});
        sdk.onLevelUP(role);
        assertEquals(13, received.get("onRoleLevelUpgrade"));

        sdk.RoleNameChange(new Object[]{"Dee"});
        // RoleNameChange reaches the SDK asynchronously, so the test polls up to 200 times at 10
        // ms, about two seconds, before asserting.
        for (int i = 0; i < 200 && !received.containsKey("onRoleNameUpdate"); i++) {
            Thread.sleep(10);
        }
        assertEquals("Dee", received.get("onRoleNameUpdate"));
    }

    private static String roleOf(Map<String, String> p) {
        // Joins the six role fields in a fixed order, so one assertion compares them all and a
        // failure shows every field.
        return "{roleId=" + p.get("roleId") + ", roleName=" + p.get("roleName") + ", zoneId=" + p.get("zoneId")
                + ", zoneName=" + p.get("zoneName") + ", roleLevel=" + p.get("roleLevel")
                + ", isNewRole=" + p.get("isNewRole") + "}";
    }

    @Test
    public void logoutRestartsTheGameAndStopsLogin() {
        // Without a prior GameLogin action, logout sends doAccountSwitch and restarts
        // GameActivity.
        sdk.logout();
        assertTrue(received.containsKey("doAccountSwitch"));
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Removing any doLogin recorded earlier shows that the next login sends none; the state
        // stays DOING.
        received.remove("doLogin");
        sdk.login();
        assertFalse(received.containsKey("doLogin"));
        assertEquals(Platform.STATE_DOING, platform.state);
    }

    @Test
    public void logoutAfterGameLoginKeepsTheGameAndExitReleasesTheSdk() {
        // Once GameLogin has been reported, logout neither restarts nor finishes the activity.
        assertTrue(sdk.doAction_cover("GameLogin", null));
        sdk.logout();
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        sdk.exit(null);
        assertTrue(received.containsKey("doExit"));
        assertFalse(SYSDK.getInstance().initialized);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void globalVarsAreTriples() {
        // The list is flat name, type and value triples; Agent and Channel carry the two strings
        // passed in, and GameBaseDir carries the platform's directory.
        String vars = String.join(",", sdk.getGlobalVarStr(new PackInitializeConfig(), "agent7", "channel7"));
        assertEquals("GameBaseDir,String," + platform.gameBaseDir + ",OpenCrashView,Boolean,true,CrashNum,Number,3"
                + ",Agent,String,agent7,Channel,String,channel7,AppWillCheckExit,Boolean,true"
                + ",AppNeedPayOrder,Boolean,false,NPC_SDK,Boolean,false,HadLoginCacel,Boolean,false"
                + ",Outline,Boolean,false", vars);
    }

    private Object[] act(String action, Object... value) {
        // Clearing result first keeps a value left by an earlier action from passing for this one;
        // the assertion message names the failing action.
        platform.result = null;
        assertTrue(action, sdk.doAction_cover(action, value));
        return platform.result;
    }

    @Test
    public void doActionCoverReachesEachHandler() {
        // Each listed action must be handled when given the arguments "3" and "{}"; an unknown
        // name returns false.
        for (String action : Arrays.asList("SDK_getLogData", "ShareToWX", "ShowServicer", "UserCenter", "OaId",
                "AccountId", "AnId", "DistinctId", "ChannelId", "SdkUuid", "VaId", "AaId", "ExtendId", "GameLogin",
                "isShowUserCenter", "CurrentChannel", "SdkUid", "OpenLoginFailCount", "QuickLogin",
                "GetOtherOpenId", "ShowKeFU", "setGoogleProductId", "floatingWindow", "shareFb",
                "getLocalLanguageCode", "accoutBind", "isGuest", "gameReview", "fbLike", "thinkdataLogin",
                "thinkdataReport", "thinkdataCusReport", "thinkingdataLogout", "SuperStore")) {
            act(action, "3", "{}");
        }
        assertFalse(sdk.doAction_cover("NoSuchAction", null));

        // The log data is a flat key and value list of 42 entries, or 21 pairs, so each value sits
        // at its key's index plus one.
        List<Object> log = Arrays.asList(act("SDK_getLogData"));
        assertEquals(42, log.size());
        assertEquals("B3_3_82", log.get(log.indexOf("channel") + 1));
        assertEquals("Natural", log.get(log.indexOf("extend_id") + 1));
        assertEquals("com.kb.library", log.get(log.indexOf("package_name") + 1));

        assertArrayEquals(new Object[]{"B3_3_82"}, act("ChannelId"));
        assertArrayEquals(new Object[]{"x"}, act("AaId", "x"));
        assertArrayEquals(new Object[]{"y"}, act("ExtendId", "y"));
        assertArrayEquals(new Object[]{"0"}, act("CurrentChannel"));
        assertEquals(Platform.STATE_SUCCESS, platform.state);
        act("SdkUid");
        assertEquals(Platform.STATE_SUCCESS, platform.state);
        assertArrayEquals(new Object[]{""}, act("OaId"));
        assertArrayEquals(new Object[]{"en-US"}, act("getLocalLanguageCode"));

        // thinkdataReport needs an event name and a JSON object string; a missing or unparsable
        // second argument sets STATE_FAIL.
        act("thinkdataReport", "login", "{\"a\":1}");
        assertEquals(Platform.STATE_SUCCESS, platform.state);
        act("thinkdataReport", "login");
        assertEquals(Platform.STATE_FAIL, platform.state);
        act("thinkdataReport", "login", "not json");
        assertEquals(Platform.STATE_FAIL, platform.state);
        // thinkdataCusReport takes the event name, then key, type and value triples; an incomplete
        // triple fails, and so does "6.5" as a Number, while "6" succeeds.
        act("thinkdataCusReport", "pay", "amount", "Number", "6", "vip", "Boolean", "true");
        assertEquals(Platform.STATE_SUCCESS, platform.state);
        act("thinkdataCusReport", "pay", "amount", "Number");
        assertEquals(Platform.STATE_FAIL, platform.state);
        act("thinkdataCusReport", "pay", "amount", "Number", "6.5");
        assertEquals(Platform.STATE_FAIL, platform.state);

        // SuperStore passes its argument on as an Integer, and with no arguments it sends 1.
        act("SuperStore", "2");
        assertEquals(2, received.get("doShowSuperStore"));
        assertTrue(sdk.doAction_cover("SuperStore", null));
        assertEquals(1, received.get("doShowSuperStore"));
    }
}
