/*
 * Game catalogue screen showing a banner strip, a one-row strip of recently played games and a
 * paged grid of all games; tapping an item opens GameRunActivity or WebPageActivity. onCreate
 * builds the views, creates BannerService and GameService, registers their callbacks and requests
 * banners plus page 1, and the scroll view's pull-to-refresh and load-more hooks reissue those
 * requests. targetPage is set before each game request and is copied into currentPage only when
 * that request succeeds. The refresh spinner stops only once neither service reports loading. When
 * Crosswalk is ready on Wi-Fi, a Crosswalk view is prepared, stored on MyApplication, and
 * WiFiPreloadService runs until onDestroy.
 */
package com.lannolia.sdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lannolia.ghost.MyApplication;
import com.lannolia.ghost.constant.FileConstant;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.ui.CrosswalkWebview;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.R;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.BannerUtils;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.net.BannerService;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.net.UserService;
import com.lannolia.sdk.service.WiFiPreloadService;
import com.lannolia.sdk.utils.DataCleanUtil;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.BannerView;
import com.lannolia.sdk.view.CanRefreshScrollView;
import com.lannolia.sdk.view.CommonTitleNoAnimView;
import com.lannolia.sdk.view.adapter.GameListAdapter;
import com.lannolia.sdk.view.adapter.GamePlayedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中心
 * 
 */
public final class GameCenter extends BaseActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {
    
    private static final int DURATION = 1000;
    private static final String EVENT_ID_GAME = "game";
    private static final String LAUNCH_MODE = null;
    
    /**
     * Set only when onXWalkReady starts WiFiPreloadService, so onDestroy stops the service only in
     * that case.
     */
    private Intent intent;
    
    private CanRefreshScrollView mRefreshScrollView = null;
    
    private BannerView            mBannerView       = null;
    private LinearLayout          mPlayedLayout     = null;
    private GridView              mPlayedView       = null;
    private GridView              mGameListView     = null;
    private GameListAdapter       mGameListAdapter  = null;
    private GamePlayedAdapter     mPlayedAdapter    = null;
    
    private List<Banner> mBannerList = null;
    private List<Game>   mGameList   = null;
    private List<Game>   mPlayedList = null;    // 最近玩过的
    
    private BannerService mBannerService = null;
    private GameService   mGameService   = null;
    /**
     * currentPage is the last page appended successfully and targetPage is the page being
     * requested; e.g. after page 2 loads, load-more asks for 3, while a refresh sets targetPage
     * back to 1.
     */
    private int           currentPage    = 0;
    private int           targetPage     = 0;
    
    private CommonTitleNoAnimView mTitleView = null;  // 标题栏视图
    
    /**
     * Saved in onPause and restored in onResume so the list comes back at the same place.
     */
    private int scrollY = 0;     // Y轴方向上滚动位置
    
    /**
     * Passed to every banner and game request; it starts false and stays true after the first
     * pull-to-refresh.
     */
    private boolean isGameCenterRefreshing = false;
    
    private User mUser = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        new ShortcutDao(this).addGameCenter();   // 添加桌面快捷方式
        
        // The starting intent goes through the same handler as a re-delivered one, so a jsonGame
        // extra opens that game straight away.
        onNewIntent(getIntent());
        
        // DisplayUtils must be initialised before updateHistory converts dp to pixels in onResume.
        DisplayUtils.init(this);
        FileConstant.init(this);
        
        // initView must come first: initData attaches adapters to the grids it finds, and
        // setRefreshAndLoadMoreListener uses mRefreshScrollView.
        initView();
        initData();
        
        setRefreshAndLoadMoreListener();
        
