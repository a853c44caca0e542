/*
 * Extends the shared title bar with its own colours and a right-hand menu button. The base
 * setParams builds the common views and then calls initPrivateView, so parentLayout, mTitleView
 * and mClickListener are ready there. The popup menu is built lazily on the first showMenu and
 * refilled from the locally stored user each time it opens. Its user row and clear-cache row, like
 * the menu button, report clicks to the same listener, which can tell them apart by id.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.utils.VolleyUtil;

/**
 * Description : this class is used to show the titlebar
 */
public final class CommonTitleNoAnimView extends CommonTitleView {
	/**
	 * The ids 2, 3 and 4 differ from the base FLAG_ID_IB_BACK of 1, so one click listener can
	 * branch on getId to learn which control was pressed.
	 */
	public static final int FLAG_ID_MENU = 2;
	public static final int FLAG_ID_CLEAN_CACHE = 3;
	public static final int FLAG_ID_USER = 4;
	private ImageButton mIBtnMenu = null;
	private PopupWindow menu = null;
	private ImageView userIcon = null;
	private TextView userInfo = null;
	private TextView cleanCache = null;

	/** 创建一个title
	 * @param context
	 * @param attrs
	 */
	public CommonTitleNoAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 创建一个title
	 * @param context
	 */
	public CommonTitleNoAnimView(Context context) {
		super(context);
	}

	/** 创建一个titlebar，次方法可以自定义属性
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CommonTitleNoAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/* (non-Javadoc)
	 * @see com.lannolia.sdk.view.CommonTitleView#initPrivateView()
	 */
	@Override protected void initPrivateView() {
		// Runs after the base class has set its own background and title style, so these calls
		// replace them.
		this.setBackgroundResource(R.color.game_center_titlebar_bg);
		mTitleView.setTextSize(getResources().getDimension(R.dimen.game_center_titlebar_text));
		mTitleView.setTextColor(getResources().
				getColor(R.color.game_center_titlebar_text));

		/** menu 菜单 */
		mIBtnMenu = new ImageButton(getContext());
		mIBtnMenu.setId(FLAG_ID_MENU);
		mIBtnMenu.setImageResource(R.drawable.mrq_btn_personal_center);
		mIBtnMenu.setBackgroundResource(R.drawable.mrq_selector_btn_background);
		RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		userParams.addRule(RelativeLayout.CENTER_VERTICAL);
		parentLayout.addView(mIBtnMenu, userParams);
		mIBtnMenu.setOnClickListener(mClickListener);
		/** end menu */
	}

	/**
	 * Refilling the data on every call keeps the name and icon current if the stored user changes
	 * between openings.
	 */
	public void showMenu() {
		if(this.menu == null) {
			initMenu();
		}
		setMenuData();
		// 设置好参数之后再show
		menu.showAsDropDown(mIBtnMenu);
	}

	public void dismissMenu() {
		if (null != menu) {
			menu.dismiss();
		}
	}

	/**
	 * Needs initMenu to have run, since it writes into userIcon and userInfo, and showMenu ensures
	 * this. A platform value of 1 puts a guest label and a line break before the nickname; any
	 * other value shows the nickname alone.
	 */
	private void setMenuData() {
		/* user信息 */
		String info = "";
		User user = UserUtils.getLocalUser(context);
		
		if(user.getPlatform() == 1){
			info = String.format("游客（未登录）\n%s", user.getNickName());
		}else{
			info = user.getNickName();
		}
		
		// The same default drawable serves as the placeholder while loading and as the image on
		// error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				userIcon, 
				R.drawable.mrq_game_icon_default, 
				R.drawable.mrq_game_icon_default);
		ImageLoader loader = VolleyUtil.getImageLoader(context);
		loader.get(user.getIcon(), listener);
		userInfo.setText(info);
	}

	private void initMenu() {
		/* menu */
		menu = new PopupWindow(context);
		menu.setWidth(DisplayUtils.dp2px(150));
		menu.setHeight(DisplayUtils.dp2px(85));
		// With outside touches enabled and a background drawable set, a tap outside the popup
		// dismisses it; the transparent drawable lets only the rows show.
		menu.setOutsideTouchable(true);
		menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int padding = DisplayUtils.dp2px(5);
		/* root layout */
		LinearLayout layout =  new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		/* user layout start */
		LinearLayout userLayout = new LinearLayout(context);
		userLayout.setId(FLAG_ID_USER);
		userLayout.setGravity(Gravity.CENTER_VERTICAL);
		userLayout.setPadding(padding, padding, padding, padding);
		userLayout.setBackgroundResource(R.drawable.mrq_selector_corners_stroke_bg);
		userLayout.setOnClickListener(mClickListener);
		layout.addView(userLayout);
		// user icon
		int size = DisplayUtils.dp2px(30);
		userIcon = new ImageView(context); 
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				size, size);
		userIcon.setLayoutParams(iconParams);
		userLayout.addView(userIcon);
		// user info
		userInfo = new TextView(context);
		userInfo.setSingleLine();
		userInfo.setEllipsize(TextUtils.TruncateAt.END);
		userInfo.setTextColor(getResources().getColor(R.color.color_333333));
		userInfo.setPadding(padding, 0, 0, 0);
		android.widget.LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userLayout.addView(userInfo, textparams);
		/* user layout end*/
		
		/* cleanCache layout  start*/
		cleanCache = new TextView(context);
		cleanCache.setId(FLAG_ID_CLEAN_CACHE);
		cleanCache.setText("清理缓存");
		cleanCache.setGravity(Gravity.CENTER_VERTICAL);
		cleanCache.setTextColor(getResources().getColor(R.color.color_333333));
		cleanCache.setPadding(padding, padding, padding, padding);
		cleanCache.setBackgroundResource(R.drawable.mrq_selector_corners_stroke_bg);
		// Measuring with spec 0, which is MeasureSpec.UNSPECIFIED, gives the user row its natural
		// height before layout, and the clear-cache row reuses that height so both rows are
		// equally tall.
		userLayout.measure(0, 0);
		textparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, userLayout.getMeasuredHeight());
		// The top margin is half the padding by integer division, so a padding of 15 px gives a 7
		// px gap between the rows.
		textparams.setMargins(0, padding/2, 0, 0);
		cleanCache.setOnClickListener(mClickListener);
		layout.addView(cleanCache, textparams);
		
		menu.setContentView(layout);
	}
	
}
