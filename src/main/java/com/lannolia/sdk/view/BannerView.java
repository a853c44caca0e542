/*
 * Shows a list of banners as a swipeable pager of images with a row of dots over its bottom edge,
 * and advances the pager on a timer. setBanners copies the list, reuses or creates ImageViews to
 * match its length, rebuilds one dot per banner and returns to page 0 before starting the timer.
 * The timer runs on one background thread: each tick bumps currentItem and posts to a main-thread
 * Handler, which moves the pager. The host forwards onResume, onPause and destroy so the timer
 * follows the page's lifecycle, and destroy must come last because it shuts the timer down.
 */
package com.lannolia.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.sdk.view.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends FrameLayout {

    /**
     * Drawable shown both while a banner image is downloading and when its download fails.
     */
    private int bannerDefaultId = R.drawable.mrq_banner_default;
    /**
     * Delay before the next automatic page change; the unit, seconds, is given at the schedule
     * call.
     */
    private final int TIME_INTERVAL = 3;
    //banner数据
    private List<Banner> mBannerList = null;
    //banner
    private List<ImageView> mImageViewList = null;
    private ViewPager mViewPager = null;
    private BannerAdapter mAdapter = null;
    private LinearLayout mDotContainer = null;
    //图片下载
    private ImageLoader mImageLoader = null;
    /**
     * A single thread, so at most one slide task runs at a time; destroy shuts it down and drops
     * it.
     */
    private ScheduledExecutorService scheduledExecutorService = null;
    /**
     * Written by SlideShowTask on the timer thread and by onPageSelected and notifyDataSetChanged
     * on the main thread.
     */
    private int currentItem = 0; //记录正在展示的图片
    /**
     * Handle of the one pending advance; autoPlay replaces it and cancelAutoPlay cancels it.
     */
    private Future<?> future = null;
    //banner展示时使用
    private int lastReusedIndex = -1; //最后一个重用imageview在mImageViewList中的index
    private int removeFromIndex = -1; //重用imageview后，从该index开始，删除多余的view

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are built first so the adapter already wraps mImageViewList; initData then makes the
     * banner list, timer and image loader that setBanners relies on.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();

        initData();
    }

    //自定义banner item点击事件
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        public void onItemClick(Banner banner);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * An empty list only hides the view and keeps the previous pages; a non-empty one replaces the
     * data and restarts the slideshow from page 0.
     */
    public void setBanners(List<Banner> banners) {
        updateBanners(banners);
        System.gc();
    }

    public void onResume() {
        autoPlay();
    }

    /**
     * Cancels only the pending advance; the executor stays alive so onResume can schedule again.
     */
    public void onPause() {
        cancelAutoPlay();
    }

    //页面销毁时调用
    public void destroy() {
        // Shutting down the executor means autoPlay cannot schedule after this call.
        stopAutoPlay();

        for (ImageView imageView : mImageViewList) {
            imageView.setImageBitmap(null);
        }
        mImageViewList.clear();
        mImageViewList = null;
        mBannerList = null;
    }

    private void initView() {
        //创建viewpager
        mImageViewList = new ArrayList<ImageView>();
        mViewPager = new ViewPager(getContext());
        mViewPager.setFocusable(true);
        // The adapter gets this same list object, so changes to mImageViewList reach the pager
        // once the adapter is notified.
        mAdapter = new BannerAdapter(mImageViewList);
        mViewPager.setAdapter(mAdapter);
        // The listener moves the selected dot and restarts the timer each time the pager comes to
        // rest.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        addView(mViewPager);
        //dot
        mDotContainer = new LinearLayout(getContext());
        // The dot layer fills the whole FrameLayout and is added after the pager, so it draws on
        // top with its dots centred along the bottom.
        mDotContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDotContainer.setLayoutParams(layoutParams);
        addView(mDotContainer);

    }

    private void initData() {
        //定义数据
        mBannerList = new ArrayList<Banner>();
        //定时器
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //图片下载
        mImageLoader = VolleyUtil.getImageLoader(getContext());
    }

    private void updateBanners(List<Banner> banners) {
        // Stops the pending advance before the data changes, so no tick fires against the old set
        // of pages.
        if (future != null) {
            cancelAutoPlay();
        }

        if (banners.size() < 1) {
            BannerView.this.setVisibility(View.GONE);
        } else {
            mBannerList.clear();
            mBannerList.addAll(banners);
            BannerView.this.setVisibility(View.VISIBLE);

            notifyDataSetChanged();
        }

    }

    //划动广告
    public void notifyDataSetChanged() {
        // Reset so the first tick after the rebuild moves from page 0 to page 1.
        currentItem = 0;
        //重用已有的image view，或者添加新创建的view
        setBannerViews();

        //小圆点容器
        creatDot();

        // The adapter is told only after setBannerViews has resized the list; the jump to page 0
        // is not animated.
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);

        autoPlay();

    }

    /**
     * This is a one-shot delay of TIME_INTERVAL seconds, not a repeating schedule. The slideshow
     * keeps going only because each page change ends in SCROLL_STATE_IDLE, which calls this again.
     * A pending advance is cancelled first, so only one is ever scheduled.
     */
    private void autoPlay() {
        if (future != null) {
            cancelAutoPlay();
        }
        future = scheduledExecutorService.schedule(new SlideShowTask(), TIME_INTERVAL, TimeUnit.SECONDS);
    }

    private void stopAutoPlay() {
        scheduledExecutorService.shutdown();
        scheduledExecutorService = null;
    }

    private void cancelAutoPlay() {
        future.cancel(true);
    }

    /**
     * Makes mImageViewList as long as mBannerList. Example: 5 views and 3 banners, views 0 to 2
     * get new images, reuse stops at index 3, and views 4 then 3 are removed. With 2 views and 4
     * banners, lastReusedIndex ends at 1 and banners 2 and 3 get new views; with no views it stays
     * -1 and every banner gets one.
     */
    private void setBannerViews() {
        reuseImageView();

        if (removeFromIndex != -1) {
            // 从后往前删除，避免删除时下标错位
            for (int i = mImageViewList.size() - 1; i >= removeFromIndex; i--) {
                mImageViewList.get(i).setImageBitmap(null);
                mImageViewList.remove(i);
            }
        } else if (lastReusedIndex < (mBannerList.size() - 1)) {
            for (int i = (lastReusedIndex + 1); i < mBannerList.size(); i++) {
                createBannerIV(mBannerList.get(i));
            }
        }

        // reuseImageView only assigns these markers, so both go back to -1 to keep them from
        // carrying into the next update.
        lastReusedIndex = -1;
        removeFromIndex = -1;
    }

    //重用imageview
    private void reuseImageView() {
        // Reused views keep the scale type and click listener from createBannerIV; only the image
        // request and the tag are renewed.
        for (int i = 0; i < mImageViewList.size(); i++) {
            lastReusedIndex = i;
            ImageView imageView = mImageViewList.get(i);
            if (lastReusedIndex >= mBannerList.size()) {
                removeFromIndex = lastReusedIndex;
                break;
            }

            ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                    imageView, bannerDefaultId,
                    bannerDefaultId);
            mImageLoader.get(mBannerList.get(lastReusedIndex).getImage(), listener);
            // The tag carries the Banner that the click listener passes to OnItemClickListener.
            imageView.setTag(mBannerList.get(lastReusedIndex));
        }
    }

    //创建并添加新的imageview
    private void createBannerIV(Banner banner) {
        final ImageView imageView = new ImageView(getContext());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                imageView, bannerDefaultId,
                bannerDefaultId);
        mImageLoader.get(banner.getImage(), listener);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setTag(banner);

        imageView.setOnClickListener(mOnClickListener);
        mImageViewList.add(imageView);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's tag holds its Banner, set when the view was created or reused.
            mOnItemClickListener.onItemClick((Banner) v.getTag());
        }
    };

    private void creatDot() {
        mDotContainer.removeAllViews();

        int len = mBannerList.size();
        // Dots are 10 dp squares; for example, with wh of 20 px each dot is 20 by 20 with 10 px
        // margins on its left, right and bottom.
        int wh = DisplayUtils.dp2px(10);
        //fill dot
        for (int i = 0; i < len; i++) {
            View view = new View(getContext());
            // The selector drawable changes with the dot's selected state, which selectDotView
            // sets.
            view.setBackgroundResource(R.drawable.mrq_selector_dot_state);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
            layoutParams.setMargins(wh / 2, 0, wh / 2, wh / 2);
            mDotContainer.addView(view, layoutParams);
        }

        selectDotView(0);

    }

    private void selectDotView(int pos) {
        //deselect dot
        for (int i = 0; i < mDotContainer.getChildCount(); i++) {
            mDotContainer.getChildAt(i).setSelected(false);
        }
        //select dot
        if (mDotContainer.getChildAt(pos) != null) {
            mDotContainer.getChildAt(pos).setSelected(true);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, so setCurrentItem from a
     * timer tick runs on that thread, not the timer's.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem, true);
        }

    };

    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Wraps past the last page; with 3 pages, currentItem 2 becomes (2 + 1) % 3 = 0.
            currentItem = (currentItem + 1) % mImageViewList.size();
            handler.obtainMessage().sendToTarget();
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // The timer is cancelled while a finger drags and rescheduled once the pager
                // settles, so no automatic change lands mid-gesture.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    cancelAutoPlay();
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    autoPlay();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            selectDotView(pos);
            // Keeps currentItem on a page the user swiped to, so the next tick continues from
            // there.
            currentItem = pos;
        }

    }

}