        // The user is loaded asynchronously; on success it is stored as the local user, and errors
        // leave mUser null.
        UserService.initUser(this, new Callback<User>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {
                mUser = (User) object;
                
                UserUtils.setLocalUser(getApplicationContext(), mUser);
            }

            @Override
            public void onError(ErrorObject error) {
            }
        });
    }
    
    @Override
    public void onXWalkReady() {
    	CrosswalkUtil utils = new CrosswalkUtil(GameCenter.this);
    	// Preloading needs both a Crosswalk module and Wi-Fi; otherwise nothing is created and
    	// intent stays null.
    	if(utils.haveCwModel() && NetWorkHelp.isWifiConnected(GameCenter.this)){
    		CrosswalkWebview view = new CrosswalkWebview(GameCenter.this, GameCenter.this);
        	ProLoadViewClient client = new ProLoadViewClient(view);
        	view.setResourceClient(client);
        	//预加载Crosswalk
        	MyApplication.setxWalkViewbak(view);
        	MyApplication.setxWalkClientbak(client);
        	
        	intent = new Intent(GameCenter.this, WiFiPreloadService.class);
    		startService(intent);
    	}
    	
    }
    
    @Override
    protected void onNewIntent(Intent intent) {   // 当从图标点进来时处理数据
        
        String jsonGame = intent.getStringExtra("jsonGame");
        
        if (intent.getIntExtra("launch_mode", 0) == 10) {
            UmengStatistics.sendStatistics(GameCenter.this,  "桌面图标" , "gamecenter_source");
            Logger.showI("统计----点击桌面图标进入游戏中心");
        }
        
        
        // A missing or empty jsonGame does nothing, and malformed JSON is only printed, so the
        // catalogue still opens.
        if (jsonGame != null && !"".equals(jsonGame)) {
            try {
                Intent gameIntent = new Intent(GameCenter.this, GameRunActivity.class);
                // Every game launch from this screen passes launch_mode 3.
                gameIntent.putExtra("launch_mode", 3);
                gameIntent.putExtra("game", GameUtils.json2Game(new JSONObject(jsonGame)));
                GameCenter.this.startActivity(gameIntent);
                // The JSON is parsed a second time only to read the game name for the statistics
                // event.
                UmengStatistics.sendStatistics(GameCenter.this,  "游戏中心" , "game_source" , GameUtils.json2Game(new JSONObject(jsonGame)).getName() +"_中心");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }
    
    @Override
    protected void onDestroy() {
        // Both services were created in initData during onCreate, so they are non-null here.
        mBannerService.release();
        mGameService.release();
        
    	if(intent != null){
    		stopService(intent);
    	}
        
        super.onDestroy();
    }
    
    private void initView () {
        setContentView(R.layout.mrq_activity_game_center);
        
        mTitleView   = (CommonTitleNoAnimView) findViewById(R.id.title_view);
        
        setTitleViewParams();
        
        mRefreshScrollView = (CanRefreshScrollView) findViewById(R.id.view_game_center);
        
        mBannerView   = (BannerView) findViewById(R.id.view_banner);
        mPlayedLayout = (LinearLayout) findViewById(R.id.ll_played);
        mPlayedView   = (GridView) findViewById(R.id.view_played);
        mGameListView = (GridView) findViewById(R.id.view_game_list);
        
        // 初始化版权信息
        ((LinearLayout) findViewById(R.id.ll_content)).addView(mRefreshScrollView.view_copyright);
        
        mBannerView.setOnItemClickListener(mBannerClickListener);
        
        mGameListView.setOnItemClickListener(this);
        mGameListView.setOnTouchListener(this);
        // The transparent selector removes the default press highlight; the adapters' color filter
        // gives press feedback and onTouch clears it.
        mGameListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        mPlayedView.setOnItemClickListener(this);
        mPlayedView.setOnTouchListener(this);
        mPlayedView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
    }
    
    private void initData () {
        mBannerService = new BannerService(this);
        mGameService   = new GameService(this);
        
        mBannerList = new ArrayList<Banner>();
        mGameList   = new ArrayList<Game>();
        mPlayedList = new ArrayList<Game>();
        
        // The adapters hold the same list objects that the callbacks and updateHistory change, so
        // each change only needs notifyDataSetChanged.
        mGameListAdapter = new GameListAdapter(this, mGameList);
        mGameListView.setAdapter(mGameListAdapter);
        
        mPlayedAdapter = new GamePlayedAdapter(this, mPlayedList);
        mPlayedView.setAdapter(mPlayedAdapter);
        
        setDataCallBack();
        
        mBannerService.getBannerList(isGameCenterRefreshing);
        // With currentPage at 0, the first request is for page 1.
        mGameService.getGameList(isGameCenterRefreshing, targetPage = currentPage + 1);
    }
    
    private void setDataCallBack () {
        mBannerService.setCallback(new Callback<Banner>() {

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                // The spinner only stops if the game service has also finished.
                refreshComplate();
                
                mBannerView.setBanners((List<Banner>) object);
            }

            @Override
            public void onError(ErrorObject error) {
                refreshComplate();
            }
            
        });
        
        mGameService.setCallback(new Callback<Game>() {

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {
                ArrayList<Game> gameList = (ArrayList<Game>) object;
                
                // Page 1 means a first load or a refresh, so the old games are replaced rather
                // than appended; e.g. a refresh after three pages leaves only the new page 1.
                if (targetPage == 1) {
                    mGameList.clear();
                    refreshComplate();
                }
                
                // The first argument says whether this page returned any games; the second is
                // false here and true only in the error path.
                mRefreshScrollView.onLoadMoreComplate(gameList.size() > 0, false);
                
                // currentPage advances only on success, so a failed load-more asks for the same
                // page again next time.
                currentPage = targetPage;
                
                mGameList.addAll(gameList);
                mGameListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorObject error) {
                refreshComplate();
                
                // A failed page 1 only ends the refresh; a failed later page also ends the
                // load-more state.
                if (targetPage != 1) {
                    mRefreshScrollView.onLoadMoreComplate(true, true);
                }
                
            }
            
        });
        
    }
    
    private void setTitleViewParams () {
        // The show1 extra defaults to true; passing false hides the title bar.
        if (getIntent().getBooleanExtra("show1", true)) {
            mTitleView.setVisibility(LinearLayout.VISIBLE);
        } else {
            mTitleView.setVisibility(LinearLayout.GONE);
        }
        
        mTitleView.setParams("游戏中心", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Menu actions are told apart by view id; any other id is ignored.
                switch (v.getId()) {
                case CommonTitleNoAnimView.FLAG_ID_MENU: // 主菜单
                    mTitleView.showMenu();
                    break;
                case CommonTitleNoAnimView.FLAG_ID_CLEAN_CACHE: // 清理缓存
                    mTitleView.dismissMenu();
                    DataCleanUtil.cleanWebViewCache(GameCenter.this);
                    ToastUtil.toastShort(GameCenter.this, "清理完成");
                    break;
                case CommonTitleNoAnimView.FLAG_ID_USER: // 个人中心
                    mTitleView.dismissMenu();
                    Intent intent = new Intent(GameCenter.this, PersonalCenterActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
            
        });
    }
    
    private void setRefreshAndLoadMoreListener () {
        mRefreshScrollView.setRl(new CanRefreshScrollView.RL() {

            @Override
            public void onRefreshInfo() {
                // This guard stops a second refresh while one is running. Both services are marked
                // loading before either request, so refreshComplate waits for both responses
                // instead of stopping on the first.
                if (!mRefreshScrollView.isRefreshing()) {
                    mRefreshScrollView.setRefreshing(true);
                    isGameCenterRefreshing = true;
                    mBannerService.setLoading(true);
                    mGameService.setLoading(true);
                    mBannerService.getBannerList(isGameCenterRefreshing);
                    mGameService.getGameList(isGameCenterRefreshing, targetPage = 1);
                }
            }

            @Override
            public void onLoadingMore() {
                // Load-more keeps the current refresh flag and asks for the page after the last
                // successful one.
                mGameService.getGameList(isGameCenterRefreshing, targetPage = currentPage + 1);
            }
        });
    }
    
    private void refreshComplate () {
        // Both callbacks call this method; it depends on each service's isLoading flag, so the
        // spinner stops only after the slower response.
        if (!mBannerService.isLoading() && !mGameService.isLoading()) {
            mRefreshScrollView.onRefreshComplate();
        }
    }
    
    @Override
    protected void onResume() {
        // History is reloaded on every resume so that a game just launched shows up on return.
        updateHistory();
        
        // 恢复之前的滚动位置
        mRefreshScrollView.smoothScrollTo(0, scrollY);
        
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        scrollY = mRefreshScrollView.getScrollY();
        
        super.onPause();
    }
    
    private void updateHistory () {                                     // 更新已玩过的游戏
        // The show2 extra defaults to true; false skips the played section entirely.
        if (getIntent().getBooleanExtra("show2", true)) {
            mPlayedList.clear();
            mPlayedList.addAll(mGameService.getHistory(20));
            
            mPlayedAdapter.notifyDataSetChanged();
            
            if (mPlayedList.size() > 0) {
                // Each item gets 80dp and there is one column per item, keeping all played games
                // in a single row; e.g. 5 games give a 400dp-wide, 5-column grid. With no history,
                // the section's visibility is left unchanged.
                mPlayedView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(mPlayedList.size() * 80), FrameLayout.LayoutParams.WRAP_CONTENT));
                mPlayedView.setNumColumns(mPlayedList.size());
                mPlayedLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GameCenter.this, GameRunActivity.class);
        
        Game game = null;
        // Both grids share this handler, and parent decides which list the position indexes.
        if (parent == mGameListView) {
            game = mGameList.get(position);
        } else if (parent == mPlayedView) {
            game = mPlayedList.get(position);
        }
        
        UmengStatistics.sendStatistics(GameCenter.this,  "游戏中心" , "game_source" , game.getName() +"_中心");
        Logger.showI("游戏来源是游戏中心");
        
        // The game is added to history before launch so that updateHistory lists it when this
        // screen resumes.
        mGameService.addHistory(game);
        
        intent.putExtra("launch_mode", 3);
        intent.putExtra("game", game);
        this.startActivity(intent);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mGameListAdapter != null) {
                mGameListAdapter.clearColorFilter();
            }
            if (mPlayedAdapter != null) {
                mPlayedAdapter.clearColorFilter();
            }
            break;
        default:
            break;
        }
        
        // Returning false leaves the touch to the grid, so clicks and scrolling still work.
        return false;
    }
    
    private BannerView.OnItemClickListener mBannerClickListener = new BannerView.OnItemClickListener() {

        @Override
        public void onItemClick(Banner banner) {
            // Game banners open the game directly, GameList and WebPage banners both open
            // WebPageActivity, and other types are ignored.
            switch (banner.getType()) {
            case Game:
                startGamePage(BannerUtils.banner2Game(banner));
                break;
            case GameList:
            case WebPage:
                startWebPage(banner);
                break;
            default:
                break;
            }
        }
    };
    
    private void startWebPage (Banner banner) {
        Intent intent = new Intent(GameCenter.this, WebPageActivity.class);
        intent.putExtra("webpage", banner);
        startActivity(intent);
    }
    
    private void startGamePage (Game game) {
        Intent intent = new Intent(GameCenter.this, GameRunActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("launch_mode", 3);
        startActivity(intent);
        
        UmengStatistics.sendStatistics(GameCenter.this,  "游戏中心" , "game_source" , game.getName() +"_中心");
        Logger.showI("游戏来源是游戏中心");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back finishes this activity directly and consumes the key, so the default handling never
        // runs.
        case KeyEvent.KEYCODE_BACK: // 返回键
            finish();
            return true;
        default:
            break;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
