package com.lannolia.supergame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannolia.ghost.MyApplication;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.ui.CrosswalkWebview;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.Daily;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.BannerUtils;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.net.BannerService;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.DailyService;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.net.UserService;
import com.lannolia.sdk.service.WiFiPreloadService;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.sdk.ui.WebPageActivity;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.BannerView;
import com.lannolia.sdk.view.CopyrightView;
import com.lannolia.supergame.R;
import com.lannolia.supergame.adapter.HomeGameListAdapter;
import com.lannolia.supergame.constant.UmengGameBoxConstant;
import com.lannolia.supergame.view.MyRecyclerView;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterActivity extends BaseActivity implements MyRecyclerView.LoadDataListener,
        SwipeRefreshLayout.OnRefreshListener, BannerView.OnItemClickListener, MyRecyclerView.OnItemClickListener,
        View.OnClickListener {

    private BannerService mBannerService;
    private GameService mGameService;
    private DailyService mDailyService;
    private SwipeRefreshLayout refreshLayout;
    private BannerView mBannerView;
    private MyRecyclerView recyclerView;
    private View footerView, layoutLoadMore, progressLoadMore;
    private TextView textLoadMore;
    private List<Game> mGameList;
    private User mUser;
    /**
     * Last page appended; 0 before any data, so the first request asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Page of the request in flight; the daily callbacks read it to choose between replacing and
     * appending the list.
     */
    private int targetPage = 0;
    private CopyrightView copyrightView;
    /**
     * Preload service intent, set only when onXWalkReady starts the service; null means onDestroy
     * has nothing to stop.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        ShortcutDao shortcutDao = new ShortcutDao(this);

        shortcutDao.addGameCenter();
        // The launching intent goes through the same handling as later ones, so a game passed as
        // jsonGame opens on a cold start too.
        onNewIntent(getIntent());
        initView();
        initData();

        // The user fetch runs apart from the list loading; a result is stored as the local user
        // and errors are ignored.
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
        CrosswalkUtil crosswalkUtil = new CrosswalkUtil(this);
        // Runs only after Crosswalk is ready; the view and client go to the setxWalkViewbak and
        // setxWalkClientbak setters, not the ones GameCategoryActivity uses.
        if (crosswalkUtil.haveCwModel() && NetWorkHelp.isWifiConnected(this)) {
            CrosswalkWebview webview = new CrosswalkWebview(this, this);
            ProLoadViewClient preLoadxViewClient = new ProLoadViewClient(webview);
            webview.setResourceClient(preLoadxViewClient);

            MyApplication.setxWalkViewbak(webview);
            MyApplication.setxWalkClientbak(preLoadxViewClient);
            intent = new Intent(this, WiFiPreloadService.class);
            startService(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        //跳转到游戏详情页面
        String jsonGame = intent.getStringExtra("jsonGame");

        getIntent().getIntExtra("launch_mode", 0);
        // Absent or empty jsonGame means a plain launch; malformed JSON only prints a stack trace
        // and the hall stays open.
        if (jsonGame != null && !"".equals(jsonGame)) {
            try {
                Intent intentG = new Intent(this, GameRunActivity.class);
                // launch_mode 3 is the value each game launch in these activities passes.
                intentG.putExtra("launch_mode", 3);

                intentG.putExtra("game", GameUtils.json2Game(new JSONObject(jsonGame)));
                startActivity(intentG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both services are created in initData, which onCreate runs before this can be reached.
        mBannerService.release();
        mDailyService.release();
        if (intent != null) this.stopService(intent);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_game_center);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);

        mBannerView = new BannerView(this);
        // The banner header is 165 dp high with 5 dp bottom padding, converted to pixels for this
        // display.
        mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(165)));
        mBannerView.setPadding(0, 0, 0, DisplayUtils.dp2px(5));

        footerView = LayoutInflater.from(this).inflate(R.layout.home_game_list_footer_view, null);
        layoutLoadMore = footerView.findViewById(R.id.layout_load_more);
        progressLoadMore = footerView.findViewById(R.id.progress_load_more);
        textLoadMore = (TextView) footerView.findViewById(R.id.text_load_more);
        copyrightView = (CopyrightView) footerView.findViewById(R.id.copyright);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.hide();
        fab.attachToRecyclerView(recyclerView);
        fab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mBannerView.setOnItemClickListener(this);
        recyclerView.addHeaderView(mBannerView);
        recyclerView.addFooterView(footerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadDataListener(this);
        recyclerView.setOnItemClickListener(this);

    }

    private void initData() {
        mBannerService = new BannerService(this);
        mGameService = new GameService(this);
        mDailyService = new DailyService(this);
        mGameList = new ArrayList<Game>();

        setDataCallBack();
        // Callbacks only change mGameList in place with clear and addAll, never replace it, then
        // notify the adapter built on it.
        recyclerView.setAdapter(new HomeGameListAdapter(this, mGameList));
        mBannerService.getBannerList(false);
        // First load: currentPage is 0, so targetPage is 1 and the daily callback takes the reply
        // like a refresh.
        targetPage = currentPage + 1;
        mDailyService.getDailyGameList(false, targetPage);

    }

    private void setDataCallBack() {
        mBannerService.setCallback(new Callback<Banner>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {
                // Banner and daily callbacks both call refreshComplate, so whichever reply comes
                // last stops the spinner.
                refreshComplate();
                mBannerView.setBanners((List) object);
            }

            @Override
            public void onError(ErrorObject error) {
                refreshComplate();
            }

        });

        mDailyService.setCallback(new Callback<Daily>() {

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object object) {

                List<Game> tmpList = (ArrayList<Game>) object;
                // A page-1 reply replaces the list: old games are cleared before the new page is
                // appended below.
                if (targetPage == 1) {
                    mGameList.clear();
                    refreshComplate();
                }
                if (tmpList.size() <= 0) {
                    layoutLoadMore.setVisibility(View.GONE);
                    copyrightView.setVisibility(View.VISIBLE, "lannolia_sch1230");
                } else {
                    layoutLoadMore.setVisibility(View.VISIBLE);
                    copyrightView.setVisibility(View.GONE, "lannolia_sch1230");

                }

                recyclerView.loadMoreComplate();
                // currentPage advances even on an empty page, so after page 3 came back empty the
                // next load-more asks for page 4.
                currentPage = targetPage;
                mGameList.addAll(tmpList);
                recyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onError(ErrorObject error) {
                System.out.println(error.getMsg());
                refreshComplate();
                // A failed next page shows a retry hint and leaves currentPage unchanged, so
                // pulling up again requests the same page; a failed page 1 only toasts and keeps
                // the list shown.
                if (targetPage != 1) {
                    textLoadMore.setText("加载失败, 请检查网络后上拉加载");
                    progressLoadMore.setVisibility(View.GONE);
                    copyrightView.setVisibility(View.VISIBLE, "lannolia_sch1230");
                    recyclerView.loadMoreComplate();
                } else {
                    ToastUtil.toastShort(GameCenterActivity.this, "刷新失败, 请检查网络");
                }
            }

        });
    }

    private void refreshComplate() {
        if (!mBannerService.isLoading() && !mDailyService.isLoading())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // While a refresh is pending no page is requested, since its page-1 reply must still be
        // taken for a refresh; the end of the new list asks again.
        if (mDailyService.isLoading()) {
            recyclerView.loadMoreComplate();
            return;
        }
        textLoadMore.setText("正在加载...");
        progressLoadMore.setVisibility(View.VISIBLE);
        // Example: with currentPage 2 the request is for page 3; the reply then sets currentPage
        // to 3.
        targetPage = currentPage + 1;
        mDailyService.getDailyGameList(false, targetPage);
    }

    @Override
    public void onRefresh() {
        // Both loading flags are set before either request starts, so refreshComplate, called by
        // whichever reply comes first, still sees the other service loading.
        mBannerService.setLoading(true);
        mDailyService.setLoading(true);
        mBannerService.getBannerList(true);
        // Page 1 makes the daily callback clear and replace the list instead of appending.
        targetPage = 1;
        mDailyService.getDailyGameList(true, targetPage);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, GameRunActivity.class);
        Game game = mGameList.get(position);
        Logger.showI("点击游戏大厅游戏" + game.getName());
        UmengGameBoxConstant.sendStatistics(game.getName(), this, "gamehall_gamelist");
        // Each click records the game in the history that GamePlayedActivity lists.
        mGameService.addHistory(game);
        intent.putExtra("launch_mode", 3);
        intent.putExtra("game", game);
        startActivity(intent);

    }

    @Override
    public void onItemClick(Banner banner) {
        Logger.showI("点击游戏大厅banner");
        UmengGameBoxConstant.sendStatistics(this, "gamehall_banner", "banner点击");
        // Game banners open the game directly; GameList and WebPage banners both open
        // WebPageActivity with the banner, and other types are ignored.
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

    private void startWebPage(Banner banner) {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webpage", banner);
        startActivity(intent);
    }

    private void startGamePage(Game game) {
        Intent intent = new Intent(this, GameRunActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("launch_mode", 3);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Scrolls smoothly back to position 0, the top of the list.
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }


}
