/*
 * Shows a bottom popup with a grid of share targets and a cancel button. Tapping a target maps its
 * view id to one of the scene codes and loads the share icon through Volley. The link, title, text
 * and icon are then passed to WXShare, with a bundled default icon if the load fails. The
 * constructor fixes the column count and cell width from the orientation before building the
 * views. Dismissing the popup resumes the game, so the context must be a GameRunActivity.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.ShareInfo;
import com.lannolia.sdk.entity.util.WXShare;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.utils.SelectorHelper;
import com.lannolia.sdk.utils.VolleyUtil;

public class PopupShare extends PopupWindow implements View.OnClickListener {

    /**
     * Scene codes passed unchanged as the flag argument of WXShare.wechatShare.
     */
    public static final int WX_SCENE_SESSION = 0;
    public static final int WX_SCENE_TIMELINE = 1;
    public static final int WX_SCENE_FAVORITE = 2;

    private Context context = null;
    private View view_parent = null;
    private GridLayout gl_platform = null;
    private Button btn_cancle = null;
    private int width = 0;
    /**
     * Set once in the constructor from the orientation at that moment; rotating later does not
     * rebuild the grid.
     */
    private int mNumColumns = NUMCOLUMNSP;// 竖屏3列,横屏6列
    private static final int NUMCOLUMNSP = 3;// 竖屏3列
    private static final int NUMCOLUMNSL = 6;// 横屏6列
    /**
     * Must be set through setShareInfo before any target is tapped, because share reads its icon,
     * link, title and text without a null check.
     */
    private ShareInfo shareInfo = null;

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public PopupShare(Context context) {
        this.context = context;
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        // In landscape the popup takes DisplayUtils.SCREEN_HEIGHT_PIXELS as its width, split over
        // 6 cells, for example 1080 / 6 = 180 px each; in portrait 1080 / 3 = 360 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNumColumns = NUMCOLUMNSL;
            setWidth(DisplayUtils.SCREEN_HEIGHT_PIXELS);
            width = DisplayUtils.SCREEN_HEIGHT_PIXELS / mNumColumns;
        } else {
            setWidth(DisplayUtils.SCREEN_WIDTH_PIXELS);
            width = DisplayUtils.SCREEN_WIDTH_PIXELS / mNumColumns;
        }
        // initView reads mNumColumns and width, so it has to run after the orientation branch has
        // set them.
        initView();

        // A measure spec of 0 is UNSPECIFIED, so the inflated layout reports its natural height,
        // which then becomes the popup height.
        view_parent.measure(0, 0);
        setContentView(view_parent);
        setHeight(view_parent.getMeasuredHeight());
    }

    private void initView() {
        view_parent = LayoutInflater.from(context).inflate(R.layout.mrq_popup_share, null);
        gl_platform = (GridLayout) view_parent.findViewById(R.id.gl_platform);
        
        gl_platform.setColumnCount(mNumColumns);
        // Every child of the grid is cast to TextView and given fresh layout params with the fixed
        // cell width, so each row holds exactly mNumColumns cells.
        for (int i = 0; i < gl_platform.getChildCount(); i++) {
            TextView tv = (TextView) gl_platform.getChildAt(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            tv.setTextColor(SelectorHelper.newColorStateList(Color.BLACK, Color.GRAY));
            tv.setLayoutParams(params);
            tv.setOnClickListener(this);
        }
        btn_cancle = (Button) view_parent.findViewById(R.id.btn_cancel);
        btn_cancle.setTextColor(SelectorHelper.newColorStateList(Color.BLUE, Color.GRAY));
        btn_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else {
            // An id that matches none of the three targets keeps -1, and that value is still
            // passed on as the flag.
            int platform = -1;
            if (id == R.id.tv_scene_session) {
                platform = WX_SCENE_SESSION;
            } else if (id == R.id.tv_scene_timeline) {
                platform = WX_SCENE_TIMELINE;
            } else if (id == R.id.tv_scene_favorite) {
                platform = WX_SCENE_FAVORITE;
            }
            
            share(platform);
        }

    }

    private void share(final int flag) {
        // The icon is requested at most 100 x 100 px; the share happens inside the callbacks, not
        // on return.
        VolleyUtil.getImageLoader(context).get(shareInfo.getIcon(),
                new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed load the bundled default icon is decoded and shared instead,
                        // so the share still goes out.
                        new WXShare(context).wechatShare(flag, shareInfo.getLink(), shareInfo.getTitle(), shareInfo.getText(),
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.mrq_game_icon_default));
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader first calls onResponse with a null bitmap when the
                        // image is not cached, then again with the loaded bitmap, so this check
                        // shares only once, with the real image.
                        if (response.getBitmap() != null) {
                            new WXShare(context).wechatShare(flag, shareInfo.getLink(), shareInfo.getTitle(), shareInfo.getText(), response
                                    .getBitmap());
                        }
                    }
                }, 100, 100);
    }

    /**
     * Every dismissal, including outside touches and the cancel button, tells the host activity to
     * resume the game.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        ((GameRunActivity) context).resumeGame();
    }

}
