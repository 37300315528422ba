/*
 * Connects the game's platform layer to SYSDKPlatform. Requests arrive in two ways: as named
 * actions through doAction_cover, or as SdkInterface overrides such as login, pay, logout and the
 * role callbacks. Answers go back through the inherited platform object. Role and server data from
 * submitGameInfo, SelectService, CreateRole and onCreateRole is kept in fields, resent to the SDK
 * through setRoleInfo, and reused by pay. onCreate runs SDKInit, which registers the listener that
 * reports login results, restarts on account switch and closes the activity on exit.
 * Initialization success is sent only once both the game's Initialize call and the SDK's init
 * callback have arrived, in either order.
 */
package com.sdk.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import platform.Platform;
import platform.datatracking.DeviceInfo;
import platform.sdk.NPCExitListener;
import platform.sdk.PackInitializeConfig;
import platform.sdk.SdkInterface;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;

/**
 * Bridges the game platform's SdkInterface calls to SYSDKPlatform. Results go back through
 * platform: setStateDoing first, then the result and setStateSuccess or setStateFail.
 */
public class Agent_impl extends SdkInterface implements IThinkinkDataInterface{
    
    
    /**
     * Action-name constants that doAction_cover compares against, ignoring case. Some actions are
     * matched by string literals inside doAction_cover instead.
     */
    final String THINK_APPID = "";
    final String THINK_SERVER_URL = "";
    final String deviceInfo		 = "SDK_getLogData";
    final String share			 = "ShareToWX";
    final String showServicer	 = "ShowServicer";
    final String userCenter		 = "UserCenter";
    final String channelID		 = "ChannelId";
    final String OaId = "OaId";
    final String AaId = "AaId";
    final String VaId = "VaId";
    final String AnId = "AnId";
    final String AccountId = "AccountId";
    final String DistinctId = "DistinctId";
    final String SDKUUID = "SdkUuid";
    final String ExtendId = "ExtendId";
    final String GameLogin = "GameLogin";
    final String isShowUserCenter = "isShowUserCenter";
    final String currentChannel = "CurrentChannel";
    final String SetProductId = "SetProductId";
    final String SdkUid = "SdkUid";
    final String OpenLoginFailCount = "OpenLoginFailCount";
    final String setGoogleProductId = "setGoogleProductId";
    /**
     * Set with initGoogleProductId by the setGoogleProductId action. Neither is read elsewhere in
     * this class.
     */
    boolean isSetGoogleProductid = false;
    /**
     * Set by the GameLogin action. The SDK listener's logout case (type 5) restarts the game only
     * while this is still false.
     */
    boolean isGameLogin = false;
    
    String m_idfa = "";
    String m_idfv = "";
    String m_position_id = "0";
    String m_account_id = "";

    String m_distinctId = "";
    String sdkuids = "";
    /**
     * sdkInit is set by the SDK listener on init success (type 1), and gameInit is set by
     * Initialize. initSuccess needs both to be true. Both are static, so their values carry over
     * to any later instance in the same process.
     */
    static boolean sdkInit = false;
    static boolean gameInit = false;
    boolean sdkLogout = true;
    String isOpenLoginFail = "false";
    /**
     * Restart interval for loginFialCount. The default of 3 is overwritten by the
     * OpenLoginFailCount action.
     */
    int loginFailNum = 3;
    int loginFailCount = 0;
    /**
     * Set to true by the SDK listener after an SDK logout (type 5). Once it is set, login() marks
     * the state as doing but returns before calling doLogin.
     */
    boolean isSDKSwitch = false;

    /**
     * Current role and server, refreshed by submitGameInfo, SelectService, CreateRole and
     * onCreateRole. submitGameInfoToSdk and pay read them.
     */
    String server_id = "",server_name = "",role_id = "",role_name = "",role_lev = "",role_creatRole = "";
    int role_vip = 0;
    String role_lingshi = "0";
    String role_zhanli = "1000";
    /**
     * Both are assigned in getGlobalVarStr. Until then agent is null, and pay would append the
     * text "null" to extendInfo.
     */
    String channel,agent; //渠道标识
    boolean isSeleServer = false;
    boolean isGameLogout = false;
    String initGoogleProductId;
    /**
     * Parsed SdkParams.json, cached by getAgentJson. It is assigned only after a successful parse,
     * so a failed read is retried on the next call.
     */
    private static JSONObject agentJson;

