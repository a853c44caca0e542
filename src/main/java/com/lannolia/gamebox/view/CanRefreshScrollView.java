/*
 * Pull-to-refresh and load-more scroll container: every child added through addView lands in one
 * vertical LinearLayout, whose first child is an inflated header kept out of view by a negative
 * top margin. Touch moves drag that margin toward zero and arm a refresh once the header is fully
 * shown. Lifting the finger then calls intoRefreshStatus and the RL listener's onRefreshInfo, and
 * the host answers with onRefreshComplate. Scrolling near the bottom lazily builds a footer and
 * calls onLoadingMore, which the host answers with onLoadMoreComplate. The flags canRefresh,
 * isRefreshing and isLoadingMore are shared by these paths and block each other's triggers.
 */
package com.lannolia.gamebox.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannolia.gamebox.R;
import com.lannolia.ghost.util.DisplayUtils;

import java.util.Calendar;

/*
 * 下拉刷新控件
 * 
 */
public class CanRefreshScrollView extends ScrollView {
	private Context context = null;	//上下文
	
	private LinearLayout allViewParent = null; //所有的view的父布局
	
	/**
	 * Scaled in init by screen width over 320: a 720 px wide screen gives 50*720/320 = 112 px.
	 * Both the header height and every collapsed margin use the scaled value.
	 */
	private int headerH = 50; //顶部刷新布局高度
	
	private View view_header = null; //顶部刷新布局
	private LinearLayout.LayoutParams rlParams = null; //顶部刷新布局参数
	private ImageView iv_refresh = null; //顶部刷新img
	private View view_text = null; //下拉刷新text父布局
	private TextView tv_refresh_pormat = null; //下拉刷新text
	private TextView tv_updata_time = null; //最近更新时间text
	private View view_refreshing = null; 
	
	private float downY = 0.0f; //down y
	private float preY = 0.0f; //pre y
	/**
	 * Starts from the unscaled 50; createHeader overwrites it with the scaled -headerH before any
	 * touch arrives.
	 */
	private int marginTop = -headerH; //marginTop
	
	private boolean canRefresh = false; //是否可刷新
	private boolean isRefreshing = false; //是否正在刷新中
	
	private RotateAnimation animation = null; //动画
	private RotateAnimation reverseAnimation = null; //返回动画
	
	private RL rl = null; //RefreashListener
	
	private boolean isLoadingMore = false;
	private View view_footer = null;
	private ProgressBar pb_load_more = null;
	private TextView tv_load_more_pormat = null;
	public CopyrightView view_copyright = null;
	
	public CanRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CanRefreshScrollView(Context context) {
		super(context);
		init(context);
	}
	
	public CanRefreshScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Order matters here: headerH must be scaled before createHeader builds the header params, and
	 * allViewParent must exist before createHeader, because the overridden addView forwards into
	 * it.
	 */
	private void init(Context context){
		//保存上下文
		this.context = context;
		
		//展现内部填满ScrollView
		setFillViewport(true);
		
		//自适应分辨率
		headerH = headerH * DisplayUtils.SCREEN_WIDTH_PIXELS/320;
		
		//设置永远不显示边缘阴影
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		
		//创建并初始化所有的view的父布局
		allViewParent = new LinearLayout(context);
		
		//水平居中
		allViewParent.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//设置父布局视图方向为垂直方向
		allViewParent.setOrientation(LinearLayout.VERTICAL);
		
		//添加父布局
		super.addView(allViewParent);
		
		//创建并初始化头部刷新布局
		createHeader();
		
		//初始化动画
		initAnimation();
		
		// Created but not attached to any parent here; the public field lets the host place it,
		// and onLoadMoreComplate toggles its visibility.
		view_copyright = new CopyrightView(context);
	}
	
