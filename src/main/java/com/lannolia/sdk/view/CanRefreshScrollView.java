package com.lannolia.sdk.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.ghost.util.DisplayUtils;

import java.util.Calendar;

/**
 * 可刷新的并且自带加载更多尾巴的scrollView
 */
public class CanRefreshScrollView extends ScrollView {
    private Context context = null;

    //所有的控件是在这个viewparent内
    private LinearLayout allViewParent = null;

    //头部区域
    private int headerH = 50;
    private View view_header = null;  // 下拉刷新 View
    private LinearLayout.LayoutParams rlParams = null;

    private ImageView iv_refresh = null;
    private View view_text = null;
    private TextView tv_refresh_pormat = null;

    private TextView tv_updata_time = null;
    private View view_refreshing = null;

    /**
     * Y of the point the current pull is measured from and of the previous move event; 0 means not
     * yet set, and both are cleared on lift.
     */
    private float downY = 0;
    private float preY = 0;
    /**
     * Mirrors the header's top margin: -headerH is fully hidden and 0 fully shown.
     */
    private int marginTop = -headerH;
    private boolean canRefresh = false;  //在没刷新中的状态下是否可松手刷新
    private boolean isRefreshing = false; //是否在刷新中

    private RotateAnimation animation = null;
    private RotateAnimation reverseAnimation = null;

    //设置监听
    private RL rl = null;
    //监听的接口
    public interface RL {
        public void onRefreshInfo();
        public void onLoadingMore();
    }

    /**
     * Every constructor runs init, which builds the header before any child can be added.
     */
    public CanRefreshScrollView(Context context)  {
        super(context);
        init(context);
    }
    public CanRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CanRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //加载更多
    private boolean isLoadingMore = false;

    //底部区域view
    private View view_footer = null;
    private ProgressBar pb_load_more = null;
    private TextView tv_load_more_pormat = null;

    //版权的View
    public CopyrightView view_copyright = null;

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        setFillViewport(true);  //设置该值为true,scrollView可填充全屏或更大一点
        //隐藏滚动条
        setVerticalScrollBarEnabled(false);
        //取消越界滚动效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Scales the 50 px header height from a 320 px wide reference screen; on a 720 px screen,
        // 50 * 720 / 320 = 112 after integer division.
        headerH = headerH * DisplayUtils.SCREEN_WIDTH_PIXELS / 320;

        allViewParent = new LinearLayout(context);
        allViewParent.setGravity(Gravity.CENTER_HORIZONTAL);
        allViewParent.setOrientation(LinearLayout.VERTICAL);
        // super.addView is needed because this class's addView overrides send children into
        // allViewParent, which could not then add itself.
        super.addView(allViewParent);

        //头部下拉刷新区域
        createHeader();
        initAnimation();

