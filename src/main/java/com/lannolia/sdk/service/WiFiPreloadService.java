/*
 * Preloads games already stored locally. On creation it reads games from GameDao, hands their URLs
 * to the view client from MyApplication.getXWCbak, loads the first one in the getXWVbak view, and
 * requests each big icon through Volley. It registers itself as the client's PreLoadCallBack;
 * preLoadFinished closes the DAO and stops the service, and nothing is recorded per URL.
 */
package com.lannolia.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lannolia.ghost.MyApplication;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.download.DownloadUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkView;

/**
 * WiFi下预加载本地游戏列表的后台服务
 */
public class WiFiPreloadService extends Service implements ProLoadViewClient.PreLoadCallBack {

    private ProLoadViewClient loadViewClient;
    private XWalkView xWalkView;
    private ImageRequest imageRequest = null;
    private RequestQueue requestQueue = null;
    private DownloadUtil downloadUtil = null;
    private GameDao gameDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        xWalkView = MyApplication.getXWVbak();
        // Uses getXWVbak and getXWCbak, not the getXWV and getXWC pair taken by WIFIPreloadGame.
        loadViewClient = MyApplication.getXWCbak();
        if (loadViewClient != null) {
            loadViewClient.setPreLoadListener(this);
        }
        Logger.showI("WiFiPreloadService服务开始");
        requestQueue = VolleyUtil.getRequestQueue(this);
        downloadUtil = DownloadUtil.getInstance(this);
        gameDao = new GameDao(this);
        start();
    }

    private void start() {
        List<Game> list = gameDao.getGameList(1, 20);
        // preloadGame runs first and may call stopSelf when Wi-Fi is off or the list is empty;
        // preloadBig_icon still runs afterwards but queues nothing without Wi-Fi.
        preloadGame(list);
        preloadBig_icon(list);
    }

    /**
     * 大图标的预加载
     */
    private void preloadBig_icon(List<Game> list) {
        if (NetWorkHelp.isWifiConnected(this)) {
            for (final Game game : list) {
                imageRequest = new ImageRequest(game.getBig_icon(), new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each icon is fetched at full size; only failures are logged, with the
                        // icon URL.
                        Logger.showI("Big_icon预加载失败" + game.getBig_icon() + "===========");
                    }
                });
                // 将当前请求加入请求队列
                requestQueue.add(imageRequest);
            }
        }
    }

    /**
     * 游戏的预加载
     */
    private void preloadGame(List<Game> list) {
        // Unlike WIFIPreloadGame, missing Wi-Fi or a null list stops the service here.
        if (NetWorkHelp.isWifiConnected(this) && list != null) {
            List<String> urlList = new ArrayList<String>();
            for (Game game : list) {
                urlList.add(game.getUrl());
            }
            if (urlList != null && loadViewClient != null) {
                loadViewClient.setList(urlList);
                // Only the first URL is loaded directly; the full list has just been handed to the
                // view client.
                if (urlList.size() > 0) {
                    xWalkView.load(urlList.get(0), null);
                } else {
                    stopSelf();
                }
            }
        } else {
            stopSelf();
        }
    }

    /**
     * 游戏预加载完毕后停止服务
     */
    @Override
    public void preLoadFinished() {
        if (gameDao != null) {
            gameDao.close();
        }
        stopSelf();
    }

    /**
     * Empty: no per-game state is stored, unlike WIFIPreloadGame.
     */
    @Override
    public void preLoadEachFinished(String url) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.showI("WiFiPreloadService服务结束");
        if (xWalkView != null) {
            xWalkView.onDestroy();
        }
        if (gameDao != null) {
            gameDao.close();
        }
    }

}