	private void initAnimation(){
		//点击头部刷新动画
		animation = new RotateAnimation(0.0f, -180.0f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		//设置插值器
		animation.setInterpolator(new LinearInterpolator());
		//设置持续时间
		animation.setDuration(250);
		//设置执行完后是否继续保持
		animation.setFillAfter(true);
		
		//返回刷新时动画
		reverseAnimation = new RotateAnimation(-180.0f, 0.0f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		//设置插值器
		reverseAnimation.setInterpolator(new LinearInterpolator());
		//设置持续的时间
		reverseAnimation.setDuration(200);
		//设置执行完后是否继续保持
		reverseAnimation.setFillAfter(true);
		
	}
	
	/*
	 * 创建前层刷新布局的容器
	 */
	private void createHeader() {
		//获得下拉刷新view
		view_header = inflate(context,R.layout.pull_to_refresh,null);
		
		//创建并初始化下拉刷新规格
		rlParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,headerH);
		
		//第一次默认不可见
		setRLMarginTop(-headerH);
		
		//添加到allViewParent上
		addView(view_header);
		
		iv_refresh = (ImageView) view_header.findViewById(R.id.iv_refresh);
		view_text = view_header.findViewById(R.id.ll_refresh_pormat);
		tv_refresh_pormat = (TextView) view_header.findViewById(R.id.tv_refresh_pormat);
		tv_refresh_pormat.setText("下拉刷新");
		tv_updata_time = (TextView) view_header.findViewById(R.id.tv_updata_time);
		// hh is the 12-hour field, so the update time is shown without AM or PM.
		tv_updata_time.setText("最近更新："+DateFormat.format(
				"yyyy-MM-dd hh:mm", Calendar.getInstance().getTime()));
		view_refreshing = view_header.findViewById(R.id.ll_refreshing);
	}
	
	/*
	 * 创建底部加载更多布局容器
	 */
	private void createFooter() {
		// Inflated only on the first scroll. It needs a LinearLayout with id ll_footer among the
		// content added through addView, because that is where the footer is placed.
		if(view_footer == null){
			view_footer = inflate(context,R.layout.pull_to_load_more,null);
			((LinearLayout)findViewById(R.id.ll_footer)).addView(view_footer);
			pb_load_more = (ProgressBar) view_footer.findViewById(R.id.pb_load_more);
			tv_load_more_pormat = (TextView) view_footer.findViewById(R.id.tv_load_more_pormat);
		}
		
		// Runs on every scroll, so the footer text returns to the loading prompt each time
		// onScrollChanged fires, including after a failure message.
		tv_load_more_pormat.setText("正在加载...");
	}
	
	/*
	 * 重写addView,将自定义控件添加到allViewParent中
	 */
	@Override
	public void addView(View child) {
		// The header was added through this override first, so it stays above all content added
		// later.
		allViewParent.addView(child);
	}
	
	/*
	 * 重写addView,将自定义控件添加到allViewParent中
	 */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// Same routing for the params overload; other ScrollView addView overloads are not
		// overridden.
		allViewParent.addView(child,params);
	}
	
	/*
	 * 当触摸时会间断的调用onTouchEvent方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The base ScrollView handles the scrolling first. Returning true afterwards keeps the
		// rest of the gesture coming here, whatever the base returned.
		super.onTouchEvent(e);
		
		//获取当前触摸动作
		switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(e);
			break;
		case MotionEvent.ACTION_UP:
			actionUp();
			break;
		}
		
		return true;
	}
	
	/*
	 * 松开手指
	 */
	private void actionUp() {
		// Clearing both anchors makes the first move of the next gesture start a fresh measurement
		// in actionMove.
		downY = 0;
		preY = 0;
		
		// When armed, the header is pinned fully open and control passes to the listener, so setRl
		// must have been called first. Otherwise, unless a refresh or load is in progress, the
		// header slides back out of view.
		if(canRefresh){
			//执行刷新操作
			intoRefreshStatus();
			refresh();
			
		} else if(!canRefresh && !isRefreshing){
			//恢复状态
			setRLMarginTop(-headerH);
		}
	}
	
	/*
	 * 刷新操作
	 */
	public void intoRefreshStatus(){
		// Setting isLoadingMore stops onScrollChanged from starting a load-more while the refresh
		// runs; onRefreshComplate clears it. isRefreshing is left unchanged here.
		canRefresh = false;
		setRLMarginTop(0);
		view_text.setVisibility(View.GONE);
		iv_refresh.clearAnimation();
		iv_refresh.setVisibility(View.GONE);
		view_refreshing.setVisibility(View.VISIBLE);
		if(tv_load_more_pormat	!= null){
			tv_load_more_pormat.setText("正在加载...");
		}
		isLoadingMore = true;
	}
	
	/*
	 * 执行操作，由外部自己实现
	 */
	public void refresh(){
		rl.onRefreshInfo();
	}
	
