/*
 * Dialog that asks for the old password, a new one and its confirmation, and checks them when OK
 * is pressed. Each failed check shows a toast and leaves the dialog open; passing them all shows a
 * success toast and dismisses it. hideOldPwdView removes the old-password row, which also turns
 * off its check, since that check requires the field to be visible.
 */
package com.lannolia.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.utils.ToastUtil;

public class UpdatePasswordDialog extends Dialog implements View.OnClickListener {
	private Context      context = null;

	private TextView    tvOldPwd           = null;
	
	private EditText     etOldPwd          = null;
	private EditText     etNewPwd          = null;
	private EditText     etNewPwdConfirm   = null;

	private String       textOldPwd        = null;
	private String       textNewPwd        = null;
	private String       textNewPwdConfirm = null;

	public UpdatePasswordDialog(Context context) {
		super(context);
		this.context = context;

		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.mrq_updata_pwd_view, null);

		tvOldPwd           = (TextView)view.findViewById(R.id.old_pwd_tv);
		etOldPwd           = (EditText)view.findViewById(R.id.old_pwd_edit);
		etNewPwd           = (EditText)view.findViewById(R.id.new_pwd_edit);
		etNewPwdConfirm    = (EditText)view.findViewById(R.id.new_pwd_confirm_edit);

		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);

		// Neither the back key nor a touch outside closes it, so only the two buttons do.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// A transparent window background leaves only the inflated layout's own background
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(view);
	}

	@Override
	public void show() {
        // Clearing the fields keeps earlier input from showing on the next showing.
        etOldPwd.setText("");
        etNewPwd.setText("");
        etNewPwdConfirm.setText("");

        super.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			this.dismiss();
		} else if (v.getId() == R.id.btn_ok) { 
			// Input is trimmed, so a field holding only spaces counts as empty.
			textOldPwd = etOldPwd.getText().toString().trim();
			textNewPwd = etNewPwd.getText().toString().trim();
			textNewPwdConfirm = etNewPwdConfirm.getText().toString().trim();
			// Checks run in order and stop at the first failure: an empty old password, only while
			// its field is visible; then an empty new password; then an empty or different
			// confirmation.
			if (TextUtils.isEmpty(textOldPwd) && (etOldPwd.getVisibility() == View.VISIBLE)) {
				ToastUtil.toastShort(context, "请输入正确的原密码");
			} else if (TextUtils.isEmpty(textNewPwd)) {
				ToastUtil.toastShort(context, "请输入正确格式的新密码");
			} else if (TextUtils.isEmpty(textNewPwdConfirm) || !textNewPwd.equals(textNewPwdConfirm)) {
				ToastUtil.toastShort(context, "两次新密码不相同");
			} else {
				ToastUtil.toastShort(context, "修改密码成功");
				this.dismiss();
			}
		}
	}

	public void hideOldPwdView() {
		tvOldPwd.setVisibility(View.GONE);
		etOldPwd.setVisibility(View.GONE);
	}
}
