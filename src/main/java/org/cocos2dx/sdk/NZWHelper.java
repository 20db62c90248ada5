/*
 * Connects Cocos2d-x Lua scripts to a game SDK reached through GameSdkManager. init(Activity)
 * builds the single instance, which starts the SDK and registers a logout listener, and the static
 * lua_ methods called from Lua then log in, report role data, switch account and start payments.
 * The SDK answers through CallBackListener response codes: results for Lua are posted to the GL
 * thread with Cocos2dxHelper.runOnGLThread, and toasts go to the UI thread. A successful login
 * stores the token and user id that lua_GetToken and lua_GetRHUid later return. init must run
 * first, because every lua_ method uses the instance or the static activity.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cq.games.R;
import com.nzwyx.game.common.code.impl.JsonObjectCoder;
import com.nzwyx.game.sdk.CallBackListener;
import com.nzwyx.game.sdk.GameSdkManager;
import com.nzwyx.game.sdk.GameSdkSetting;
import com.nzwyx.game.sdk.SDKCallbackListenerNullException;
import com.nzwyx.game.sdk.data.bean.GameRoleInfo;
import com.nzwyx.game.sdk.platform.PayData;

import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NZWHelper {

    private static final String TAG = "NZWHelper";

    static int minitCallback;

    /**
     * Set only by the constructor and replaced on each init call; every SDK call and toast in this
     * class uses it.
     */
    private static Activity sActivity;
    /**
     * Stays null until init runs, and a later init call replaces it, dropping the stored token,
     * uid and callback handles.
     */
    private static NZWHelper sInstance;

    /**
     * Becomes true only when the init callback reports code 101.
     */
    private boolean isInit = false;
    private boolean isSdkInitialized = false;
    /**
     * Lua function handles stored by lua_login and read only when the login callback fires; a
     * second lua_login before that callback overwrites them, so the earlier handles are never
     * called.
     */
    int mLuaLoginSuccessCallback;
    int mLuaLoginFailCallback;

    /**
     * Both stay null until a login callback with code 210 fills them from the decoded response.
     */
    private String userToken;
    private String uid;

    /**
     * Turns the login response string into a Map so the token and userId can be read by key.
     */
    private JsonObjectCoder mJsonObjectCoder;

    private NZWHelper(Activity activity) {
        sActivity = activity;
        mJsonObjectCoder = new JsonObjectCoder();

        // The try block only covers initSDK; if it throws, the exception is printed and
        // construction continues, so the logout listener below is still registered.
        try {
            GameSdkSetting sdkSetting
                    = new GameSdkSetting();
            sdkSetting.setAppid(activity.getString(R.string.nzw_app_id));
            sdkSetting.setAppkey(activity.getString(R.string.nzw_app_key));
            sdkSetting.setDEBUG(false);
            // The SDK is told the game runs in portrait; the app id and key come from string
            // resources.
            sdkSetting.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            // 初始化SDK
            GameSdkManager.defaultSDK().initSDK(sActivity, sdkSetting,
                    new CallBackListener() {
                        @Override
                        public void callBack(int responseCode,
                                             String msgStr) {
                            String msg;
                            // Code 101 marks success and sets isInit, 103 is a known failure shown
                            // as a short toast, and any other code is formatted into a long toast,
                            // e.g. code 105 with msg "x" gives "初始化失败（其它）：code=105 _ msg=x".
                            switch (responseCode) {
                                case 101:
                                    isInit = true;
                                    showToast(" 初 始 化 成 功 ：msg=" + msgStr);
                                    Log.i(GameSdkManager.SboRanSdkTag, "初始化成 功");
                                    Log.i(GameSdkManager.SboRanSdkTag,
                                            "当前渠道为：" + GameSdkManager.getChannel());
                                    break;
                                case 103:
                                    showToast(" 初 始 化 失 败 ：code= "
                                            + responseCode + " _ msg=" + msgStr);
                                    Log.i(GameSdkManager.SboRanSdkTag,
                                            "当前渠道为：" + GameSdkManager.getChannel());
                                    break;
                                default:
                                    msg = String
                                            .format(Locale.getDefault(),
                                                    "初始化失败（其它）：code=%d _ msg=%s",
                                                    responseCode, msgStr);
                                    showToastLong(msg);
                                    break;
                            }
                        }
                    });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

        // 注册注销/切换账号监听
        GameSdkManager.defaultSDK().setOnLogoutListener(new CallBackListener() {
            @Override
            public void callBack(int responseCode, String msgStr) {
                switch (responseCode) {
                    case 215:
                        Log.i(TAG, "注销成功");
                        getInstance().returnLoginScene();
                        break;
                    case 216:
                        Log.i(TAG, "切换账号成功");
                        getInstance().returnLoginScene();
                        break;
                }
            }
        });
    }

    /**
     * Must run before any lua_ method. Each call builds a new instance and initializes the SDK
     * again.
     */
    public static NZWHelper init(Activity activity) {
        sInstance = new NZWHelper(activity);
        return sInstance;
    }

    public static NZWHelper getInstance() {
           return sInstance;
    }

    /**
     * Runs a Lua global from Java in two hops: first to the main looper after a 1000 ms delay,
     * then onto the GL thread, because the Lua bridge is called on the GL thread throughout this
     * class.
     */
    private void returnLoginScene() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            //延时操作
                Log.d("Delay", "2秒后执行");

                Cocos2dxHelper.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Calls the Lua global G_BackLoginScene with an empty string argument;
                        // that function must be defined in the game's Lua code.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_BackLoginScene", "");
                    }
                });
            }
        }, 1000);
         
    }

    /**
     * 登陆
     */
    private void doLogin() {
        try {
            GameSdkManager.defaultSDK().login(sActivity,
                    new CallBackListener() {

                        @Override
                        public void callBack(int responseCode,
                                             String msgStr) {
                            String msg;
                            // 210 is success, 212 is a cancelled account selection, and any other
                            // code is handled as a failure with its code sent to Lua.
                            switch (responseCode) {
                                case 210:
                                    // 登录成功：msgStr == 登录返回的数据
                                    msg = "登录成功：msg=" + msgStr;
                                    showToastLong(msg);
                                    // 登录返回的数据含token，不写入日志
                                    Log.i(GameSdkManager.SboRanSdkTag, "登录成功");
                                    // The login data is decoded as a JSON map; its "token" and
                                    // "userId" values are stored as strings, so a numeric userId
                                    // such as 12345 is stored as "12345".
                                    Map jsonobj = mJsonObjectCoder.decode(msgStr, null);
                                    userToken = jsonobj.get("token").toString();
                                    uid = jsonobj.get("userId").toString();
                                    // 显示悬浮按钮
                                    GameSdkManager.defaultSDK().showFloatingButton(
                                            sActivity);
                                    
                                    // The success callback is posted only after userToken and uid
                                    // are set, so Lua code run by that callback can already read
                                    // them through lua_GetToken and lua_GetRHUid.
                                    Cocos2dxHelper.runOnGLThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getInstance().mLuaLoginSuccessCallback, "1");
                                        }
        
                                    });

                                    break;
                                case 212:
                                    // 登录失败：选择帐号取消登录
                                    msg = "取消登录";
                                    showToast(msg);
                                    Cocos2dxHelper.runOnGLThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // On cancel the fail callback gets the code as text,
                                            // "212", so Lua can tell a cancel apart from other
                                            // failures.
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getInstance().mLuaLoginFailCallback, String.valueOf(responseCode));
                                        }
        
                                    });
                                    break;
                                default:
                                    // 登录失败：msgStr == 登录失败的描述
                                    msg = String.format(Locale.getDefault(),
                                            "登录失败：code=%d _ msg=%s", responseCode, msgStr);
                                    Cocos2dxHelper.runOnGLThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Other failures also reach the fail callback as the
                                            // numeric code in text form, e.g. code 300 becomes
                                            // "300".
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getInstance().mLuaLoginFailCallback, String.valueOf(responseCode));
                                        }
        
                                    });
                                    showToastLong(msg);
                                    Log.i(GameSdkManager.SboRanSdkTag, msg);
                                    break;
                            }
                        }
                    });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    private void showToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * SDK answers may come on another thread, so the toast is shown on the UI thread.
     */
    private void showToast(final String msg, final int duration) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sActivity, msg, duration).show();
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param gameRoleInfo GameRoleInfo对象
     */
    private void doGameRole(GameRoleInfo gameRoleInfo) {
        // Reports role data and only logs the answer: 231 for success, 232 for failure, other
        // codes ignored. Nothing is sent back to Lua.
        try {
            GameSdkManager.defaultSDK().reportGameRole(sActivity, gameRoleInfo,
                    new CallBackListener() {
                        @Override
                        public void callBack(int responseCode,
                                             String msgStr) {
                            String msg;
                            switch (responseCode) {
                                case 231:
                                    // 游戏角色上传成功
                                    msg = "角色上传成功：msg=" + msgStr;
                                    Log.i(GameSdkManager.SboRanSdkTag, msg);
                                    break;
                                case 232:
                                    // 游戏角色上传失败
                                    msg = "角色上传失败：msg=" + msgStr;
                                    Log.i(GameSdkManager.SboRanSdkTag, msg);
                                    break;
                            }
                        }
                    });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交id编号
     */
    public static void lua_submitRoleInfo(String str) {
        
        // Every key read with getString must be present; a missing key throws JSONException, which
        // is printed, and then no report is sent.
        try {
            JSONObject jsonObject = new JSONObject(str);
            
            String roleId=jsonObject.getString("playerid");//角色编号

            String roleName=jsonObject.getString("roleName");//角色名称

            String roleVip=jsonObject.getString("vipLv");//角色vip等级

            String roleLevel=jsonObject.getString("userLv");//角色等级

            String serverId=jsonObject.getString("serverId");//区服ID 角色所在区服的ID

            String serverName=jsonObject.getString("serverName");//区服名称 角色所在区服的名称

            String partyName=jsonObject.getString("guildName");//工会名称

            String partyId=jsonObject.getString("guildId");//工会ID

            String partyRoleId=jsonObject.getString("guildPos");//工会角色ID

            String partyRoleName=jsonObject.getString("guildTitle");//工会角色名称

            String fightingCapacity=jsonObject.getString("power");//战斗力

            // createTime must hold digits that fit a long, because it is passed to Long.parseLong
            // below, e.g. "1700000000".
            String roleCTime=jsonObject.getString("createTime");//角色创建时间

            String uploadType=jsonObject.getString("type");//游戏角色上报类型
            
            // Balance is fixed at 0 and reincarnation at "0"; the other values come straight from
            // the Lua JSON.
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // 渠道区服Id
            gameRoleInfo.setServerId(serverId);
            // 渠道游戏区服名称
            gameRoleInfo.setServerName(serverName);
            // 角色id
            gameRoleInfo.setRoleId(roleId);
            // 角色名称
            gameRoleInfo.setRoleName(roleName);
            // 角色等级
            gameRoleInfo.setRoleLevel(roleLevel);
            // 游戏内用户信息创建时间
            gameRoleInfo.setRoleCTime(Long.parseLong(roleCTime));
            // 余额
            gameRoleInfo.setBalance(0);
            // VIP等级
            gameRoleInfo.setRoleVip(roleVip);
            // 转生等级
            gameRoleInfo.setReincarnation("0");
            // 战斗力
            gameRoleInfo.setFightingCapacity(fightingCapacity);
            // 帮派名称
            gameRoleInfo.setPartyName(partyName);
            // 根据游戏传入的上报类型进行设置
            if(uploadType.equals("10")){//退出游戏
                // Game type codes map to SDK upload types: "10" gives 3, "11" gives 2, "12" gives
                // 4, and any other string, e.g. "1", falls through to 1.
                gameRoleInfo.setUploadType(3);
            }else if(uploadType.equals("11")){//选择角色
                gameRoleInfo.setUploadType(2);
            }else if(uploadType.equals("12")){
                gameRoleInfo.setUploadType(4);            
            }else{
                gameRoleInfo.setUploadType(1);
            }

            // Needs init to have run, since the report goes through the instance.
            getInstance().doGameRole(gameRoleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取uid
     */
    public static String lua_GetRHUid() {

        // Returns the userId from the last successful login, or null if no login has succeeded
        // since init.
        return getInstance().uid;
    }

    /**
     * 获取token
     */
    public static String lua_GetToken() {

        // Returns the token from the last successful login, or null before one.
        return getInstance().userToken;
    }
    


    /**
     * The handles are stored before doLogin so the SDK callback, which reads them through
     * getInstance, finds the current ones.
     */
    public static void lua_login(int loginSuccessCallback, int loginFailCallback) {
        Log.i(TAG, "开始登录1");
        getInstance().mLuaLoginSuccessCallback = loginSuccessCallback;
        getInstance().mLuaLoginFailCallback = loginFailCallback;
        getInstance().doLogin();
    }

    /**
     * 注销切换账号
     */
    public static void lua_SwitchAccount() {
        try {
            // This listener only acts on 215; the listener registered in the constructor also
            // handles 215 and 216.
            GameSdkManager.defaultSDK().logOut(sActivity,
                    new CallBackListener() {
                        @Override
                        public void callBack(int responseCode,
                                             String msgStr) {
                            switch (responseCode) {
                                case 215:
                                    // 注销成功
                                    getInstance().returnLoginScene();
                                    break;
                            }
                        }
                    });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PayData from the Lua JSON and starts the SDK payment on the UI thread.
     */
    public static void lua_OnPay(String PayStr) {
        Log.i(TAG, "开始支付" + PayStr);
        try {
            JSONObject jsonObject = new JSONObject(PayStr);
            // Product fields are optional and default to null; a missing price defaults to 0.0.
            final String product = jsonObject.optString("product", null);
            final String productName = jsonObject.optString("productName", null);
            final String productDesc = jsonObject.optString("productDesc", null);
            final double price = jsonObject.optDouble("price", 0.0);
            final String extInfo = jsonObject.optString("exstr", null);
            final String orderId = jsonObject.optString("orderId", null);
            
            //角色
            String serverId=jsonObject.getString("serverId");//区服ID 角色所在区服的ID

            String serverName=jsonObject.getString("serverName");//区服名称 角色所在区服的名称
            
            String roleId=jsonObject.getString("playerid");//角色编号

            String roleName=jsonObject.getString("roleName");//角色名称

            String roleVip=jsonObject.getString("vipLv");//角色vip等级

            String roleLevel=jsonObject.getString("userLv");//角色等级

            String partyName=jsonObject.getString("guildName");//工会名称
            
            Log.d(TAG, "PayStr解析的结果："
                + "product:"
                + product
                + " orderId:" + orderId
                + " price:" + price);

            final PayData mPayData = new PayData();
            // The double price is narrowed to float, e.g. 6.0 becomes 6.0f.
            mPayData.setMoney((float) price); // 价格
            mPayData.setProductName(productName); // 商品名称
            mPayData.setProductDec(productDesc);// 商品描述
            mPayData.setProductId(product);// 商品id
            // Count is always 1, exchange rate 0 and balance 0, whatever the JSON holds.
            mPayData.setProductCount(1);// 商品数量
            mPayData.setCurrencyName("金币"); // 游戏货币名称
            mPayData.setExchangeRate(0);// 兑换比率
            // 透传参数
            mPayData.setExtInfo(extInfo);
            // 渠道区服Id
            mPayData.setServerId(serverId);
            // 渠道游戏区服名称
            mPayData.setServerName(serverName);
            // 角色id
            mPayData.setRoleId(roleId);
            // 角色名称
            mPayData.setRoleName(roleName);
            // 角色等级
            mPayData.setRoleLevel(roleLevel);
            // 余额
            mPayData.setBalance(0);
            // VIP等级
            mPayData.setRoleVip(roleVip);
            // 帮派名称
            mPayData.setPartyName(partyName);


            // The pay call is posted to the UI thread of Cocos2dxHelper's activity, while the SDK
            // itself receives sActivity.
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        GameSdkManager.defaultSDK().pay(sActivity,mPayData, new CallBackListener() {
                            @Override
                            public void callBack(int responseCode, String msgStr) {
                                // Only cancel (221) and failure (222, 223) show a toast; any other
                                // code, success included, produces nothing here and is not sent to
                                // Lua.
                                switch (responseCode) {
                                    case 221:
                                        // 取消支付
                                        getInstance().showToast("支付已取消");
                                        break;
                                    case 222:
                                    case 223:
                                        // 支付失败
                                        getInstance().showToastLong("支付失败：msg=" + msgStr);
                                        break;
                                }
                            }
                        });
                    } catch (SDKCallbackListenerNullException e) {
                        e.printStackTrace();
                    }

                }
            });

           
        } catch (Exception e) {
            // The catch takes any Exception from parsing or building the order, so bad input
            // prints a stack trace and no payment starts.
            e.printStackTrace();
        }
    }
}
