/*
 * Talks to the server's user endpoints to register the device's single user, fetch a user, and
 * update a user's nickname or head image. initUser returns the locally stored user when it has a
 * uid and otherwise registers one through storeUser. Every request carries the access token read
 * through AccessTokenUtils, so a token must have been stored first, as VerifyStatus does after
 * OAuth succeeds. JSON calls go through VolleyRequestImpl, while updates are sent as multipart
 * requests on the shared VolleyUtil queue. Results and wrapped Volley errors reach the caller's
 * Callback.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.MultipartRequestParams;
import com.lannolia.sdk.Config;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;
import com.lannolia.sdk.utils.VolleyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的服务
 */
public class UserService {


    /**
     * 初始化一个唯一用户 每个UICLIENT只有一个用户
     */
    public static void initUser(final Context context, final Callback<User> callback) {
        callback.onStart();

        User user = UserUtils.getLocalUser(context);

        // A local user without a uid has never been registered, so the user from Config is sent to
        // the server; otherwise the stored user is returned with no network call.
        if (TextUtils.isEmpty(user.getUid())) { // 若から文字

            Config config = new Config(context);

            //获取UICLIENT
            //根据UICLIENT创建唯一授权用户
            storeUser(context, config.getUser(), callback);


        } else {
            //获取本地存储用户
            callback.onSuccess(user);
        }


    }


    /**
     * Registers the user and reports the server's "player" object parsed into a User; the user's
     * id, nickname and icon are sent as openid, nickname and headimgurl.
     */
    public static void storeUser(final Context context, User user, final Callback
            <User> callback) {
        callback.onStart();

        VolleyRequestImpl volleyRequest = new VolleyRequestImpl(context);

        Map<String, String> params = new HashMap();
        params.put("access_token", AccessTokenUtils.readAccessToken(context).getAccessToken());
        params.put("openid", user.getId());
        params.put("nickname", user.getNickName());
        params.put("headimgurl", user.getIcon());
        params.put("version", Constants.VERSION);


        // No query parameters are passed; everything travels in the JSON body.
        volleyRequest.postJsonRequest(Constants.URL_USER_STORE, null, new JSONObject(params), new VolleyListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
            }

            @Override
            public void onComplete(JSONObject object) {
                try {
                    // A response without a "player" object throws JSONException, which becomes an
                    // error callback instead of a success.
                    callback.onSuccess(
                            UserUtils.parse2User(context, object.getJSONObject("player")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(VolleyErrorHandler.wrap2ErrorObject(new VolleyError(e)));
                }
            }
        });

    }

    /**
     * Fetches one user: the uid goes into the URL through String.format and the user's token goes
     * in as a parameter; the whole response object is parsed into the returned User.
     */
    public static void showUser(final Context context, User user, final Callback
            <User> callback) {
        callback.onStart();

        VolleyRequestImpl volleyRequest = new VolleyRequestImpl(context);

        Map<String, String> params = new HashMap();
        params.put("access_token", AccessTokenUtils.readAccessToken(context).getAccessToken());
        params.put("token", user.getToken());
        params.put("version", Constants.VERSION);

        String url = String.format(Constants.URL_USER_INFO, user.getUid());

        volleyRequest.getJsonRequest(url, params, new VolleyListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
            }

            @Override
            public void onComplete(JSONObject object) {
                callback.onSuccess(
                        UserUtils.parse2User(context, object));
            }
        });

    }

    /**
     * Only the nickname is taken from newUser; the target uid and the token come from user.
     */
    public static void updateUser(Context context, User user, User newUser, Callback<Boolean>
            callback) {

        callback.onStart();

        MultipartRequestParams params = new MultipartRequestParams();

        params.put("access_token", AccessTokenUtils.readAccessToken(context).getAccessToken());
        params.put("token", user.getToken());
        params.put("nickname", newUser.getNickName());
        params.put("version", Constants.VERSION);

        multipartRequest(params, context, user, callback);
    }

    public static void updateUserImg(Context context, User user, Bitmap bitmap, Callback<Boolean>
            callback) {

        callback.onStart();


        MultipartRequestParams params = new MultipartRequestParams();

        params.put("access_token", AccessTokenUtils.readAccessToken(context).getAccessToken());
        params.put("token", user.getToken());
        params.put("version", Constants.VERSION);

        // With a null bitmap the request is still sent, carrying only the token fields.
        if (bitmap != null) {
            // The image is written to a fixed file, headimg.png in the app's private files
            // directory, so each call overwrites the previous one.
            File file = new File(context.getFilesDir(), "headimg.png");

            try {
                saveBitmap2File(bitmap, file);
            } catch (IOException e) {
                // An IOException from saving is only printed here.
                e.printStackTrace();
            }
            params.put("headimg", file);
        }

        multipartRequest(params, context, user, callback);
    }

    /**
     * Sends the multipart form to the update URL built from the user's uid. Success is true only
     * when the response's "success" field is 1; optInt yields 0 for a missing field, so a missing
     * field reports false.
     */
    public static void multipartRequest(MultipartRequestParams params, Context context, final
    User user, final Callback<Boolean> callback) {
        String url = String.format(Constants.URL_USER_INFO_UPDATE, user.getUid());

        MultipartRequest request = new MultipartRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                callback.onSuccess(object.optInt("success") == 1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onError(VolleyErrorHandler.wrap2ErrorObject(volleyError));
            }
        });
        // Unlike the JSON calls, this request is added straight to the shared queue from
        // VolleyUtil.
        VolleyUtil.getRequestQueue(context).add(request);
    }

    public static boolean saveBitmap2File(final Bitmap bitmap, File file)
            throws IOException {
        // Writes the bitmap as PNG and returns compress's result; PNG is lossless, so the quality
        // of 100 has no effect.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        int quality = 100;
        OutputStream stream = new FileOutputStream(file);
        try {
            return bitmap.compress(format, quality, stream);
        } finally {
            stream.close();
        }
    }

}
