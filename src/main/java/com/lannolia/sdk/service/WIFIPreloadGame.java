/*
 * Keeps the preloadgame table in step with the server's preload list and warms up to 12 pending
 * games. Their images go through the Volley queue, and their URLs go to the shared Crosswalk view
 * client. The service registers itself as that client's PreLoadCallBack, so preLoadEachFinished
 * marks each finished URL as preloaded and preLoadFinished closes the database and stops the
 * service. loadDao is created only in addData, so each database step depends on handleData having
 * run addData first.
 */
package com.lannolia.sdk.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lannolia.ghost.MyApplication;
import com.lannolia.ghost.constant.ThirdConstants;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.db.PreLoadDao;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.PreloadService;
import com.lannolia.sdk.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkView;

/**
 * <pre>
 * 类描述：预加载游戏的后台服务
 * 1、首先从服务器请求要预加载的游戏列表
 * 2、向数据库中添加新数据
 * 3、从数据库中取12条未预加载的数据，预加载大图标、图标、弹窗，调用webview预加载游戏
 * 4、每加载完成一条游戏时，修改该条数据的had_preload标志位
 * 5、Crosswalk预加载完毕后，服务停止
 * </pre>
 */
public class WIFIPreloadGame extends Service implements ProLoadViewClient.PreLoadCallBack {


