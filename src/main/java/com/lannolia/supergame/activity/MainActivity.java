/*
 * Hosts three tab screens in one ViewPager by running each as an embedded activity through the
 * group's LocalActivityManager and putting its decor view into a FrameLayout page. A tap on the
 * bottom RadioGroup goes through onCheckedChanged, which starts that tab's activity, moves the
 * pager and repaints the three buttons. A swipe goes the other way: onPageSelected stores the
 * page, and when scrolling goes idle the matching button is checked, which in turn runs
 * onCheckedChanged. The activity also forces an action bar overflow menu that shows icons, handles
 * a cache-clean item, passes Back to the tab activity on screen, and pairs analytics and push
 * calls with pause and resume.
 */
package com.lannolia.supergame.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.utils.DataCleanUtil;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.supergame.R;
import com.lannolia.supergame.adapter.ViewPagerAdapter;
import com.lannolia.supergame.constant.UmengGameBoxConstant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面ActivityGroup
 *   此Activity包括ViewPager的所有view
 */
public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<FrameLayout> activityContainers;
	/**
	 * Last page reported by onPageSelected. It is read only when scrolling settles, so a tab is
	 * checked once per swipe and not for every page passed on the way.
	 */
	private int selectedPosition;
	
	private RadioButton gameButton, typeButton, playedButton;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		forceShowActionBarOverflowMenu();
		initView();
		// Loads the first tab directly. The listener was attached in initView after the layout was
		// inflated, so no change event has fired yet, and without this call page 0 would stay
		// empty.
		onCheckedChanged(radioGroup, R.id.main_tab_gamecenter);
		
		//友盟自动更新
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
	}

	//初始化三个页面容器及底部导航
	private void initView() {
		activityContainers = new ArrayList<FrameLayout>();
		// Exactly three containers. Their indices 0..2 are the positions hard-coded in
		// onCheckedChanged and onPageScrollStateChanged.
		for (int i = 0, count = 3; i < count; i++) {
			FrameLayout container = new FrameLayout(this);
			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activityContainers.add(container);
		}

		viewPager = (ViewPager) findViewById(R.id.activity_container);
		// The adapter holds this same list, so filling a container later in toggleActivity changes
		// a page's content without any call to the adapter.
		viewPager.setAdapter(new ViewPagerAdapter(activityContainers));
		viewPager.addOnPageChangeListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		gameButton = (RadioButton) findViewById(R.id.main_tab_gamecenter);
		typeButton = (RadioButton) findViewById(R.id.main_tab_type);
		playedButton = (RadioButton) findViewById(R.id.main_tab_played);

		radioGroup.setOnCheckedChangeListener(this);
	}

	//底部导航切换
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (checkedId) {
		case R.id.main_tab_gamecenter:
			intent.setClass(this, GameCenterActivity.class);
			// The id string is the key the LocalActivityManager keeps the embedded activity under.
			// Each tab uses its own fixed id.
			toggleActivity(0, "gamecenter", intent);
			selectGameItem();
			break;
		case R.id.main_tab_type:
			intent.setClass(this, GameCategoryActivity.class);
			toggleActivity(1, "gametype", intent);
			selectTypeItem();
			break;
		case R.id.main_tab_played:
			intent.setClass(this, GamePlayedActivity.class);
			toggleActivity(2, "gameplayed", intent);
			selectplayedItem();
			break;

		default:
			break;
		}
	}
	
	//切换Activity
	private void toggleActivity(int position, String id, Intent intent) {
		// Emptying the container first keeps one decor view per page. It also detaches a decor
		// view that is being shown again, because addView throws for a child that still has a
		// parent.
		activityContainers.get(position).removeAllViews();
		activityContainers.get(position).addView(getLocalActivityManager().startActivity(id, intent).getDecorView());
		// Moving the pager ends in SCROLL_STATE_IDLE, which runs onPageScrollStateChanged and
		// checks the tab for the page now shown (no new start when it is already checked).
		viewPager.setCurrentItem(position);

	}
	
	//切换底部按钮的选中状态
	private void selectGameItem() {
		// Each select method sets all three buttons: the chosen one blue with its selected icon,
		// the other two grey with normal icons. This way nothing from the previous tab's look is
		// left behind.
		gameButton.setTextColor(Color.parseColor("#0092f1"));
		Drawable myImage = getResources().getDrawable(R.mipmap.btn_game_selected);
		gameButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		typeButton.setTextColor(Color.parseColor("#6c7c8c"));
		myImage = getResources().getDrawable(R.mipmap.btn_category_normal);
		typeButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		playedButton.setTextColor(Color.parseColor("#6c7c8c"));
		myImage = getResources().getDrawable(R.mipmap.btn_history_normal);
		playedButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
	}
	
	private void selectTypeItem() {
		gameButton.setTextColor(Color.parseColor("#6c7c8c"));
		Drawable myImage = getResources().getDrawable(R.mipmap.btn_game_normal);
		gameButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		typeButton.setTextColor(Color.parseColor("#0092f1"));
		myImage = getResources().getDrawable(R.mipmap.btn_category_selected);
		typeButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		playedButton.setTextColor(Color.parseColor("#6c7c8c"));
		myImage = getResources().getDrawable(R.mipmap.btn_history_normal);
		playedButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
	}
	
	private void selectplayedItem() {
		gameButton.setTextColor(Color.parseColor("#6c7c8c"));
		Drawable myImage = getResources().getDrawable(R.mipmap.btn_game_normal);
		gameButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		typeButton.setTextColor(Color.parseColor("#6c7c8c"));
		myImage = getResources().getDrawable(R.mipmap.btn_category_normal);
		typeButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
		
		playedButton.setTextColor(Color.parseColor("#0092f1"));
		myImage = getResources().getDrawable(R.mipmap.btn_history_selected);
		playedButton.setCompoundDrawablesWithIntrinsicBounds(null, myImage, null, null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectedPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		 //当viewPager切换页面的时候，更新底部导航的选中状态
		 if (state == ViewPager.SCROLL_STATE_IDLE) {
			// setChecked fires onCheckedChanged, which restarts the page's activity and calls
			// setCurrentItem for the page already shown.
			if (selectedPosition == 0) {
				gameButton.setChecked(true);
			} else if (selectedPosition == 1) {
				typeButton.setChecked(true);
			} else if (selectedPosition == 2) {
				playedButton.setChecked(true);
			}
		 }
	}
	
	//显示右上角的点点点
	private void forceShowActionBarOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // sHasPermanentMenuKey is a private static field. Setting it to false makes
            // ViewConfiguration report no hardware menu key, so the action bar shows its overflow
            // button. Any reflection failure is printed and the default behaviour stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled, so it is not passed on to the superclass.
		if (item.getItemId() == R.id.action_clean_cache) {
			DataCleanUtil.cleanWebViewCache(MainActivity.this);
			ToastUtil.toastShort(MainActivity.this, "清理完成");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//显示menu的图标
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR
				&& menu != null) {
			// Only a menu whose class is named MenuBuilder goes on to the reflective call. Each
			// time such an overflow opens, it is also logged and counted in statistics.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				Logger.showI("点击更多");
				UmengGameBoxConstant.sendStatistics(this, "more", "点击更多");
				try {
					// Called by reflection because the method is hidden; passing true makes the
					// overflow items draw their icons. Failures are only printed, and the items
					// then show as text only.
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return super.onMenuOpened(featureId, menu);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume calls are paired, so the analytics and push sessions close and reopen
		// together with this activity.
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onBackPressed() {
		// The superclass is not called. Back goes to whichever embedded tab activity is current,
		// and that activity decides what happens.
		getCurrentActivity().onBackPressed();
	}
	
}
