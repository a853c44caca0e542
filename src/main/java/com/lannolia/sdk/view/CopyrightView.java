package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolia.ghost.util.DisplayUtils;

public final class CopyrightView extends LinearLayout {
	/**版权方*/
	public static final String COPYRIGHT_1 = "示例游戏 商务合作 bd@demo.example";
	/**版权所有*/
	public static final String COPYRIGHT_2 = "Copyright © 2015 All rights reserved.";
	/**Context*/
	private Context context = null;
	private TextView tv_line1 = null;
	private TextView tv_line2 = null;
	/**颜色*/
	private final int TEXT_COLOR_R = 0xcc;
	private final int TEXT_COLOR_G = 0xcc;
	private final int TEXT_COLOR_B = 0xcc;
	private final int TV_LINE1_SIZE = 14;
	private final int TV_LINE2_SIZE = 12;
	private final int MARGIN_TB = 10;

	/**
	 * @param context
	 */
	public CopyrightView(Context context) {
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CopyrightView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CopyrightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		// MARGIN_TB of 10 is converted to pixels through dp2px and applied as top and bottom
		// padding, not margin.
		setPadding(0, DisplayUtils.dp2px(MARGIN_TB), 0, DisplayUtils.dp2px(MARGIN_TB));

		tv_line1 = new TextView(context);
		tv_line1.setText(COPYRIGHT_1);
		tv_line1.setTextColor(Color.rgb(TEXT_COLOR_R , TEXT_COLOR_G , TEXT_COLOR_B));
		tv_line1.setTextSize(TV_LINE1_SIZE);
		tv_line1.setGravity(Gravity.CENTER);

		tv_line2 = new TextView(context);
		tv_line2.setText(COPYRIGHT_2);
		tv_line2.setTextColor(Color.rgb(TEXT_COLOR_R , TEXT_COLOR_G , TEXT_COLOR_B));
		tv_line2.setTextSize(TV_LINE2_SIZE);
		tv_line2.setGravity(Gravity.CENTER);

		addView(tv_line1);
		addView(tv_line2);

		// Hidden with GONE, so the view takes no layout space until a caller passes the flag.
		setVisibility(View.GONE, "lannolia_sch1230");
	}

	/* (non-Javadoc)
	 * @see android.view.View#setVisibility(int)
	 */
	// visibility can only be changed through setVisibility(int, String)
	@Override
	public void setVisibility(int visibility) {
		return;
	}
	
	/**
	 * @param visibility
	 */
	public void setVisibility(int visibility, String flag) {
		// Any other flag, including null, leaves visibility unchanged; equals is called on the
		// literal, so a null flag cannot throw.
		if("lannolia_sch1230".equals(flag)){
			super.setVisibility(visibility);
		}
	}
}
