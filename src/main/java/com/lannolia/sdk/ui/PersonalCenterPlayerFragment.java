/*
 * Provides the player panel in the personal center. Its root view is inflated once and reused. The
 * password row opens an UpdatePasswordDialog, which is created on first use and reused after that.
 * The exit button asks the host PersonalCenterActivity to switch to the tourist view.
 */
package com.lannolia.sdk.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannolia.sdk.R;
import com.lannolia.sdk.utils.SelectorHelper;

/**
 * 超级玩家
 * 
 */
public class PersonalCenterPlayerFragment extends Fragment implements
		View.OnClickListener {

	private View rootView = null;
	private Button btnExit = null;

	private Dialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Later onCreateView calls return the same view without wiring the listeners again.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.mrq_personal_center_player, null);
			rootView.findViewById(R.id.ed_u_pwd).setOnClickListener(this);
			btnExit = (Button) rootView.findViewById(R.id.btn_exit);
			btnExit.setOnClickListener(this);
			
			btnExit.setBackgroundDrawable(SelectorHelper.newSelector(getResources().getColor(R.color.color_cc0000), Color.GRAY));
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ed_u_pwd) {
			// 修改密码
			if (dialog == null) {
				dialog = new UpdatePasswordDialog(getActivity());
			}
			dialog.show();
		} else if (id == R.id.btn_exit) {
			// 退出登录
			((PersonalCenterActivity) getActivity()).showTouristView();
		}
	}
}
