/*
 * A full-screen popup advertising a game. The constructor inflates the layout, hides and disables
 * the add-to-desktop radio button, starts loading the advert image and wires the click listeners.
 * The image comes from the GamePreload's popup URL through Volley. showAD swaps in another
 * GamePreload and reloads the image without showing the window itself. Close dismisses the popup
 * and notifies the callback, and start play hands the current GamePreload to it.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.utils.VolleyUtil;

public class PopupAD extends PopupWindow implements View.OnClickListener{
	/**Context*/
	private Context context = null;
	private View rootView = null;
	private ImageView ivIconAD = null;
	private ImageButton ibClose = null;
	private ImageButton ibStartPlay = null;
	private RadioButton rbAddDesktopNo = null;
	/** 启动参数 */
	private GamePreload gamePreload = null;
	private PopupADCallBack callBack = null;
	
	/**
	 * 
	 * @param context
	 * @param gamePreload
	 * @param callBack
	 */
	public PopupAD(Context context, GamePreload gamePreload, PopupADCallBack callBack) {
		this.context = context;
		this.gamePreload = gamePreload;
		this.callBack = callBack;
		// Focusable lets the popup receive key events such as back while it is shown.
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		init();
		setViewParams();
	}
	
	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.mrq_recommend_game_ad, null);
		setContentView(rootView);
		ivIconAD = (ImageView) rootView.findViewById(R.id.iv_icon_ad);
		ibClose = (ImageButton) rootView.findViewById(R.id.ib_close);
		ibStartPlay = (ImageButton) rootView.findViewById(R.id.ib_start_play);
		rbAddDesktopNo = (RadioButton) rootView.findViewById(R.id.rb_add_desktop_no);
		rbAddDesktopNo.setVisibility(View.INVISIBLE);
		rbAddDesktopNo.setEnabled(false);
	}
	
	private void setViewParams() {
		setADImage();
		ibClose.setOnClickListener(this);
		ibStartPlay.setOnClickListener(this);
		rbAddDesktopNo.setOnClickListener(this);
	}
	
	private void setADImage() {
		ImageLoader loader = VolleyUtil.getImageLoader(context);
		// On error the default advert drawable is set instead; on success the bitmap becomes the
		// background of ivIconAD.
		loader.get(gamePreload.getPopup(), new ImageLoader.ImageListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ivIconAD.setBackgroundResource(R.drawable.mrq_icon_ad_default);
			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				ivIconAD.setBackgroundDrawable(new BitmapDrawable(context.getResources(), response.getBitmap()));
				// Posted so it runs after layout, when the view's bounds are known. The shorter
				// side is stretched to the longer one to make the image square: bounds of 300 by
				// 200 set the height to 300, and equal sides leave the params untouched.
				ivIconAD.post(new Runnable() {

					@Override
					public void run() {
						ViewGroup.LayoutParams params = ivIconAD.getLayoutParams();
						int width = ivIconAD.getRight() - ivIconAD.getLeft();
						int height = ivIconAD.getBottom() - ivIconAD.getTop();
						if(width > height) {
							params.height = width;
						} else if(width < height) {
							params.width = height;
						} else {
							return;
						}
						ivIconAD.setLayoutParams(params);
					}
					
				});
				
			}
		});
	}

	
	
	/**
	 * @param gamePreload
	 */
	public void showAD(GamePreload gamePreload) {
		this.gamePreload = gamePreload;
		setADImage();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// callBack is used without a null check, so a callback must be supplied before any button
		// is tapped.
		if(v == ibClose) {
			dismiss();
			callBack.onClose();
		} else if(v == ibStartPlay) {
			// GamePreload is passed where a Game is expected, so it is a Game subtype; the popup
			// stays open here.
			callBack.onStartPlay(gamePreload);
		} else if(v == rbAddDesktopNo) {
			rbAddDesktopNo.setSelected(!rbAddDesktopNo.isSelected());
		}
		
	}

	public interface PopupADCallBack {
		/**
		 * 点击开始游戏
		 */
		void onStartPlay(Game game);

		void onClose();
	}
}