	/*
	 * 手指移动时
	 */
	private void actionMove(MotionEvent e) {
		// Reacts only to moves of more than 1 pixel from the last y, or to the first move of a
		// gesture (preY 0). It ignores moves while the content is scrolled down and the finger is
		// not moving up, so the header only drags out from the very top.
		if((preY + 1 < e.getY() || preY - 1 > e.getY() || (preY == 0)) &&   //浮动垂直上下浮动1个像素，preY解决ScrollView bug
				!(getScrollY() > 0 && preY <= e.getY())){ //ScrollView不允许有任何滚动
			if(downY <= 0){
				downY = e.getY();
			}
			
			// Only downward drags past the anchor move the header, and never while isRefreshing is
			// set.
			if(downY < e.getY() && !isRefreshing){
				
				// Once armed, moving the anchor to y - headerH keeps the margin at y - downY -
				// headerH = 0, so the header stays fully shown instead of stretching further.
				if(canRefresh && preY < e.getY()) { //解决ScrollView bug
					downY = e.getY() - headerH;
				}
				
				if(preY < e.getY()){
					// The margin grows one pixel per pixel dragged. With headerH 112 and downY
					// 300, y 350 gives -62 and y 412 gives 0, which arms the refresh just below.
					setRLMarginTop((int)(e.getY() - downY - headerH));
				}
				
				if(marginTop >= 0 && !canRefresh){
					canRefresh = true;
					iv_refresh.startAnimation(animation);
					tv_refresh_pormat.setText("松手刷新");
				} else if((marginTop < 0 || preY > e.getY()) && canRefresh){
					// An upward move resets only the field, not the layout params, so the header
					// keeps its drawn position until the next setRLMarginTop.
					if(preY > e.getY()){
						marginTop = -headerH;
					}
					canRefresh = false;
					iv_refresh.startAnimation(reverseAnimation);
					tv_refresh_pormat.setText("下拉刷新");
				}
			}
			preY = e.getY();
		}
			
	}
	
	/**
	 * Keeps the marginTop field and the header layout in step; the arming test in actionMove reads
	 * the field.
	 */
	private void setRLMarginTop(int marginTop){
		this.marginTop = marginTop;
		rlParams.setMargins(0, marginTop, 0, 0);
		view_header.setLayoutParams(rlParams);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		createFooter();
		// Bottom test: with a scroll range of 3000, a view height of 1000 and a 100 px footer, it
		// passes once scrollY reaches 1900.
		if(getScrollY() + getHeight() >= computeVerticalScrollRange() - view_footer.getHeight()){
			// Also needs no load or refresh in progress, content taller than the screen, and a
			// visible footer, so hiding the footer in onLoadMoreComplate stops further loads.
			// Setting isRefreshing blocks pull-down until onLoadMoreComplate clears it.
			if(!isLoadingMore && allViewParent.getHeight() > DisplayUtils.SCREEN_HEIGHT_PIXELS
					&& view_footer.getVisibility() == VISIBLE){
				isLoadingMore = true;
				isRefreshing = true;
				view_footer.setVisibility(VISIBLE);
				pb_load_more.setVisibility(View.VISIBLE);
				tv_load_more_pormat.setText("正在加载...");
				rl.onLoadingMore();
			}
		}
	}

	/*
	 * 设置RefrshLintener
	 */
	public void setRl(RL rl) {
		this.rl = rl;
	}
	
	/*
	 * 刷新完毕
	 */
	public void onRefreshComplate(){
		// -1 makes actionMove take the y of the next move as a new anchor.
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
		tv_updata_time.setText("最近更新："+DateFormat.format(
				"yyyy-MM-dd hh:mm", Calendar.getInstance().getTime()));
		isLoadingMore = false;
	}
	
	public void onLoadMoreComplate(boolean hasMore,boolean isFail){
		if(isFail){
			pb_load_more.setVisibility(View.GONE);
			tv_load_more_pormat.setText("请确认网络连接后上拉加载更多");
			view_copyright.setVisibility(View.VISIBLE, "lannolia_sch1230");
		} else	if(hasMore){
			if(view_footer != null){
				view_footer.setVisibility(View.VISIBLE);
				pb_load_more.setVisibility(View.VISIBLE);
				tv_load_more_pormat.setText("正在加载...");
			}
			view_copyright.setVisibility(View.GONE, "lannolia_sch1230");
		}else{
			if(view_footer != null){
				view_footer.setVisibility(View.GONE);
			}
			view_copyright.setVisibility(View.VISIBLE, "lannolia_sch1230");
		}
		
		isLoadingMore = false;
		isRefreshing = false;
	}
	
	/*
	 * 刷新接口
	 */
	public interface RL{
		/*
		 * 刷新信息
		 */
		public void onRefreshInfo();
		
		public void onLoadingMore();
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	/**
	 * Setting this from outside blocks header dragging in actionMove and the header collapse in
	 * actionUp.
	 */
	public void setRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
	}
}