        //创建版权的View
        view_copyright = new CopyrightView(context);
        //默认隐藏
        view_copyright.setVisibility(View.GONE, "lannolia_sch1230");
    }

    /**
     * 初始化下拉旋转动画
     */
    private void initAnimation() {
        // The arrow flips by 180 degrees in 250 ms and holds that angle; reverseAnimation turns it
        // back in 200 ms.
        animation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * 头部下拉刷新的创建
     */
    private void createHeader() {
        // Inflated with no root; its size and top margin come from rlParams.
        view_header = inflate(context, R.layout.mrq_pull_to_refresh, null);
        rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerH);
        // Starts hidden; setRLMarginTop needs rlParams and view_header, so it follows both, and
        // the header then becomes the first child of allViewParent.
        setRLMarginTop(-headerH);
        this.addView(view_header);

        iv_refresh = (ImageView) view_header.findViewById(R.id.iv_refresh);
        view_text = view_header.findViewById(R.id.ll_refresh_pormat);
        tv_refresh_pormat = (TextView) view_header.findViewById(R.id.tv_refresh_pormat);
        tv_refresh_pormat.setText("下拉刷新");

        tv_updata_time = (TextView) view_header.findViewById(R.id.tv_updata_time);
        // hh gives a 12-hour clock with no AM or PM marker.
        tv_updata_time.setText("最近更新：" + DateFormat.format("yyyy-MM-dd hh:mm", Calendar.getInstance().getTime()));

        view_refreshing = view_header.findViewById(R.id.ll_refreshing);
    }

    /**
     * 底部上拉加载更多的创建
     */
    private void createFooter() {
        // The footer is built once; findViewById searches this view's descendants, so the caller's
        // content must contain a LinearLayout with id ll_footer before the footer is first needed.
        if (view_footer == null) {
            view_footer = inflate(context, R.layout.mrq_pull_to_load_more, null);
            LinearLayout ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
            ll_footer.addView(view_footer);
            pb_load_more = (ProgressBar) view_footer.findViewById(R.id.pb_load_more);
            tv_load_more_pormat = (TextView) view_footer.findViewById(R.id.tv_load_more_pormat);
        }
        tv_load_more_pormat.setText("正在加载...");
    }

    @Override
    public void addView(View child) {
        allViewParent.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        allViewParent.addView(child, params);
    }

    //重写监听事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super keeps normal scrolling working; returning true keeps the rest of the gesture
        // coming here.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                actionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(ev);
                break;
        }

        return true;
    }

    /**
     * 当抬起时
     */
    private void actionUp() {
        downY = 0;
        preY = 0;
        // A pull past the threshold starts a refresh on lift; a shorter one hides the header
        // unless a refresh is already showing.
        if (canRefresh) {
            //松手
            intoRefreshStatus();
            refresh();
        } else if (!canRefresh && !isRefreshing) {
            setRLMarginTop(-headerH);  // 如果下拉距离不够；刷新头不显示
        }
    }

    /**
     * 到刷新中的状态
     */
    private void intoRefreshStatus() {
        // Also sets isLoadingMore, so onScrollChanged cannot start a load-more while the pull
        // refresh runs.
        canRefresh = false;
        setRLMarginTop(0);
        view_text.setVisibility(View.GONE);
        iv_refresh.clearAnimation();
        iv_refresh.setVisibility(View.GONE);
        view_refreshing.setVisibility(View.VISIBLE);

        if (tv_load_more_pormat != null) {
            tv_load_more_pormat.setText("正在加载...");
        }

        isLoadingMore = true;
    }

    /**
     * Calls the listener directly, so setRl must have been called first.
     */
    public void refresh() {
        rl.onRefreshInfo();
    }

    /**
     * 当手势移动时，加载头部的刷新状态界面
     */
    private void actionMove(MotionEvent ev) {
        // Skips moves within 1 px of the previous event, and downward moves while the content is
        // scrolled away from the top, so only a pull at the top reveals the header.
        if ((preY + 1 >= ev.getY() && preY - 1 <= ev.getY() && preY != 0)
                || (getScrollY() > 0 && preY <= ev.getY())) {
            return;
        }
        // The first counted move of a pull becomes its starting point.
        if (downY <= 0)
            downY = ev.getY();
        // 向下拉并且不在刷新中
        if (downY < ev.getY() && !isRefreshing) {
            // 设置能否刷新的状态
            if (canRefresh && preY < ev.getY()) {
                // Once armed, further pulling moves downY to headerH above the finger, so the next
                // margin works out to 0 and the header stops growing.
                downY = ev.getY() - headerH;
            }
            // The margin follows the finger on downward moves: with headerH 112, a 60 px pull
            // gives 60 - 112 = -52 and the header is half shown; at 112 px it reaches 0.
            if (preY < ev.getY())
                setRLMarginTop((int) (ev.getY() - downY - headerH));
            // Reaching a margin of 0 arms release-to-refresh and flips the arrow.
            if (marginTop >= 0 && !canRefresh) {
                canRefresh = true;
                iv_refresh.startAnimation(animation);
                tv_refresh_pormat.setText("松手刷新");
            } else if ((marginTop < 0 || preY > ev.getY()) && canRefresh) {
                // Only the field is set here; the header keeps its last margin on screen until a
                // setRLMarginTop call such as the one on lift.
                if (preY > ev.getY()) {
                    marginTop = -headerH;
                }
                canRefresh = false;
                iv_refresh.startAnimation(reverseAnimation);
                tv_refresh_pormat.setText("下拉刷新");
            }
        }

        // Kept for the next event's direction and jitter checks.
        preY = ev.getY();
    }

    /**
     * Keeps the marginTop field and the header's layout in step.
     */
    private void setRLMarginTop(int marginTop) {
        this.marginTop = marginTop;
        rlParams.setMargins(0, marginTop, 0, 0);
        view_header.setLayoutParams(rlParams);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // 滑到页面结尾，加上底部的引用控件的高度
        if (view_footer != null && getScrollY() + getHeight() >= computeVerticalScrollRange() - view_footer.getHeight() && !isLoadingMore && allViewParent.getHeight() > DisplayUtils.SCREEN_HEIGHT_PIXELS) {
            // A footer hidden by onLoadMoreComplate, when no more data remains, blocks further
            // load-more calls.
            if (view_footer.getVisibility() == View.VISIBLE) {
                isLoadingMore = true;
                // Setting isRefreshing too stops a pull refresh from starting during the
                // load-more.
                isRefreshing = true;
                view_footer.setVisibility(View.VISIBLE);
                pb_load_more.setVisibility(View.VISIBLE);
                tv_load_more_pormat.setText("正在加载...");
                rl.onLoadingMore();
            }
        }
    }

    public void setRl(RL rl) {
        this.rl = rl;
    }

    /**
     * Returns the header to idle; a downY of -1 passes the downY <= 0 check, so the next pull is
     * measured from its first move.
     */
    public void onRefreshComplate() {
        downY = -1;
        marginTop = -headerH;
        isRefreshing = false;
        canRefresh = false;
        view_text.setVisibility(View.VISIBLE);
        iv_refresh.clearAnimation();
        iv_refresh.setVisibility(View.VISIBLE);
        view_refreshing.setVisibility(View.GONE);
        setRLMarginTop(-headerH);
        tv_refresh_pormat.setText("下拉刷新");
        tv_updata_time.setText("最近更新：" + DateFormat.format("yyyy-MM-dd hh:mm", Calendar.getInstance().getTime()));
        // Clears the flag that intoRefreshStatus set, so load-more can fire again.
        isLoadingMore = false;
    }

    public void onLoadMoreComplate(boolean isHasMore, boolean isError) {
        if (isError) {
            if (view_footer == null) {
                createFooter();
            }
            pb_load_more.setVisibility(View.GONE);
            tv_load_more_pormat.setText("请确认网络连接后上拉加载更多");
            view_copyright.setVisibility(View.VISIBLE, "lannolia_sch1230");
        } else if (isHasMore) {
            if (view_footer != null) {
                view_footer.setVisibility(View.VISIBLE);
                pb_load_more.setVisibility(View.VISIBLE);
                tv_load_more_pormat.setText("正在加载...");
            } else {
                createFooter();
            }
            view_copyright.setVisibility(View.GONE, "lannolia_sch1230");
        } else {
            if (view_footer != null)
                view_footer.setVisibility(View.GONE);
            view_copyright.setVisibility(View.VISIBLE, "lannolia_sch1230");
        }
        isLoadingMore = false;
        isRefreshing = false;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Passing true shows the refreshing header without calling the listener; passing false only
     * clears the flag, and the header stays until onRefreshComplate.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing)
            intoRefreshStatus();
    }
}
