/*
 * Shows and edits the current user's profile. onCreate builds the views, the photo sheet, the
 * nickname dialog and the slide animations, then loads the user through UserService. On success it
 * chains into showUser and showUserCallback, which stores the user locally and fills the name,
 * icon, identity tip and a player or tourist fragment. A new icon is picked from the bottom sheet
 * through CropImage, comes back in onActivityResult and is uploaded. The nickname is edited in a
 * reused dialog and saved through updateUser. mUser is the shared state the update methods read,
 * so they rely on the load having finished.
 */
package com.lannolia.sdk.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.entity.util.UserUtils;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.UserService;
import com.lannolia.sdk.utils.CommonAnimation;
import com.lannolia.sdk.utils.CropImage;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.sdk.view.CommonTitleView;

/**
 * 个人中心页
 * 
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Null until initUser reports success or error; updateUserIcon, updateUser and
	 * updateUserIconView all read it.
	 */
	private User mUser = null;

	private CommonTitleView titleView = null;

	private TextSwitcher tipSwitcher = null;

	private RelativeLayout rlUserIcon = null;
	private ImageView ivUserIcon = null;

	private RelativeLayout rlUserName = null;
	private TextView tvUserName = null;

	/**
	 * Full-screen overlay holding the sheet; a click on the overlay itself closes the sheet like
	 * Cancel.
	 */
	private RelativeLayout rlCheckPhoto = null;
	private LinearLayout llCheckPhoto = null;
	private Button btnPhotoGraph = null;
	private Button btnCheckFromAlbum = null;
	private Button btnCancel = null;

	private View updateUserNameView = null;
	private EditText etNewUserName = null;
	private Button btnCancelEdit = null;
	private Button btnOkEdit = null;
	private Dialog updateUserNameDialog = null;

	// 用户为玩家的fragment
	private PersonalCenterPlayerFragment playerFragment = null;
	// 用户为游客的fragment
	private PersonalCenterTouristFragment touristFragment = null;

	/**
	 * Natural height of the sheet, measured in initAnimation and used as the slide distance for
	 * both animations.
	 */
	private float llCheckPhotoHeight = 0;

	private TranslateAnimation animBottomPopup = null;
	private TranslateAnimation animBottomExit = null;

	/**
	 * Duration given to both sheet animations.
	 */
	private final int A_TIME = 300;

	private CropImage cropImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrq_personal_center);
		
		// Created before any click, because both the sheet buttons and onActivityResult go through
		// this instance.
		cropImage = new CropImage(this);
		
		initView();
		// initAnimation must run after initCheckPhoto, since it measures llCheckPhoto, which is
		// assigned there.
		initCheckPhoto();
		initUpdateuserName();
		initAnimation();

		// onStart shows the loading view. It is hidden in onError here, or later by
		// showUserCallback on the success path.
		UserService.initUser(this, new Callback<User>() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(Object object) {
				mUser = (User) object;
				// Success does not fill the views yet; the view update happens in showUserCallback
				// once showUser returns.
				UserService.showUser(getApplicationContext(), mUser,
						showUserCallback);
			}

			@Override
			public void onError(ErrorObject error) {
				hideLoading();
				// The unregistered local user, so that a later update fails with a message.
				mUser = UserUtils.getLocalUser(getApplicationContext());
			}

		});

	}
	
	
	@Override
	public void onXWalkReady() {

	}


	private void initView() {
		titleView = (CommonTitleView) findViewById(R.id.view_title);
		titleView.setParams("个人中心", null);

		tipSwitcher = (TextSwitcher) findViewById(R.id.tv_identity_tips);
		// A TextSwitcher needs a factory before setText, because it swaps between views the
		// factory creates.
		tipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				return new TextView(PersonalCenterActivity.this);
			}
		});
		rlUserIcon = (RelativeLayout) findViewById(R.id.rl_u_icon);
		ivUserIcon = (ImageView) findViewById(R.id.iv_u_icon);
		rlUserIcon.setOnClickListener(this);

		rlUserName = (RelativeLayout) findViewById(R.id.rl_u_name);
		tvUserName = (TextView) findViewById(R.id.tv_u_name);
		rlUserName.setOnClickListener(this);
	}

	private void initCheckPhoto() {
		rlCheckPhoto = (RelativeLayout) findViewById(R.id.rl_check_photo);
		rlCheckPhoto.setOnClickListener(this);
		llCheckPhoto = (LinearLayout) findViewById(R.id.ll_check_photo);

		btnPhotoGraph = (Button) findViewById(R.id.btn_photograph);
		btnPhotoGraph.setOnClickListener(this);

		btnCheckFromAlbum = (Button) findViewById(R.id.btn_check_from_album);
		btnCheckFromAlbum.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
	}

	private void initUpdateuserName() {
		// Inflated with no parent because it becomes the dialog's content view.
		updateUserNameView = LayoutInflater.from(this).inflate(
				R.layout.mrq_update_user_name, null);
		etNewUserName = (EditText) updateUserNameView
				.findViewById(R.id.et_new_u_name);
		btnCancelEdit = (Button) updateUserNameView.findViewById(R.id.btn_cancel);
		btnCancelEdit.setOnClickListener(this);
		btnOkEdit = (Button) updateUserNameView.findViewById(R.id.btn_ok);
		btnOkEdit.setOnClickListener(this);

		updateUserNameDialog = new Dialog(this);

		// The dialog cannot be dismissed by back or an outside tap; only the Cancel button or a
		// successful save closes it.
		updateUserNameDialog.setCancelable(false);
		updateUserNameDialog.setCanceledOnTouchOutside(false);
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		updateUserNameDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		updateUserNameDialog.setContentView(updateUserNameView);

	}

	private void initAnimation() {

		// measure(0, 0) passes an UNSPECIFIED spec for both sides, so the sheet reports its
		// natural height even before any layout pass.
		llCheckPhoto.measure(0, 0);
		llCheckPhotoHeight = llCheckPhoto.getMeasuredHeight();

		// Uses the measured height and 0 as the Y endpoints; the exit animation swaps them, so the
		// sheet moves in and out by its own height.
		animBottomPopup = CommonAnimation.GetTranslateAnimation(0, 0,
				llCheckPhotoHeight, 0, A_TIME, true,
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

		animBottomExit = CommonAnimation.GetTranslateAnimation(0, 0, 0,
				llCheckPhotoHeight, A_TIME, true,
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The overlay is hidden only after the slide ends, so the sheet stays
						// visible while it moves.
						rlCheckPhoto.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isHandler = false;

		// Back always finishes the activity and reports the key as handled; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandler = true;
			finish();
		} else {
			isHandler = super.onKeyDown(keyCode, event);
		}

		return isHandler;
	}

	@Override
	public void onClick(View v) {
		if (v == rlUserIcon) {
			// The overlay must be visible before the slide-in starts, or the animated sheet would
			// not show.
			rlCheckPhoto.setVisibility(View.VISIBLE);
			llCheckPhoto.startAnimation(animBottomPopup);
		} else if (v == rlUserName) {
			// The current name is shown as a hint; typed text is not cleared between openings of
			// the dialog.
			etNewUserName.setHint(tvUserName.getText().toString().trim());
			updateUserNameDialog.show();
		} else if (v == btnPhotoGraph) {
			// 拍照
			cropImage.openCamera();
		} else if (v == btnCheckFromAlbum) {
			// 从相册中选
			cropImage.openAlbums();
		} else if (v == btnCancel || v == rlCheckPhoto) {
			// 取消
			llCheckPhoto.startAnimation(animBottomExit);
		} else if (v == btnCancelEdit) {
			updateUserNameCancel();
		} else if (v == btnOkEdit) {
			// 更新
			String nickName = etNewUserName.getText().toString().trim();

			// After trim, a blank entry such as "   " becomes "" and is rejected here.
			if ("".equals(nickName) || nickName == null) {
				ToastUtil.toastShort(this, "昵称不能为空，请输入新昵称");
			} else {
				// 更新
				User newUser = new User();
				newUser.setNickName(nickName);
				updateUser(newUser);
			}
		}
	}

	private void updateUserNameCancel() {
		updateUserNameDialog.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a non-null bitmap closes the sheet and starts the upload; any other result is
		// ignored here.
		final Bitmap bitmap = cropImage.onResult(requestCode, resultCode, data);
		
		if(bitmap != null){
			llCheckPhoto.startAnimation(animBottomExit);
			updateUserIcon(bitmap);
		}
	}

	private void updateUserIcon(final Bitmap bitmap) {
		UserService.updateUserImg(this, mUser, bitmap, new Callback<Boolean>() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(Object object) {
				hideLoading();
				// The service reports a Boolean. On true the local bitmap is shown directly
				// instead of reloading the icon from its URL.
				if((Boolean) object){
					ToastUtil.toastShort(getApplicationContext(), "修改头像成功");
					ivUserIcon.setImageBitmap(bitmap);
				}else{
					ToastUtil.toastShort(getApplicationContext(), "修改头像失败");
				}
			}

			@Override
			public void onError(ErrorObject error) {
				hideLoading();
				ToastUtil.toastShort(getApplicationContext(), "修改头像失败");
			}

		});
	}

	private void updateUser(final User newUser) {
		UserService.updateUser(this, mUser, newUser, new Callback<Boolean>() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(Object object) {
				hideLoading();

				if ((Boolean) object) {
					ToastUtil.toastShort(getApplicationContext(), "更新资料成功");
					// mUser is updated to keep it matching the shown name. The dialog closes only
					// on success, so after a failure it stays open for another try.
					mUser.setNickName(newUser.getNickName());
					tvUserName.setText(newUser.getNickName());
					updateUserNameDialog.cancel();
				} else {
					ToastUtil.toastShort(getApplicationContext(), "修改失败");
				}
			}

			@Override
			public void onError(ErrorObject error) {
				hideLoading();
				ToastUtil.toastShort(getApplicationContext(), "修改失败");
			}
		});
	}

	/**
	 * Used by onCreate once initUser succeeds; it is a field, so it is ready before onCreate runs.
	 */
	private Callback<User> showUserCallback = new Callback<User>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object object) {
			// 获取到用户数据
			mUser = (User) object;
			// The fetched user is stored and then read back, so mUser becomes the locally stored
			// copy.
			UserUtils.setLocalUser(getApplicationContext(), mUser);
			mUser = UserUtils.getLocalUser(getApplicationContext());
			hideLoading();

			updateUserView(mUser);
		}

		@Override
		public void onError(ErrorObject error) {
			hideLoading();
			// On error the view is filled from mUser as it was set by initUser's success.
			updateUserView(mUser);
		}
	};

	// 根据用户更新view
	private void updateUserView(User user) {

		tvUserName.setText(user.getNickName());
		updateUserIconView();

		// Platform 1 shows the player view; any other value shows the tourist view.
		if (user.getPlatform() != 1) {
			// 游客
			showTouristView();
		} else {
			// 玩家
			showPlayerView();
		}
	}

	private void updateUserIconView() {

		// The default drawable is shown while loading and again if the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivUserIcon,
				R.drawable.mrq_game_icon_default,
				R.drawable.mrq_game_icon_default);

		// Reads mUser rather than the user passed to updateUserView.
		VolleyUtil.getImageLoader(this).get(mUser.getIcon(), listener);
	}

	/**
	 * 显示玩家样式
	 */
	public void showPlayerView() {
		tipSwitcher.setText("您现在是玩家身份啦！");
		// The fragment is created once and reused; replace swaps whatever fragment is in the
		// container for this one.
		if (playerFragment == null) {
			playerFragment = new PersonalCenterPlayerFragment();
		}

		getFragmentManager().beginTransaction()
				.replace(R.id.edit_fragment_container, playerFragment).commit();
	}

	/**
	 * 显示游客样式
	 */
	public void showTouristView() {
		// Also called by PersonalCenterPlayerFragment's exit button.
		tipSwitcher.setText("您现在是游客身份，补充信息，一键成为玩家！");
		if (touristFragment == null) {
			touristFragment = new PersonalCenterTouristFragment();
		}

		getFragmentManager().beginTransaction()
				.replace(R.id.edit_fragment_container, touristFragment).commit();
	}
}