    public Agent_impl() {
        super();
    }

    @Override
    //按名称分发页面调用，已处理返回true，否则返回false
    public boolean doAction_cover(String action,Object[] value) {
        // The first test calls equals on the constant, so a null action gets past it. It then
        // throws a NullPointerException at the second test, which calls equalsIgnoreCase on action
        // itself.
        if(deviceInfo.equalsIgnoreCase(action)){
            SDK_getLogData();
            return true;
        } else if(action.equalsIgnoreCase(share)){
            ShareToWX(value);
            return true;
        }else if(action.equalsIgnoreCase(showServicer)){
            showServicer();
            return true;
        }else if(action.equalsIgnoreCase(userCenter)){
            userCenter();
            return true;
        }else if(action.equalsIgnoreCase(OaId)){
            OaId();
            return true;
        }else if(action.equalsIgnoreCase(AccountId)){
            AccountId();
            return true;
        }else if(action.equalsIgnoreCase(AnId)){
            AnId();
            return true;
        }else if(action.equalsIgnoreCase(DistinctId)){
            DistinctId();
            return true;
        }else if(action.equalsIgnoreCase(channelID)){
            channelID();
            return true;
        }else if(action.equalsIgnoreCase(SDKUUID)){
            SDKUUID();
            return true;
        }else if(action.equalsIgnoreCase(VaId)){
            VaId();
            return true;
        }else if(action.equalsIgnoreCase(AaId)){
            // AaId and ExtendId read value[0] without a null or length check. A null or empty
            // array throws out of doAction_cover.
            AaId(String.valueOf(value[0]));
            return true;
        }else if(action.equalsIgnoreCase(ExtendId)){
            ExtendId(String.valueOf(value[0]));
            return true;
        }else if(action.equalsIgnoreCase(GameLogin)){
            GameLogin(action, value);
            return true;
        }else if(action.equalsIgnoreCase(isShowUserCenter)){
            isShowUserCenter(action, value);
            return true;
        }else if(action.equalsIgnoreCase(currentChannel)){
            CurrentChannel(action, value);
            return true;
        }else if(action.equalsIgnoreCase(SdkUid)){
            SdkUid();
            return true;
        }else if(action.equalsIgnoreCase(OpenLoginFailCount)){
            // isOpenLoginFailCount parses value[0] as an int. A non-numeric value throws
            // NumberFormatException back to the caller.
            isOpenLoginFailCount(value);
            return true;
        }else if(action.equalsIgnoreCase("QuickLogin")){
            QuickLogin(value);
            return true;
        }else if(action.equalsIgnoreCase("GetOtherOpenId")){
            GetOtherOpenId(value);
            return true;
        }else if(action.equalsIgnoreCase("ShowKeFU")){
            ShowKeFU(value);
            return true;
        }else if(action.equalsIgnoreCase(setGoogleProductId)){
            setGoogleProductId(value);
            return true;
        }else if(action.equalsIgnoreCase("floatingWindow")){
            floatingWindow(value);
            return true;
        }else if(action.equalsIgnoreCase("shareFb")){
            Share(value);
            return true;
        }else if(action.equalsIgnoreCase("getLocalLanguageCode")){
            getLocalLanguageCode(value);
            return true;
        } else if(action.equalsIgnoreCase("accoutBind")){
            guestBind(value);
            return true;
        }
        else if(action.equalsIgnoreCase("isGuest")){
            isGuest(value);
            return true;
        }else if(action.equalsIgnoreCase("gameReview")){
            gameReview(value);
            return true;
        }else if(action.equalsIgnoreCase("fbLike")){
            fbLike(value);
            return true;
        }else if(action.equalsIgnoreCase("thinkdataLogin")){
            thinkdataLogin(value);
            return true;
        }else if(action.equalsIgnoreCase("thinkdataReport")){
            thinkdataReport(value);
            return true;
        }
        else if(action.equalsIgnoreCase("thinkdataCusReport")){
            thinkdataCusReport(value);
            return true;
        } else if (action.equalsIgnoreCase("thinkingdataLogout")) {
            thinkingdataLogout(value);
            return true;
        }else if(action.equalsIgnoreCase("SuperStore")){
            SuperStore(value);
            return true;
        }

        // Unknown names return false, so the caller knows this class did not handle the action.
        return false;
    }


