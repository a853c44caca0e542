/*
 * Provides the personal-center login panel and a forgot-password flow, hosted by
 * PersonalCenterActivity. The inflated view is kept across onCreateView calls; when it is reused,
 * both fields are cleared. Login checks that the account matches a phone-number pattern and that
 * the password is not empty, then asks the host activity for the player view and removes itself.
 * Forgot-password opens a reused dialog with a verification-code button driven by the
 * FragmentWithTimer countdown hooks. Its Next button checks the same pattern and then opens
 * UpdatePasswordDialog without the old-password field.
 */
package com.lannolia.sdk.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.utils.InputMethodUtils;
import com.lannolia.sdk.utils.SelectorHelper;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.FragmentWithTimer;

/**
 * 个人中心中的登录view，含找回密码
 * 
 */
public class PersonalCenterLoginFragment extends FragmentWithTimer implements
		View.OnClickListener {

	/**
	 * Inflated once and returned again on each later onCreateView call.
	 */
	private View rootView = null;
	private EditText editLoginAccound = null;
	private EditText editLoginPassword = null;
	private Button btnLogin = null;
	private Button btnCancel = null;
	private TextView tvForgetPwd = null;

	private String textAccound = "";
	private String textPassword = "";

	/**
	 * Created only on the reuse path of onCreateView.
	 */
	private Handler handler = null;

	private View viewPwdRedeem = null;
	private EditText editRedeemAccound = null;
	private Button btnVerificationCode = null;
	private EditText editVerificationCode = null;
	private Button btnRedeemCancel = null;
	private Button btnRedeemNext = null;
	private String textVerificationCode = null;

	private Dialog dialogVerificationCode = null;
	/**
	 * Built once in showUpdataPassword and shown again on later requests.
	 */
	private UpdatePasswordDialog dialogUpdatePassword = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// First call inflates and wires the views; later calls reuse them and only clear the
		// fields.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mrq_personal_center_login,
					null);
			editLoginAccound = (EditText) rootView.findViewById(R.id.ed_u_accound);
			editLoginPassword = (EditText) rootView.findViewById(R.id.ed_u_pwd);
			btnLogin = (Button) rootView.findViewById(R.id.btn_login);
			btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
			tvForgetPwd = (TextView) rootView.findViewById(R.id.tv_forget_pwd);

			btnLogin.setBackgroundDrawable(SelectorHelper.newSelector(getResources().getColor(R.color.color_ff9900), Color.GRAY));
			btnCancel.setBackgroundDrawable(SelectorHelper.newSelector(getResources().getColor(R.color.color_ff9900), Color.GRAY));
			tvForgetPwd.setTextColor(SelectorHelper.newColorStateList(getResources().getColor(R.color.color_58aafc), Color.GRAY));

			// Clicks on the bare root reach onClick and match no id, so they only close the
			// keyboard.
			rootView.setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			tvForgetPwd.setOnClickListener(this);

		} else {
			if (handler == null) {
				handler = new Handler();
			}
			// The clearing is posted to this thread's handler, so it runs on a later pass of the
			// message loop instead of inside onCreateView.
			handler.post(new Runnable() {

				@Override
				public void run() {
					editLoginAccound.setText("");
					editLoginPassword.setText("");
				}
			});
		}

		return rootView;
	}

	@Override
	protected void stopTimer() {
		// Timer hook. It touches btnVerificationCode, which exists only after showVerifyAccound
		// has built the dialog.
		btnVerificationCode.setText("获取验证码");
		btnVerificationCode.setEnabled(true);
	}

	@Override
	protected void showCurrentTimer(int time) {
		// For example, time 45 shows "45秒".
		btnVerificationCode.setText(String.format("%d秒", time));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			login();
		} else if (id == R.id.btn_cancel) {
			// Removes only this fragment and leaves the host activity open.
			getActivity().getFragmentManager().beginTransaction().remove(this)
					.commit();
		} else if (id == R.id.tv_forget_pwd) {
			showVerifyAccound();
		} else if (id == R.id.btn_verification_code) {
			// The button is disabled until stopTimer enables it again.
			super.startTimer();
			// 获取验证码
			editVerificationCode.setText("123456");
			btnVerificationCode.setEnabled(false);
		} else if (id == R.id.btn_cancel_redeem) {
			dialogVerificationCode.dismiss();
		} else if (id == R.id.btn_next) {
			verifyAccound();
		}
		// Runs after every click, matched or not.
		InputMethodUtils.close(getActivity(), btnLogin);
	}

	/**
	 * 登录操作
	 */
	private void login() {
		textAccound = editLoginAccound.getText().toString().trim();
		textPassword = editLoginPassword.getText().toString().trim();

		// The account needs 11 digits: a listed 3-digit prefix plus 8 digits. For example,
		// "15012345678" passes, but "15412345678" fails because 154 is not listed.
		if (!TextUtils.isEmpty(textAccound) && textAccound.matches("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
			if(TextUtils.isEmpty(textPassword)){
				ToastUtil.toastShort(getActivity(), "请输入正确的密码");
			}else{
				//登录成功
				ToastUtil.toastShort(getActivity(), "登录成功");
				((PersonalCenterActivity)getActivity()).showPlayerView();
				getActivity().getFragmentManager().beginTransaction().remove(this).commit();
			}
		} else {
			ToastUtil.toastShort(getActivity(), "请输入正确格式的帐号");
		}
	}

	/**
	 * 显示找回密码界面
	 */
	private void showVerifyAccound() {
		// The dialog and its views are built on the first request and reused after that.
		if (dialogVerificationCode == null) {
			viewPwdRedeem = LayoutInflater.from(getActivity()).inflate(
					R.layout.mrq_redeem_pwd_view, null);
			editRedeemAccound = (EditText) viewPwdRedeem.findViewById(R.id.ed_u_accound);
			btnVerificationCode = (Button) viewPwdRedeem
					.findViewById(R.id.btn_verification_code);
			editVerificationCode = (EditText) viewPwdRedeem.findViewById(R.id.et_securiry_code);
			btnRedeemCancel = (Button) viewPwdRedeem.findViewById(R.id.btn_cancel_redeem);
			btnRedeemNext = (Button) viewPwdRedeem.findViewById(R.id.btn_next);

			btnVerificationCode.setOnClickListener(this);
			btnRedeemCancel.setOnClickListener(this);
			btnRedeemNext.setOnClickListener(this);

			dialogVerificationCode = new Dialog(getActivity());

			dialogVerificationCode.setCancelable(false);
			dialogVerificationCode.setCanceledOnTouchOutside(false);
			dialogVerificationCode.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			dialogVerificationCode.setContentView(viewPwdRedeem);
		}
		// Both fields are cleared on every showing, so entries do not carry over from an earlier
		// attempt.
		editRedeemAccound.setText("");
		editVerificationCode.setText("");
		dialogVerificationCode.show();
	}

	/**
	 * 验证帐号和验证码的正确性
	 */
	private void verifyAccound(){
		textAccound = editRedeemAccound.getText().toString().trim();
		textVerificationCode = editVerificationCode.getText().toString().trim();
		
		// The same pattern as login, so the account must again be a listed 3-digit prefix plus 8
		// digits.
		if(!TextUtils.isEmpty(textAccound) && textAccound.matches("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")){
			if(TextUtils.isEmpty(textVerificationCode)){
				ToastUtil.toastShort(getActivity(), "请输入正确的验证码");
			}else{
				// The code dialog closes before the password dialog opens, so only one of them is
				// shown at a time.
				dialogVerificationCode.dismiss();
				showUpdataPassword();
			}
		}else{
			ToastUtil.toastShort(getActivity(), "请输入正确的手机号码");
		}
	}
	
	private void showUpdataPassword(){
		if(dialogUpdatePassword == null){
			dialogUpdatePassword = new UpdatePasswordDialog(getActivity());
			// Hidden once at creation; later showings reuse the same dialog.
			dialogUpdatePassword.hideOldPwdView();
		}
		
		dialogUpdatePassword.show();
	}
}
