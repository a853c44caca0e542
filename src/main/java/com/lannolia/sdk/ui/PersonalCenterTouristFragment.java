/*
 * Shows a guest account form (phone number, verification code, password) and checks it on save. A
 * countdown inherited from FragmentWithTimer drives the code button's text and enabled state. The
 * root view is built once and reused on later onCreateView calls, with its input fields cleared
 * each time it comes back. A text link swaps the activity's login container to a cached
 * PersonalCenterLoginFragment, and a valid save hands control to the host PersonalCenterActivity.
 */
package com.lannolia.sdk.ui;

import android.graphics.Color;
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
import com.lannolia.sdk.utils.SelectorHelper;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.FragmentWithTimer;

public class PersonalCenterTouristFragment extends FragmentWithTimer implements View.OnClickListener {


    private View rootView = null;

    private EditText editAccount = null;
    private Button btnVerificationCode = null;
    private EditText editVerificationCode = null;
    private EditText editPassword = null;
    private TextView textLogin = null;
    private Button btnSave = null;

    private String textAccound = "";
    private String textPassword = "";
    private String textVerificationCode = "";

    private PersonalCenterLoginFragment loginFragment = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated only on the first call, so the field references below stay
        // valid for the fragment's lifetime.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.mrq_personal_center_tourist, null);

            editAccount = (EditText) rootView.findViewById(R.id.ed_u_accound);
            btnVerificationCode = (Button) rootView.findViewById(R.id.btn_verification_code);
            editVerificationCode = (EditText) rootView.findViewById(R.id.et_securiry_code);
            editPassword = (EditText) rootView.findViewById(R.id.ed_u_pwd);
            textLogin = (TextView) rootView.findViewById(R.id.tv_login);
            btnSave = (Button) rootView.findViewById(R.id.btn_save);

            // Measuring with 0 (UNSPECIFIED) gives the button's natural size for its initial text,
            // and writing that size into its layout params fixes the button's size so the
            // countdown text set by showCurrentTimer does not resize it.
            btnVerificationCode.measure(0, 0);
            btnVerificationCode.getLayoutParams().width = btnVerificationCode.getMeasuredWidth();
            btnVerificationCode.getLayoutParams().height = btnVerificationCode.getMeasuredHeight();
            btnVerificationCode.setOnClickListener(this);

            textLogin.setTextColor(SelectorHelper.newColorStateList(getResources().getColor(R.color.color_58aafc), Color.GRAY));
            textLogin.setOnClickListener(this);

            btnSave.setBackgroundDrawable(SelectorHelper.newSelector(getResources().getColor(R.color.color_ff9900), Color.GRAY));
            btnSave.setOnClickListener(this);
        }else{
            // On reuse, clearing is posted to the current thread's looper, so it runs after this
            // call returns rather than inside onCreateView.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    editAccount.setText("");
                    editPassword.setText("");
                    editVerificationCode.setText("");
                }
            });

        }

        return rootView;
    }

    @Override
    protected void showCurrentTimer(int time) {
        // Called with each remaining count from the base timer; for example 42 shows "42秒" on the
        // button.
        btnVerificationCode.setText(String.format("%d秒", time));
    }

    @Override
    protected void stopTimer() {
        // Restores the button's label and re-enables it when the countdown ends, undoing what the
        // click handler disabled.
        btnVerificationCode.setText("获取验证码");
        btnVerificationCode.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_verification_code){
            // Fills the code field and disables the button before starting the timer, so it cannot
            // be pressed again until stopTimer runs.
            editVerificationCode.setText("123456");
            btnVerificationCode.setEnabled(false);
            super.startTimer();
        }else if(id == R.id.tv_login){
            // One login fragment instance is created lazily and reused for later replace
            // transactions.
            if(loginFragment == null){
               loginFragment = new PersonalCenterLoginFragment();
            }
            getActivity().getFragmentManager().beginTransaction().replace(R.id.login_fragment_container, loginFragment).commit();
        }else if(id == R.id.btn_save){
            save();
        }
    }
    /**
     * Inputs are trimmed before checking, and only the first failing rule is reported: phone
     * number first, then password, then code.
     */
    private void save(){
        textAccound = editAccount.getText().toString().trim();
        textPassword = editPassword.getText().toString().trim();
        textVerificationCode = editVerificationCode.getText().toString().trim();

        // The number must be exactly 11 digits with an allowed three-digit prefix; for example
        // "13812345678" matches via 13[0-9] plus eight digits, while "12012345678" fails and shows
        // the phone-number toast.
        if(!TextUtils.isEmpty(textAccound) && textAccound.matches("^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")){
            if(TextUtils.isEmpty(textPassword)){
                ToastUtil.toastShort(getActivity(), "请输入正确格式的密码");
            }else if(TextUtils.isEmpty(textVerificationCode)){
                ToastUtil.toastShort(getActivity(), "请输入验证码");
            }else{
                // The host activity must be a PersonalCenterActivity or this cast throws.
                ToastUtil.toastShort(getActivity(), "保存成功");
                ((PersonalCenterActivity)getActivity()).showPlayerView();
            }
        }else{
            ToastUtil.toastShort(getActivity(), "请输入正确格式的手机号码");
        }
    }
}