    private void SuperStore(Object[] value) {
        // Store type defaults to 1 when no arguments are given. Otherwise value[0] is parsed, so
        // {"2"} opens type 2.
        int type = 1;
        if(value != null){
            type = Integer.parseInt("" + value[0]);
        }

        SYSDKPlatform.getInstance().doShowSuperStore(type);
    }

    private void thinkingdataLogout(Object[] value) {
            platform.setStateDoing();
            platform.setStateSuccess();
    }

    private void thinkdataCusReport(Object[] value) {
        reportThinkingData(value);
    }

    private void thinkdataReport(Object[] value) {
        platform.setStateDoing();
        // A null or empty argument array fails at once. A one-element array fails through the
        // catch, because value[1] is out of bounds there.
        if(value == null || value.length == 0){
            platform.setStateFail();
            return;
        }
        String _eventName = String.valueOf(value[0]);
        try {
            String _extras = String.valueOf(value[1]);
            // The second argument must be JSON object text. A parse error sends the call to
            // setStateFail instead of success.
            JSONObject extra = new JSONObject(_extras);
            platform.setStateSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            platform.setStateFail();
        }

    }

    private void thinkdataLogin(Object[] value) {
        platform.setStateDoing();
        if(value == null || value.length == 0){
            platform.setStateFail();
            return;
        }
        String _userId = String.valueOf(value[0]);
        try {
            platform.setStateSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            platform.setStateFail();
        }

    }

    /**
     * Reports fail for a missing event name. Otherwise it builds a JSON object from the arguments
     * after the name and reports success, or fail if any step throws.
     */
    public void reportThinkingData(Object[] value) {
        platform.setStateDoing();
        if(value == null || value.length == 0){
            platform.setStateFail();
            return;
        }
        String _eventName = String.valueOf(value[0]);
        try {
            JSONObject extra = new JSONObject();
            //参数按 键、类型、值 三个一组排列
            int index = 1;
            // Each pass takes three slots: key, type name, value. If the argument count after the
            // event name is not a multiple of three, the final read overruns the array, and the
            // catch reports fail.
            while (index < value.length){
                String key = String.valueOf(value[index++]);
                int type = -1;
                String tp = String.valueOf(value[index++]);
                String val = String.valueOf(value[index++]);
                // Type names are matched exactly, including case. An unknown name leaves type at
                // -1.
                switch (tp) {
                    case "String":  type = 0; break;
                    case "Boolean": type = 1; break;
                    case "Number":  type = 2; break;
                    case "float":   type = 3; break;
                    case "Long":    type = 4; break;
                    default: break;
                }
                // With type -1 neither switch assigns anything, so an unrecognised type stores an
                // empty string. For example, ("lvl","Number","5") stores the integer 5 under
                // "lvl", and ("lvl","Int","5") stores "".
                Object obj = "";
                switch (type) {
                    case 0: obj = String.valueOf(val); break;
                    case 1: obj = Boolean.parseBoolean(val); break;
                    // The parse calls throw on malformed text, such as "abc" for Number. That ends
                    // the whole loop in the catch, which reports fail.
                    case 2: obj = Integer.parseInt(val); break;
                    case 3: obj = Float.parseFloat(val); break;
                    case 4: obj = Long.parseLong(val); break;
                    default: break;
                }
                extra.put(key,obj);
            }

            platform.setStateSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            platform.setStateFail();
        }
    }

    private void fbLike(Object[] value) {
        platform.setStateDoing();
    }

    private void gameReview(Object[] value) {
        platform.setStateDoing();
    }

    private void isGuest(Object[] value) {
        platform.setStateDoing();
        platform.setStateSuccess();
    }

    private void guestBind(Object[] value) {
        platform.setStateDoing();
    }

    public void getLocalLanguageCode(Object[] value) {
        platform.setStateDoing();
        // The result is language and country joined by a hyphen, for example "en" and "US" give
        // "en-US". A locale with no country yields "en-".
        String language = activity.getResources().getConfiguration().locale.getLanguage();
        String country = activity.getResources().getConfiguration().locale.getCountry();
        platform.setStateResult(new Object[]{language + "-" + country});
        platform.setStateSuccess();
    }

    private void floatingWindow(Object[] value) {

    }

    private void Share(Object[] value) {
        platform.setStateDoing();
    }

    /**
     * Only records the id. Unlike the other action handlers, it never touches the platform state.
     */
    private void setGoogleProductId(Object[] value) {
        if (value!=null && value.length >= 1)
        {
            isSetGoogleProductid = true;
            initGoogleProductId = String.valueOf(value[0]);
        }
    }

