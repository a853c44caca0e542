/*
 * Slides a title bar down from above its own top edge when shown and back up when hidden, building
 * on CommonTitleView through its initPrivateView hook. The hook restyles the bar, adds a share
 * button at the right when the config's wechat_key is non-empty, measures the bar for the slide
 * distance and starts hidden. The animation listeners switch visibility: VISIBLE when the slide-in
 * starts and GONE when the slide-out ends, so isShow stays true during a slide-out until it
 * finishes.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lannolia.sdk.Config;
import com.lannolia.sdk.R;
import com.lannolia.sdk.utils.CommonAnimation;

/***
 * title view 标题栏View增加动画效果
 */
public final class CommonTitleAnimView extends CommonTitleView {

    //增加一些其他的ID
    public static final int FLAG_ID_IB_SHARE = 0x04;

    //微信配置
    /***
     * 微信发送的Button(分享到朋友圈)
     */
    private ImageButton mShareButton = null;

    //从上弹出的动画
    private TranslateAnimation animTopPopup = null;
    //退到上面的动画
    private TranslateAnimation animTopExit = null;


    //动画时间
    private final static long A_TIME = 200L;

    public CommonTitleAnimView(Context context) {
        super(context);
    }

    public CommonTitleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleAnimView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by CommonTitleView, whose fields mTitleView, parentLayout, context, mClickListener
     * and titleHeight this method uses.
     */
    @Override
    protected void initPrivateView() {
        setBackgroundResource(R.color.game_palying_titlebar_bg);
        mTitleView.setTextSize( getResources().getDimension(R.dimen.game_playing_titlebar_text) );
        mTitleView.setTextColor(getResources().getColor(R.color.game_palying_titlebar_text));

        Config config = new Config(context);
        // The share button is only added when the key is non-empty; its clicks go to the
        // superclass's mClickListener, which can tell it apart by the id FLAG_ID_IB_SHARE.
        if (!"".equals(config.getValue("wechat_key"))) {
            //微信分享
            mShareButton = new ImageButton(getContext());
            mShareButton.setId(FLAG_ID_IB_SHARE);
            mShareButton.setImageResource(R.drawable.mrq_btn_share);
            mShareButton.setBackgroundResource(R.drawable.mrq_btn_background);
            mShareButton.setOnClickListener(mClickListener);
            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareParams.addRule(RelativeLayout.CENTER_VERTICAL);
            parentLayout.addView(mShareButton, shareParams);
        }

        initAnimation();

        // GONE is set directly as well as by the exit slide, so the bar is hidden even before that
        // animation ends.
        this.setVisibility(View.GONE);
        hide();
    }

    private void initAnimation() {
        // measure(0, 0) passes UNSPECIFIED specs, so the wrapped height is known before layout and
        // serves as the slide distance.
        measure(0, 0);
        titleHeight = getMeasuredHeight();

        // Moves from titleHeight above its place down to its place in 200 ms.
        animTopPopup = CommonAnimation.GetTranslateAnimation(0, 0, -titleHeight, 0, A_TIME, false, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                CommonTitleAnimView.this.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });

        animTopExit = CommonAnimation.GetTranslateAnimation(0, 0, 0, -titleHeight, A_TIME, false, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CommonTitleAnimView.this.setVisibility(View.GONE);
            }
        });
    }


    /** 消失*/
    public void hide() {
        // clearAnimation stops a slide still running, so the new slide starts from its own fixed
        // starting position.
        this.clearAnimation();
        this.startAnimation(animTopExit);
    }

    /** 显示*/
    public void show() {
        this.clearAnimation();
        this.startAnimation(animTopPopup);
    }

    /** 判断当前是否显示*/
    public boolean isShow() {
        return this.getVisibility() == View.VISIBLE;
    }

}
