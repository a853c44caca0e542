/*
 * Works out a single boolean for the caller. Construction immediately fetches an OAuth token,
 * stores it through AccessTokenUtils, and then posts the app's channel, device id and token to the
 * audit-status endpoint. The answer reaches CallBack.onComplete and is cached in a private
 * preferences file under the verify_status key. An OAuth failure reports true without asking the
 * server, and a failed status request reports the cached value, or true if none was stored. Each
 * step starts from the previous step's callback, so the order is fixed: token, then channel
 * lookup, then status request.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.VolleyError;
import com.lannolia.sdk.utils.AppUtils;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.AccessToken;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.util.AccessTokenUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyStatus extends BaseService<Object> {

    private CallBack mCallback;
    private OAuthService mService;
    /**
     * Name of the private preferences file that holds the cached result.
     */
    private String mrq_verify_status = "mrq_verify_status";
    /**
     * Preferences key for the cached boolean.
     */
    private String verify_status = "verify_status";
    private SharedPreferences preferences = null;
    /**
     * Channel name from the manifest meta-data; stays null until getStatus reads it.
     */
    private String mChannel;

    public interface CallBack {
        public void onComplete(boolean flag);
    }

    public VerifyStatus(Context context, CallBack callBack) {
        super(context);
        mCallback = callBack;
        preferences = context.getSharedPreferences(mrq_verify_status,
                Context.MODE_PRIVATE);
        getToken();

    }

    /**
     * The new instance is not returned; the outcome arrives only through callBack.
     */
    public static void requestVerifyStatus(Context context, CallBack callBack) {
        new VerifyStatus(context, callBack);
    }

    private void getToken() {
        mService = new OAuthService(mContext);
        mService.setCallback(new Callback<AccessToken>() {

            @Override
            public void onSuccess(Object result) {
                System.out.println("OAuth success \n" + result);

                // Stored before the status request so later calls, such as those in UserService,
                // read this token.
                AccessTokenUtils
                        .writeAccessToken(mContext, (AccessToken) result);

                getStatus((AccessToken) result);

            }

            @Override
            public void onStart() {
                System.out.println("OAuth start");

            }

            @Override
            public void onError(ErrorObject errorObject) {
                System.out.println("OAuth error \n" + errorObject);

                mCallback.onComplete(true);
            }
        });
        mService.getToken();
    }

    private void getStatus(AccessToken token) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
                // The meta-data value is read as an Object and converted with toString, which also
                // covers entries stored as numbers.
                mChannel = appInfo.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // If the package lookup failed or holds no channel, the channel falls back to "other",
            // since "" matches no case.
            if (mChannel == null) {
                mChannel = getCommitChannel("");
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        String url = Constants.URL_GET_AUDIT_STATUS;
        JSONObject json = new JSONObject();
        Logger.showI("getCommitChannel(mChannel)"+getCommitChannel(mChannel));
        try {
            json.put("access_token", token.getAccessToken());
            json.put("channel", getCommitChannel(mChannel));
            json.put("device_id", AppUtils.getDeviceId(mContext));
            // The version sent here is the literal "2.1", not Constants.VERSION.
            json.put("version", "2.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // params is empty; the request data travels in the JSON body.
        postJsonRequest(url, params, json, new VolleyListener() {
            @Override
            public void onError(VolleyError error) {
                mCallback.onComplete(preferences.getBoolean(verify_status, true));
            }

            @Override
            public void onComplete(JSONObject jsonObject) {
                // The flag is the negation of parse2VerifyStatus: status 0 gives false, while any
                // other status, or a missing one, gives true.
                boolean f = parse2VerifyStatus(jsonObject) ? false : true;

                // commit writes synchronously, so the cached value is saved before the callback
                // runs.
                preferences.edit().putBoolean(verify_status, f).commit();
                mCallback.onComplete(f);
            }
        });

    }

    public boolean parse2VerifyStatus(JSONObject object) {
        // A missing or non-numeric status defaults to 1, so it counts as not 0.
        int status = object.optInt("status", 1);
        return status == 0;
    }

    @Override
    public void release() {
        // Releases the OAuth service created in getToken, then the base class resources.
        mService.release();
        super.release();
    }

    /**
     * 对市场渠道进行编码
     */
    public String getCommitChannel(String mChannel) {
        // Maps a store name to the code sent to the server; a name with no case gives "other", and
        // several names share one code. The argument must not be null, because a switch on a null
        // String throws NullPointerException, which is why getStatus fills mChannel first.
        String channel = "other";
        switch (mChannel) {
            case "91":
                channel = "baidu";
                break;
            case "百度":
                channel = "baidu";
                break;
            case "360":
                channel = "360";
                break;
            case "机锋":
                channel = "jifeng";
                break;
            case "安智":
                channel = "anzhi";
                break;
            case "安卓":
                channel = "baidu";
                break;
            case "搜狗手机":
                channel = "sougou";
                break;
            case "4399":
                channel = "4399";
                break;
            case "豌豆荚":
                channel = "wandoujia";
                break;
        }

        return channel;
    }

}