    private XWalkView xWalkView = null;
    private ProLoadViewClient loadViewClient;
    /**
     * Upper bound on the rows getUnpreloadedGames returns per run.
     */
    private final int GAME_COUNT = 12;
    private ImageRequest imageRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Created in addData; null until the server list arrives.
     */
    private PreLoadDao loadDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = VolleyUtil.getRequestQueue(this);
        xWalkView = MyApplication.getXWV();
        loadViewClient = MyApplication.getXWC();
        if (loadViewClient != null) {
            // Registered before start so that per-URL and completion callbacks reach this service.
            loadViewClient.setPreLoadListener(this);
        }
        start();
        Logger.showI("开始预加载游戏---");
    }

    private void start() {
        // 首先从服务器请求要预加载的游戏列表
        PreloadService service = new PreloadService();
        service.getPreloadGame(this, new Callback<GamePreload>() {

            @Override
            public void onSuccess(Object result) {
                // The callback is typed GamePreload, but the result is a list of them, hence the
                // unchecked cast.
                List<GamePreload> list = (List<GamePreload>) result;
                handleData(list);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ErrorObject errorObject) {
                // 如果没有获取到游戏列表则服务停止
                stopSelf();
            }
        });
    }

    /**
     * <pre>
     * gameList要预加载的游戏列表
     * </pre>
     */
    protected void handleData(List<GamePreload> gameList) {
        // 向数据库中添加数据
        addData(gameList);
        // 从数据库中获取要预加载的游戏
        loadData();
    }

    /**
     * 加载游戏
     */
    private void loadData() {
        // Images are queued whenever Wi-Fi is up, even when haveCwModel is false and the game load
        // below is skipped.
        List<GamePreload> list = getUnpreloadedGames();
        // 预加载图片资源
        preloadBigIcon(list);
        preloadIcon(list);
        preloadPopup(list);
        CrosswalkUtil crosswalkUtil = new CrosswalkUtil(this);
        // 根据wifi的情况来判定是否要预加载游戏
        if (NetWorkHelp.isWifiConnected(this) && crosswalkUtil.haveCwModel()) {
            Logger.showI("wifiyujiazai游戏");
            preloadGame(list);
        } else {
            // Queued image requests are not cancelled when the service stops here.
            stopSelf();
        }
    }

    /**
     * 弹窗图标的预加载
     */
    private void preloadPopup(List<GamePreload> list) {
        if (NetWorkHelp.isWifiConnected(this)) {
            for (GamePreload game : list) {
                // Width and height 0 ask Volley for the full-size image, decoded as ARGB_4444;
                // both listeners are empty, so the fetch itself is the only effect.
                imageRequest = new ImageRequest(game.getPopup(), new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // 将当前请求加入请求队列
                requestQueue.add(imageRequest);
            }
        }
    }

    /**
     * 图标的预加载
     */
    private void preloadIcon(List<GamePreload> list) {
        if (NetWorkHelp.isWifiConnected(this)) {
            for (GamePreload game : list) {
                imageRequest = new ImageRequest(game.getIcon(), new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Each loaded icon sends a NOTIFY_UPDATE broadcast, one per game.
                        sendBroadcast(new Intent(ThirdConstants.NOTIFY_UPDATE));
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // 将当前请求加入请求队列
                requestQueue.add(imageRequest);
            }
        }
    }

    /**
     * 大图标的预加载
     */
    private void preloadBigIcon(List<GamePreload> list) {
        if (NetWorkHelp.isWifiConnected(this)) {
            for (GamePreload game : list) {
                imageRequest = new ImageRequest(game.getBig_icon(), new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Big icons are the only image type whose failure is logged.
                        Logger.showI("Big_icon预加载失败");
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
    private void preloadGame(List<GamePreload> list) {
        // getUnpreloadedGames never returns null, but it may return an empty list.
        if (NetWorkHelp.isWifiConnected(this) && list != null) {
            // Collects the URLs in the same order as the rows, at most GAME_COUNT of them.
            List<String> urlList = new ArrayList<String>();
            for (GamePreload game : list) {
                urlList.add(game.getUrl());
            }
            if (urlList != null && loadViewClient != null) {
                // The whole list goes to the view client, but only the first URL is loaded here;
                // an empty list stops the service at once.
                loadViewClient.setList(urlList);
                if (urlList.size() > 0) {
                    xWalkView.load(urlList.get(0), null);
                } else {
                    stopSelf();
                }
            }
        }
    }

    /**
     * 从预加载表中取出尚未预加载的游戏
     */
    private List<GamePreload> getUnpreloadedGames() {
        List<GamePreload> list = new ArrayList<GamePreload>();
        // Rows with had_preload 0 are pending; preLoadEachFinished sets it to 1.
        String sql = "select * from preloadgame where had_preload = ?";
        Cursor cursor = loadDao.rawQuery(sql, new String[] {
            "0"
        });
        while (cursor.moveToNext()) {
            GamePreload game = new GamePreload();
            game.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            game.setBig_icon(cursor.getString(cursor.getColumnIndex("big_icon")));
            game.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            game.setPopup(cursor.getString(cursor.getColumnIndex("popup")));
            list.add(game);
            // Stops after the 12th row, so with 30 pending rows only the first 12 the query
            // returns are used.
            if (list.size() >= GAME_COUNT) {
                break;
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 对新数据和数据库中数据进行比较，添加new数据的同时删除数据中老数据
     * 
     * @param list 新获取数据
     */
    private void addData(List<GamePreload> list) {
        // 初始化数据库
        loadDao = new PreLoadDao(this);
        // Walks every stored gid and compares it with the fresh list. Matching rows are updated
        // and dropped from the list, unmatched rows are deleted, and what remains in the list is
        // inserted at the end. Example: with A and B stored and B and C from the server, B is
        // updated, A is deleted and C is added.
        String sql = "select gid from preloadgame";
        Cursor cursor = loadDao.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // 从数据库取出gid
            String gid = cursor.getString(0);

            // 循环取出新列表中的gid，如果有和本地gid相同的
            boolean onlyDBhave = true;
            for (int i = 0; i < list.size(); i++) {
                if (gid.equals(list.get(i).getGid())) {
                    // 更新数据库中的该项目，并把列表中跟数据库中相同的项目删除
                    onlyDBhave = false;
                    ContentValues values = new ContentValues();
                    values.put("name", list.get(i).getName());
                    values.put("url", list.get(i).getUrl());
                    values.put("icon", list.get(i).getIcon());
                    values.put("description", list.get(i).getDescription());
                    values.put("orientation", list.get(i).getOrientation());
                    values.put("big_icon", list.get(i).getBig_icon());
                    values.put("popup", list.get(i).getPopup());

                    // getShareInfo must be non-null for matched games, since its fields are read
                    // directly.
                    values.put("share_icon", list.get(i).getShareInfo().getIcon());
                    values.put("share_link", list.get(i).getShareInfo().getLink());
                    values.put("share_text", list.get(i).getShareInfo().getText());
                    values.put("share_title", list.get(i).getShareInfo().getTitle());
                    loadDao.update(values, "gid = ?", new String[] {
                        gid
                    });
                    // The loop breaks right after removing index i, so the shifted indices are
                    // never read; the removal keeps matched games out of addList below.
                    list.remove(i);
                    break;
                }
            }
            if (onlyDBhave) {
                System.out.println("数据库有这个数据，网络获取的没有，" + gid);
                // 以最新获取的列表为准删除数据库中旧数据
                loadDao.delete("gid = ?", new String[] {
                    gid
                });
            }
        }
        cursor.close();
        // 添加新增列表
        loadDao.addList(list);
    }

    @Override
    public void preLoadFinished() {
        if (loadDao != null) {
            loadDao.close();
        }
        stopSelf();
    }

    @Override
    public void preLoadEachFinished(String url) {
        ContentValues values = new ContentValues();
        // Marks every row with this url as preloaded and stamps the time in milliseconds, so
        // getUnpreloadedGames skips it on the next run.
        values.put("had_preload", 1);
        values.put("preload_time", System.currentTimeMillis());
        loadDao.update(values, "url = ?", new String[] {
            url
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.showI("WIFIPreloadGame服务结束");
        if (xWalkView != null) {
            // xWalkView is the instance handed out by MyApplication.getXWV, and it is destroyed
            // here with the service.
            xWalkView.onDestroy();
        }
        if (loadViewClient != null) {
            // Unregisters so the view client no longer calls back into this destroyed service.
            loadViewClient.setPreLoadListener(null);
        }
        if (loadDao != null) {
            loadDao.close();
        }
    }

}
