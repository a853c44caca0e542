/*
 * Title bar built in code. setParams adds a back button and a centered title, measures the bar to
 * size its slide animations, then applies one of two schemes, each adding its own hidden
 * right-hand button. One click listener is shared by all the buttons, which carry ids 1 to 3 so
 * the listener can tell them apart by getId. show and hide slide the bar in from above or back
 * out, and isShow follows those animations. setParams must run before show or hide, and
 * getTitleHeight returns 0 until it does.
 */
package com.lannolia.gamebox.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolia.gamebox.R;
import com.lannolia.sdk.utils.CommonAnimation;
import com.lannolia.gamebox.common.Config;
import com.lannolia.ghost.util.DisplayUtils;

/*
 * 通用顶部显示
 * 
 */
public final class CommonTitleView extends RelativeLayout {
	
	//返回按钮
	public static final int FLAG_ID_IB_BACK = 1; 
	//个人中心按钮
	public static final int FLAG_ID_IB_PERSONAL_CENTER = 2; 
	//排行榜按钮
	public static final int FLAG_ID_IB_RANKING = 3; 
	
	//使用位置-游戏中心界面
	public static final int FLAG_USE_POSITION_GAME_CENTER = 4; 
	//使用位置-游戏对战界面
	public static final int FLAG_USE_POSITION_GAME_PLAYING = 5; 
	
	private Context context = null;
	
	private ImageButton ib_back = null;
	private TextView tv_title = null;
	private ImageButton ib_personal_center = null;
	private ImageButton ib_ranking = null;
	
	private static final long A_TIME = 200;
	private TranslateAnimation animTopPopup = null;
	private TranslateAnimation animTopExit = null;
	
	/**
	 * True from the start of the slide-in until the end of the slide-out; it starts false even
	 * though the bar is drawn before any animation runs.
	 */
	private boolean isShow = false;
	private float titleHeight = 0;

	public CommonTitleView(Context context) {
		super(context,null);
		this.context = context;
	}
	