    private void ShowKeFU(Object[] value) {
        platform.setStateDoing();
        platform.setStateSuccess();
    }

    private void GetOtherOpenId(Object[] value) {
        platform.setStateDoing();
    }

    private void QuickLogin(Object[] value) {
        platform.setStateDoing();
    }

    private void SdkUid() {
        platform.setStateDoing();
        // Other handlers use setStateResult; these write platform.result directly before success.
        // sdkuids is not assigned anywhere in this class.
        platform.result = new Object[]{sdkuids};
        platform.setStateSuccess();
    }

    private void CurrentChannel(String action, Object[] value) {
        platform.setStateDoing();
        platform.result = new Object[]{getCurrentChannel()};
        platform.setStateSuccess();
    }

    private void GameLogin(String action, Object[] value) {
        platform.setStateDoing();
        // Leaves the state at doing and only raises the flag that stops the SDK logout callback
        // from restarting the game.
        isGameLogin = true;
    }

    private void ExtendId(String value) {
        platform.setStateDoing();
        // The argument is the default that getSDKExtendId falls back to when it has no extend id
        // of its own.
        platform.result = new Object[]{getSDKExtendId(value)};
        platform.setStateSuccess();
    }

    private void AaId(String value) {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKAdId(value)};
        platform.setStateSuccess();
    }

    private void VaId() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKVaId()};
        platform.setStateSuccess();
    }

    private void SDKUUID() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKUuId()};
        platform.setStateSuccess();
    }

    private void DistinctId() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKDistinctId()};
        platform.setStateSuccess();
    }


    private void AnId() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKAndroId()};
        platform.setStateSuccess();
    }

    private void AccountId() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKAccountId()};
        platform.setStateSuccess();
    }

    private void OaId() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKOaId()};
        platform.setStateSuccess();
    }

    private void channelID() {
        platform.setStateDoing();
        platform.result = new Object[]{getSDKChannelId()};
        platform.setStateSuccess();
    }

    private void showServicer() {
    }

    private void userCenter() {
        platform.setStateDoing();
        platform.setStateSuccess();
    }

    private void isShowUserCenter(String action, Object[] value) {
        platform.setStateDoing();
        platform.setStateSuccess();
    }

    /**
     * Any exception from the telephony service gives an empty string. A null from getSubscriberId
     * is returned as null.
     */
    private String getIMSI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public void TAReport() {
    }

    public String ThinkingDataInit() {
        return m_distinctId;
    }

    @Override
    public String getSDKChannelId() {
        return "B3_3_82";
    }


    @Override
    public String getSDKAaId() {
        // res stays at its initial value when the JSON parse or the key lookup throws. The
        // exception is dropped without logging.
        String res = "";
        try {
            String json = "";
            JSONObject arg = new JSONObject(json);
            res = arg.getString("MSA_AAID");
        } catch (Exception e) {}
        return res;
    }

    @Override
    public String getSDKOaId() {
        String res = "";
        try {
            String json = "";
            JSONObject arg = new JSONObject(json);
            res = arg.getString("MSA_OAID");
        } catch (Exception e) {}
        return res;
    }

    @Override
    public String getSDKVaId() {
        String res = "";
        try {
            String json = "";
            JSONObject arg = new JSONObject(json);
            res = arg.getString("MSA_VAID");
            // A null lookup result is routed into the catch so the caller gets a string rather
            // than null.
            if (res == null) throw new RuntimeException();
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    @Override
    public String getSDKUuId() {
        return "";
    }

    /**
     * Returns the caller-supplied value whenever the looked-up ad id is empty or null.
     * SDK_getLogData passes "Natural".
     */
    @Override
    public String getSDKAdId(String value) {
        try {
            String adId = "";
            if (TextUtils.isEmpty(adId)) throw new RuntimeException();
            return adId;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Each device getter below wraps its lookup in a try. It turns a null result or any exception
     * into an empty string, so callers such as SDK_getLogData never receive null from them.
     */
    @Override
    public String getSDKCountryCode() {
        try {
            String code = Platform.getCountryZipCode(activity);
            if (code == null) {
                throw new RuntimeException();
            }
            return code;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSDKAndroId() {
        try {
            String androidId = DeviceInfo.getAndroidId(activity);
            if (androidId == null) {
                throw new RuntimeException();
            }
            return androidId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSDKImei() {
        try {
            String imei = DeviceInfo.getImei(activity);
            if (imei == null) {
                throw new RuntimeException();
            }
            return imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike the other getters, this one falls back to the Android id rather than an empty string.
     * That happens when getIMSI returns null, which is when getSubscriberId returned null. getIMSI
     * already turns exceptions into an empty string.
     */
    @Override
    public String getSDKImsi() {
        try {
            String imsi = getIMSI(activity);
            if (imsi == null) {
                throw new RuntimeException();
            }
            return imsi;
        } catch (Exception e) {
            return getSDKAndroId();
        }
    }

    @Override
    public String getPackageName() {
        try {
            String pkg = Platform.getAppProcessName(activity);
            if (pkg == null) {
                throw new RuntimeException();
            }
            return pkg;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        try {
            String deviceId = DeviceInfo.getDeviceId(activity);
            if (deviceId == null) {
                throw new RuntimeException();
            }
            return deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSDKDistinctId() {
        try {
            String distinctId = m_distinctId;
            if (distinctId == null) {
                throw new RuntimeException();
            }
            return distinctId;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSDKAccountId() {
        try {
            String accountId = m_account_id;
            if (accountId == null) {
                throw new RuntimeException();
            }
            return accountId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same fallback pattern as getSDKAdId: the caller's default is returned when the local extend
     * id is empty or null.
     */
    @Override
    public String getSDKExtendId(String defaultValue) {
        try {
            String extend = "";
            if (TextUtils.isEmpty(extend)) throw new RuntimeException();
            return extend;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public String getCurrentChannel() {
        try {
            return String.valueOf(0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the cached role and server fields to the SDK. newRole is 1 from the create-role paths
     * and 0 from submitGameInfo. The VIP level and balance are always sent as "0", whatever
     * role_vip and role_lingshi hold.
     */
    public void submitGameInfoToSdk(int newRole) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("roleId",          role_id);
        params.put("roleName",        role_name);
        params.put("zoneId",          server_id);
        params.put("zoneName",        server_name);
        params.put("partyName",       "无");
        params.put("roleLevel",       role_lev);
        params.put("roleVipLevel",    "0");
        params.put("balance",         "0");
        params.put("isNewRole",       newRole + "");
        SYSDKPlatform.getInstance().setRoleInfo(params);
    }
    
    //收集设备与账号信息，按键值对依次放入结果
    public void SDK_getLogData() {
        platform.setStateDoing();
        try {
            JSONObject param = new JSONObject();
            param.put("uuid",                           getSDKUuId());
            param.put("oa_id",                          getSDKOaId());
            param.put("channel",                        getSDKChannelId());
            param.put("aa_id",                          getSDKAaId());
            param.put("va_id",                          getSDKVaId());
            param.put("extend_id",                      getSDKExtendId("Natural"));
            param.put("adid",                           getSDKAdId("Natural"));
            param.put("imsi",                           getSDKImsi());
            param.put("imei",                           getSDKImei());
            param.put("device_id",                      getDeviceId());
            param.put("idfa",                           m_idfa);
            param.put("idfv",                           m_idfv);
            param.put("an_id",                          getSDKAndroId());
            param.put("position_id",     		        m_position_id);
            param.put("package_name",                   getPackageName());
            param.put("account_id",                     getSDKAccountId());
            param.put("distinct_id",                    getSDKDistinctId());
            param.put("#distinct_id",                   getSDKDistinctId());
            param.put("country_code",                   getSDKCountryCode());
            param.put("lastpackage_name",               getPackageName());
            param.put("lastextend_id",                  getSDKExtendId("Natural"));


            JSONObject resp = new JSONObject();
            // resp has no keys, so only the entries from param end up in the array.
            Iterator<String> its = resp.keys();
            // Two slots per key. The keys from param are counted after all puts, for example 21
            // keys give 42 slots. Even indexes hold keys and the following odd index holds each
            // value as text.
            Object[] arr = new Object[(resp.length() + param.length()) * 2];
            int offset = 0;
            while (its.hasNext()) {
                String key = its.next();
                String val = String.valueOf(resp.get(key));
                arr[offset++] = key;
                arr[offset++] = val;
            }
            its = param.keys();
            while (its.hasNext()) {
                String key = its.next();
                String val = String.valueOf(param.get(key));
                arr[offset++] = key;
                arr[offset++] = val;
            }
            // The flat key/value array is assigned to platform.result directly, then success is
            // reported. Any exception while building it reports fail instead.
            platform.result = arr;
            platform.setStateSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            platform.setStateFail();
        }
    }

    @Override
    public void onRegister(Object[] args) {
        super.onRegister(args);
    }

    @Override
    public String[] getGlobalVarStr(PackInitializeConfig ptl,String agent,String channel) {
        // The agent and channel given here are stored for later use by pay.
        this.agent = agent;
        this.channel = channel;
        //添加平台全局变量
        ptl.addArgsFromArray(Platform._this.getGlobalvar());
        //添加SDK的渠道信息
        ptl.setAgent(this.agent);
        ptl.setChannel(this.channel);
        //配置参数
        ptl.AppWillCheckExit(true);
        ptl.AppNeedPayOrder(false);
        // The Quality global is added only below Android 8.0 (API level 26).
        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.O){
            ptl.addGlobalVar("Quality", "Number", "0");
        }
        ptl.addGlobalVar("NPC_SDK", "Boolean", "false");
        ptl.addGlobalVar("HadLoginCacel", "Boolean", "false"); //登陆是的Cancel是否是一个登陆失败
        ptl.addGlobalVar("Outline","Boolean","false");
        return ptl.toArray();
    }



    @Override
    //游戏端初始化完成，SDK也初始化完成后才回调成功
    public void Initialize(Object[] arg1) {
        platform.setStateDoing();
        // Marks the game side as ready. initSuccess reports success only if the SDK init callback
        // has already set sdkInit. Otherwise success is sent later from the listener.
        gameInit = true;
        initSuccess();
    }

    private void initSuccess(){
        if(sdkInit && gameInit){
            platform.setStateSuccess();
        }
    }

    /**
     * value[0] is stored as text and also parsed as the restart interval. For example, "5" sets
     * loginFailNum to 5. A non-numeric value throws after isOpenLoginFail has already been set.
     */
    public void isOpenLoginFailCount(Object[] value){
        if(value == null) return;
        isOpenLoginFail = String.valueOf(value[0]);
        loginFailNum = Integer.parseInt(String.valueOf(value[0]));
    }
    public void loginFialCount(){
        // The game restarts each time the count reaches a multiple of loginFailNum: with 3, at the
        // 3rd, 6th and 9th calls. A loginFailNum of 0 makes the modulo throw ArithmeticException.
        loginFailCount++;
        if(loginFailCount%loginFailNum == 0){
            platform.restartGame();
        }
    }

    @Override
    public void login() {
        platform.setStateDoing();
        // The doing state is set before this check. So after an SDK logout has raised isSDKSwitch,
        // a login request stays pending and doLogin is not called.
        if(isSDKSwitch) return;
        SYSDKPlatform.getInstance().doLogin();
    }

    @Override
    public void pay(NPCPayInfo npcpayinfo) {
        // The result of getPrice is divided by 100 before it is sent as productPrice.
        String price = npcpayinfo.getPrice()/100 + "";
        // extendInfo joins order id, model, price and agent with underscores. For example, order
        // "A1", model "m", price "6" and agent "x" give "A1_m_6_x".
        String thirdpartyCode = npcpayinfo.getOrderId()+"_" + npcpayinfo.getModel() + "_" + price +"_"+agent;
        Map<String,String> params = new HashMap<String, String>();
        params.put("productId",       npcpayinfo.getProductid());
        params.put("productName",     "游戏道具");
        params.put("productDesc",     "购买游戏道具");
        params.put("productPrice",    price);
        params.put("productCount",    "1");
        params.put("productType",     "0");
        params.put("coinName",        "仙石 ");
        params.put("coinRate",        "10");
        params.put("extendInfo",      thirdpartyCode);
        params.put("roleId",          role_id);
        params.put("roleName",        role_name);
        params.put("zoneId",          server_id);
        params.put("zoneName",        server_name);
        params.put("partyName",       "无");
        params.put("roleLevel",       role_lev);
        params.put("roleVipLevel",    "0");
        params.put("balance",         "0");
        SYSDKPlatform.getInstance().doPay(params);
    }

    @Override
    public void switchAccount() {
        // Only marks the request as in progress. The account switch itself is started by logout.
        platform.setStateDoing();
    }

    @Override
    public void submitGameInfo(NPCRoleInfo npcroleinfo) {
        // Refreshes all role and server fields, then reports them as an existing role (newRole 0).
        server_id = npcroleinfo.getServerID();
        server_name = npcroleinfo.getServerName();
        role_id = npcroleinfo.getRoleId();
        role_name = npcroleinfo.getRoleName();
        role_lev = npcroleinfo.getRoleLevel() + "";
        role_creatRole = npcroleinfo.getCreatRoleTime();
        role_vip = npcroleinfo.getRoleVip();
        role_lingshi = npcroleinfo.getBalance();
        submitGameInfoToSdk(0);
    }

    @Override
    public void SelectService(Object[] args) {
        isSeleServer = true;
        // Expects the server name at index 0 and the server id at index 1.
        server_id = String.valueOf(args[1]);
        server_name = String.valueOf(args[0]);

    }

    @Override
    public void logout() {
        // Clears the platform's key-down flag and result before asking the SDK to switch account.
        // The outcome arrives in the SDK listener as type 5 or 6.
        Platform._this.gameKeyDown = false;
        isGameLogout = true;
        platform.setStateDoing();
        platform.result = null;
        SYSDKPlatform.getInstance().doAccountSwitch();
    }

    @Override
    public void reInitialize() {
    }

    @Override
    public void exit(NPCExitListener npcexitlistener) {
        SYSDKPlatform.getInstance().doExit();
    }

    /**
     * Reads the boolean "quitdialog" meta-data entry of this package. It returns false when there
     * is no meta-data, when the key is absent, or when the package name cannot be found.
     */
    private boolean getMetaDataFromApp() {
        PackageManager pm = activity.getPackageManager();
        ApplicationInfo appInfo = null;
        boolean bMetaData = false;
        try {
            appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if(appInfo.metaData == null) return false;
            bMetaData = appInfo.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bMetaData;
    }

    @Override
    public void CreateRole(Object[] args) {
        // Needs at least 10 arguments. Both server id and server name come from index 9, role id
        // from 5 and role name from 7. The level is fixed at 1 and the role is reported as new.
        server_id = String.valueOf(args[9]);
        server_name = String.valueOf(args[9]);
        role_id = String.valueOf(args[5]);
        role_name = String.valueOf(args[7]);
        role_lev = "1";
        role_vip = 0;
        submitGameInfoToSdk(1);
    }

    @Override
    public void onCreateRole(NPCRoleInfo npcroleinfo) {
        server_id = npcroleinfo.getServerID();
        server_name = npcroleinfo.getServerName();
        role_id = npcroleinfo.getRoleId();
        role_name = npcroleinfo.getRoleName();
        role_lev = "1";
        role_vip = 0;
        submitGameInfoToSdk(1);
    }

    @Override
    public void onLevelUP(NPCRoleInfo npcroleinfo) {
        role_lev = npcroleinfo.getRoleLevel() + "";
        // role_lev has just been built from the role level, so parsing it back gives the same
        // number for the SDK.
        SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt(role_lev));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SDKInit registers the SDK listener and starts SDK initialization, so it must run before
        // any login or pay call reaches SYSDKPlatform.
        SDKInit();
        ThinkingDataInit();
        TAReport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        SPluginWrapper.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    public void RoleNameChange(Object[] args) {
        String name = String.valueOf(args[0]);
        Log.e("SdkInvoker", "角色名字修改:" + name);
        // Empty names are ignored. Otherwise the SDK update is handed to platform.runInThread
        // rather than run on the calling thread.
        if (name.isEmpty()) return;
        platform.runInThread(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().onRoleNameUpdate(name);
                Log.e("SdkInvoker", "角色名字修改");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    //当游戏进程重新回到前台的时候，会执行resume方法
    public void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void GuidEnd(Object[] args) {

    }

    @Override
    public void SetPlatfromExtra(Object[] args) {
    }

    public void ShareToWX(Object[] args) {
    }

    @Override
    public void doAction(String action, Object[] value) {
    }

    @Override
    public void onBackPressed() {
    }

    public void SDKInit(){
        // The listener is set before init is called, so the init result (type 1 or 2) reaches it.
        // Each callback type is logged with its result map at the end.
        SYSDKPlatform.getInstance().setListener((type,result) -> {
            String code = null;
            switch (type){
                case 1:   //初始化成功
                    code = "初始化成功";
                    sdkInit = true;
                    // Sends the delayed initialization success if Initialize has already run.
                    initSuccess();
                    break;
                case 2:   //初始化失败
                    code = "初始化失败";
                    break;
                case 3:   //登录成功
                    code = "登录成功";
                    String userId   = result.get("userId");
                    String token    = result.get("token");
                    String platformId = result.get("platformId");
                    // Success, with userId, token and a fixed login tag, is reported only when
                    // both userId and token are non-empty. Otherwise the login request stays at
                    // doing. A missing userId or token key throws a NullPointerException here.
                    if(!userId.isEmpty() && !token.isEmpty()){
                        platform.setStateResult(new Object[]{userId,token,"xfrxxzGmLogin"});
                        platform.setStateSuccess();
                    }
                    break;
                case 4:   //登录失败
                    code = "登录失败";
                    break;
                case 5:   //注销成功
                    code = "帐号切换-注销成功";
                    // A restart happens only if no GameLogin action was received. In every case
                    // isSDKSwitch is raised, so later login() calls stop before doLogin.
                    if(!isGameLogin){
                        platform.restartGame();
                        isGameLogin = false;
                    }
                    isSDKSwitch = true;
                    break;
                case 6:   //注销失败
                    code = "帐号切换失败";
                    break;
                case 7:   // 购买成功
                    code = "支付成功";
                    break;
                case 8:   // 购买失败
                    code = "支付失败";
                    break;
                case 9:
                case 10:
                    // Both exit types release the SDK and finish the activity.
                    SYSDK.getInstance().release();
                    activity.finish();
                    code = "游戏退出";
                    break;
                case 13:  // 查询成功
                    code = "实名制查询成功";
                    break;
                case 14:  // 查询失败
                    code = "实名制查询失败";
                    break;
            }
            Log.d("SdkInvoker", "msg:" + code + "\t result:" + (result == null? null: result.toString()));
        });
        //SDK初始化
        Map<String,String> params = new HashMap<String, String>();
        // Each value comes from SdkParams.json in the assets. getAgentJson returns null for a
        // missing file or key.
        String gameName  		 = getAgentJson(activity,"name");
        String gameShortName  	 = getAgentJson(activity,"shortname");
        String gameDirection     = getAgentJson(activity,"direction");
            // The SDK is initialized only when name, shortname and direction are all present and
            // non-empty. Otherwise a configuration error toast is shown and the listener never
            // receives an init result, so initialization success is never sent.
            if(gameName!=null && gameDirection!=null && gameShortName!=null && !gameName.isEmpty() && !gameDirection.isEmpty() && !gameShortName.isEmpty()){
            params.put("name", gameName);
            params.put("shortName", gameShortName);
            params.put("direction", gameDirection);
            SYSDK.getInstance().setDebug(false);
            Log.e("SdkInvoker", params.toString());
            SYSDK.getInstance().init(activity,params);
        }else{
            Toast.makeText(activity, "参数有误，请检查配置！", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getAgentJson(Activity activity , String name){
        try{
            // The file is read and parsed once, and later calls reuse agentJson. A missing file
            // gives null bytes, so the String constructor throws; that case, a parse error and a
            // missing key all end in the catch and return null.
            if(agentJson == null){
                byte [] rawText = getAssertsFile(activity,"SdkParams.json");
                String jsonText = new String(rawText, StandardCharsets.UTF_8);
                // An empty file is treated as an error rather than cached, so the next call reads
                // the asset again.
                if(jsonText.equalsIgnoreCase("")){
                    throw new RuntimeException("get SdkParams error");
                }
                agentJson = new JSONObject(jsonText);
            }
            return agentJson.getString(name);
        }catch (Exception e){
            Log.e("SdkInvoker","SdkParams.json 文件不存在");
            return null;
        }
    }

    /**
     * Reads the whole asset into a byte array sized from available(), using a single read call. It
     * returns null when the asset cannot be opened or read.
     */
    public static byte[] getAssertsFile(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream inStream = null;
        try {
            inStream = am.open(fileName);
            if (inStream != null) {
                BufferedInputStream bin = null;
                try {
                    bin = new BufferedInputStream(inStream);
                    int length = bin.available();
                    byte[] data = new byte[length];
                    bin.read(data);
                    return data;
                } catch (IOException e) {
                } finally {
                    if (bin != null) {
                        try {
                            // Closing the buffered wrapper also closes the underlying asset
                            // stream. Errors from close are ignored.
                            bin.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
