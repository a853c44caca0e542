/*
 * Builds a title bar in code: a RelativeLayout holding a back button on the left and a centred
 * title. Construction only keeps the context, and nothing is shown until setParams runs. setParams
 * stores the click listener and title, builds the shared views, then calls initPrivateView.
 * Subclasses override that hook to add and restyle views once the shared ones exist.
 */
package com.lannolia.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolia.sdk.R;

/**
 * Description : this class is used to show the titlebar
 */
public class CommonTitleView extends FrameLayout {
	public static final int FLAG_ID_IB_BACK = 1;
	protected Context context = null;
	protected RelativeLayout parentLayout = null;
	private ImageButton mBackButton = null;
	protected TextView mTitleView = null;
	/**
	 * Stored for subclasses to attach to their own views; the back button does not use it.
	 */
	protected OnClickListener mClickListener = null;
	private String mTitleContent = null;
	protected float titleHeight = 0f;

	/** 创建一个title
	 * @param context
	 * @param attrs
	 */
	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** 创建一个title
	 * @param context
	 */
	public CommonTitleView(Context context) {
		super(context, null);
		this.context = context;
	}

	/** 创建一个titlebar，次方法可以自定义属性
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/** 设置title的属性
	 * @param title
	 * @param clickListener
	 */
	public void setParams(String title, OnClickListener clickListener) {
		mClickListener = clickListener;
		// A null or empty title falls back to the built-in default text.
		mTitleContent = TextUtils.isEmpty(title) ? "示例小游戏" : title;
		/* communal view */
		initCommunalView();
		/* private view */
		initPrivateView();
	}

	/** init communal view */
	private void initCommunalView() {
		this.setBackgroundResource(R.color.common_titlebar_bg);

		/** parent layout */
		parentLayout = new RelativeLayout(context);
		LayoutParams parentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// parentLayout fills this view, so the rules below place children relative to the whole
		// bar.
		addView(parentLayout, parentParams);
		/** end parent */

		/** back 返回按钮 */
		mBackButton = new ImageButton(getContext());
		mBackButton.setId(FLAG_ID_IB_BACK);
		mBackButton.setImageResource(R.drawable.mrq_btn_back);
		mBackButton.setBackgroundResource(R.drawable.mrq_selector_btn_background);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The click handler casts context to Activity, so the view must be created with an
		// Activity context or a tap on back throws ClassCastException.
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		parentLayout.addView(mBackButton, backParams);
		/** end back */

		/** title 标题 */
		mTitleView = new TextView(getContext());
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setSingleLine(true);
		// Fixing both ems and max ems at 6 keeps the title width steady; with a single line and
		// end ellipsis, longer titles are cut off with an ellipsis.
		mTitleView.setEms(6);
		mTitleView.setMaxEms(6);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		parentLayout.addView(mTitleView, titleParams);
		mTitleView.setText(mTitleContent);
		mTitleView.setTextSize(getResources().getDimension(R.dimen.common_titlebar_text));
		mTitleView.setTextColor(getResources().getColor(R.color.common_titlebar_text));
		/** end title */
	}

	/** 初始化私有属性，交给子类重写*/
	protected void initPrivateView() {}
}