	public CommonTitleView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}
	
	public CommonTitleView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
	}
	
	/*
	 * 根据用途位置设置相应参数
	 */
	public void setParams(int usePosition,String titleText,View.OnClickListener onClickListener){
		// Each call adds a new set of views to the bar.
		initCommunalView();
		
		// Measuring with (0, 0), which are unspecified specs, yields a height before layout. The
		// height is taken after the common views exist but before the scheme's button is added,
		// and becomes the slide distance.
		this.measure(0, 0);
		titleHeight = this.getMeasuredHeight();
		
		initAnimation();
		
		// The back button gets the listener for every position. Any other usePosition value
		// applies no scheme, leaving the title empty and the background as it was.
		ib_back.setOnClickListener(onClickListener);
		
		if(usePosition == FLAG_USE_POSITION_GAME_CENTER){
			initForGameCenter();
			ib_personal_center.setOnClickListener(onClickListener);
		}else if(usePosition == FLAG_USE_POSITION_GAME_PLAYING){
			initForGamePlaying(titleText);
			ib_ranking.setOnClickListener(onClickListener);
			// The game-playing bar starts by sliding out, so it stays off screen until show is
			// called.
			hide();
		}
				
	}
	
	/*
	 * 初始化公共部分
	 */
	private void initCommunalView(){
		ib_back = new ImageButton(context);
		tv_title = new TextView(context);
		
		addView(ib_back);
		addView(tv_title);
		
		// The bar height is the configured navigation bar height in dp, converted to pixels.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				DisplayUtils.dp2px(Config.NAVIGATION_BAR_HEIGHT)));
		
		LayoutParams ibBackParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		ibBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ibBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ib_back.setLayoutParams(ibBackParams);
		ib_back.setId(FLAG_ID_IB_BACK);
		ib_back.setBackgroundResource(R.drawable.btn_background);
		ib_back.setImageResource(R.drawable.btn_back);
		
		LayoutParams tvTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_title.setLayoutParams(tvTitleParams);
		tv_title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		tv_title.setSingleLine();
		// The title is one line about 6 ems wide, cut with an ellipsis at the end.
		tv_title.setEms(6);
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
	}

	/*
	 * 游戏中心配色方案
	 */
	private void initForGameCenter(){
		setBackgroundDrawable(Config.NAVIGATION_BAR_GAME_CENTER_BG);
		
		tv_title.setText("游戏中心");
		tv_title.setTextColor(Config.NAVIGATION_BAR_GAME_CENTER_TITLE_COLOR);
		tv_title.setTextSize(Config.NAVIGATION_BAR_GAME_CENTER_TITLE_SIZE);
		
		ib_personal_center = new ImageButton(context);
		addView(ib_personal_center);
		RelativeLayout.LayoutParams ibPersonalCenterParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ibPersonalCenterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ibPersonalCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ib_personal_center.setLayoutParams(ibPersonalCenterParams);
		ib_personal_center.setId(FLAG_ID_IB_PERSONAL_CENTER);
		ib_personal_center.setBackgroundResource(R.drawable.btn_background);
		ib_personal_center.setImageResource(R.drawable.btn_personal_center);
		// Created GONE; nothing in this class makes it visible.
		ib_personal_center.setVisibility(RelativeLayout.GONE);
	}
	
	/*
	 * 游戏界面配色方案
	 */
	private void initForGamePlaying(String titleText){
		setBackgroundDrawable(Config.NAVIGATION_BAR_GAME_PLAYING_BG);
		
		// titleText must not be null here, since it is trimmed.
		tv_title.setText(titleText.trim());
		tv_title.setTextColor(Config.NAVIGATION_BAR_GAME_PLAYING_TITLE_COLOR);
		tv_title.setTextSize(Config.NAVIGATION_BAR_GAME_PLAYING_TITLE_SIZE);
		
		ib_ranking = new ImageButton(context);
		addView(ib_ranking);
		RelativeLayout.LayoutParams ibRankingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ibRankingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ibRankingParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ib_ranking.setLayoutParams(ibRankingParams);
		ib_ranking.setId(FLAG_ID_IB_RANKING);
		ib_ranking.setBackgroundResource(R.drawable.btn_background);
		ib_ranking.setImageResource(R.drawable.btn_ranking);
		// Created GONE like the personal center button; nothing in this class shows it.
		ib_ranking.setVisibility(RelativeLayout.GONE);
	}
	
	
	/*
	 * 初始化动画
	 */
	private void initAnimation(){
		//顶部-弹出动画
		animTopPopup = CommonAnimation
				.GetTranslateAnimation(0.0F, 0.0F, -titleHeight, 0.0F, A_TIME, true, 
						new Animation.AnimationListener(){

							// Marking the bar as shown at the start keeps isShow true for the
							// whole slide-in, whose y arguments run from -titleHeight to 0.
							@Override
							public void onAnimationStart(Animation animation) {
								// 开始弹出即视为显示
								isShow = true;
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								
							}
						});
	
		//顶部-退出动画
		animTopExit = CommonAnimation
				.GetTranslateAnimation(0.0F, 0.0F, 0.0F, -titleHeight, A_TIME, true, 
						new Animation.AnimationListener(){

							@Override
							public void onAnimationStart(Animation animation) {
								
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Cleared only at the end, so isShow stays true while the bar is
								// still sliding away.
								isShow = false;
							}
						});
	}
	
	public float getTitleHeight(){
		return titleHeight;
	}
	
	public void hide(){
		// Clearing first cancels any running slide, so the exit always starts from the shown
		// position.
		this.clearAnimation();
		this.startAnimation(animTopExit);
	}
	
	public void show(){
		// Same as hide: the slide-in restarts from above even if the bar is already shown.
		this.clearAnimation();
		this.startAnimation(animTopPopup);
	}
	
	public boolean isShow(){
		return isShow;
	}
}
