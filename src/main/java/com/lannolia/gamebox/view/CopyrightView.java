/*
 * Two-line centered text block in light gray that starts hidden with both lines empty. The
 * one-argument setVisibility is overridden to do nothing, so visibility changes only through the
 * two-argument form with the matching flag string, as CanRefreshScrollView uses in
 * onLoadMoreComplate.
 */
package com.lannolia.gamebox.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolia.ghost.util.DisplayUtils;

/*
 * 版权显示类
 */
public final class CopyrightView extends LinearLayout {
	//上下文
	private Context context = null;
	
	private TextView tv_line1 = null;
	private TextView tv_line2 = null;
	
	//文字颜色RGB
	private final int TEXT_COLOR_R = 204;
	private final int TEXT_COLOR_G = 204;
	private final int TEXT_COLOR_B = 204;
	
	private final int TV_LINE1_SIZE = 14;
	private final int TV_LINE2_SIZE = 12;
	
	/**
	 * Top and bottom padding in dp, converted to pixels in init.
	 */
	private final int MARGIN_TB = 10;

	public CopyrightView(Context context) {
		super(context);
		this.context = context;
		
		init();
	}
	
	/*
	 * init
	 */
	private void init(){
		//设置内部布局对齐方式
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		//设置内部布局方向
		setOrientation(LinearLayout.VERTICAL);
		
		//设置上下内边距
		setPadding(0, DisplayUtils.dp2px(MARGIN_TB), 
				0, DisplayUtils.dp2px(MARGIN_TB));
		
		tv_line1 = new TextView(context);
		tv_line1.setText("");
		tv_line1.setTextColor(Color.rgb(TEXT_COLOR_R, TEXT_COLOR_G, TEXT_COLOR_B));
		tv_line1.setTextSize(TV_LINE1_SIZE);
		tv_line1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		addView(tv_line1);
		
		tv_line2 = new TextView(context);
		tv_line2.setText("");
		tv_line2.setTextColor(Color.rgb(TEXT_COLOR_R, TEXT_COLOR_G, TEXT_COLOR_B));
		tv_line2.setTextSize(TV_LINE2_SIZE);
		tv_line2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		addView(tv_line2);
		
		// Uses the flagged overload because the plain overload does nothing.
		setVisibility(View.GONE, "lannolia_sch1230");
	}

	/*
	 * 重写父类，不允许外部操作
	 */
	@Override
	public void setVisibility(int visibility) {
		
	}
	
	/*
	 * 内部操作显示-gone
	 */
	public void setVisibility(int visibility,String flag){
		// Any other flag, including null, is ignored without effect.
		if("lannolia_sch1230".equals(flag)){
			super.setVisibility(visibility);
		}
	}
}
