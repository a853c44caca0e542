/*
 * Shows the stored shortcut entries as a paged grid and serves as the grid's callback: the
 * PageAdapter asks it to create and bind item views and hands taps and long presses back to it.
 * Each entry is a map with "gid", "name" and "icon". The entry with gid "0" is the game-center
 * entry: it gets a bundled icon, opens GameCenter and cannot be deleted. Every other entry loads
 * its icon through Volley and starts GameRunActivity. A long press opens a popup built on first
 * use, whose delete button removes the entry from the database and the grid, while back, a touch
 * outside the content panel or the screen going off send the user to the home screen and finish.
 */
package com.lannolia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lannolia.ghost.constant.StatisticsUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.R;
import com.lannolia.sdk.db.GameDao;
import com.lannolia.sdk.db.PreLoadDao;
import com.lannolia.sdk.db.ShortcutDao;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.BitmapOperate;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.utils.VolleyUtil;
import com.lannolia.sdk.view.pagegrid.MyItemAnimator;
import com.lannolia.sdk.view.pagegrid.PageIndicatorView;
import com.lannolia.sdk.view.pagegrid.PageRecyclerView;

import java.util.HashMap;
import java.util.List;

public class ShortcutListActivity extends Activity implements PageRecyclerView.CallBack {

    /**
     * The panel whose on-screen bounds decide in onTouchEvent whether a touch counts as outside.
     */
    private View                viewContent = null;

    private PageRecyclerView    mRecyclerView = null;
    /**
     * Rows from ShortcutDao, used by binding, clicks and the delete button; the adapter is built
     * on this same list, so one position indexes both.
     */
    private List<HashMap<String, String>> dataList = null;
    private PageRecyclerView.PageAdapter mAdapter = null;

    /**
     * Built on the first long press and reused for every later one; menuContent and menuHelper are
     * set at the same moment.
     */
    private PopupWindow         menu = null;
    private View                menuContent = null;
    /**
     * A view from the activity layout shown while the menu is up; tapping it hides it again.
     */
    private View                menuHelper = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_activity_shortcut_list);

        dataList = (new ShortcutDao(this)).queryAll();
        // With a null list the grid gets no indicator, page size or adapter, and mAdapter stays
        // null.
        if (dataList != null) {
            mRecyclerView = (PageRecyclerView)findViewById(R.id.page_recycler_view);
            mRecyclerView.setIndicator((PageIndicatorView)findViewById(R.id.page_indicator_view));
            mRecyclerView.setPageSize(3, 3);
            mRecyclerView.setPageMargin(30);
            // Passing this as the adapter's CallBack sends view creation, binding and both click
            // callbacks to this activity.
            mRecyclerView.setAdapter(mAdapter=mRecyclerView.new PageAdapter(dataList, this));
            mRecyclerView.setItemAnimator(new MyItemAnimator());
        }

        viewContent = findViewById(R.id.view_content);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();

        // Screen off leaves for the home screen; losing focus while the screen is on, as when
        // another activity starts, only finishes this one.
        if (!isScreenOn) {
            goBackHome();
        } else if (!hasFocus){
            finish();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this)
            .inflate(R.layout.mrq_shortcut_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A recycled holder drops its earlier icon request, so a late answer cannot set another
        // game's icon on it.
        if (holder.itemView.getTag() != null) {
            ((ImageRequest) holder.itemView.getTag()).cancel();
        }
        ((MyHolder)holder).textView.setText(dataList.get(position).get("name"));
        // The game-center entry uses a bundled icon and sends no request, so no new request is
        // stored in the tag here.
        if ("0".equals(dataList.get(position).get("gid"))) {
            setIcon(holder, BitmapFactory.decodeResource(getResources(), R.drawable.mrq_gamebox));
        } else {
            // A max width and height of 0 keep the bitmap at its decoded size; a failed load falls
            // back to the default game icon.
            ImageRequest imageRequest = new ImageRequest(dataList.get(position).get("icon"),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            setIcon(holder, response);
                        }
                    }, 0, 0,
                    null,
                    Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            setIcon(holder, BitmapFactory.decodeResource(getResources(), R.drawable.mrq_game_icon_default));
                        }
                    });
            VolleyUtil.getRequestQueue(this).add(imageRequest);
            // Stored on the item view so the next bind of this holder can cancel it.
            holder.itemView.setTag(imageRequest);
        }
    }

    private void setIcon(RecyclerView.ViewHolder holder, Bitmap bitmapSrc) {
        // Every icon, downloaded or bundled, passes through the same rounding with 10 as the
        // corner argument.
        Bitmap bitmapDst = BitmapOperate.toRoundCorner(bitmapSrc, 10);
        ((MyHolder)holder).imgView.setImageBitmap(bitmapDst);
    }

    @Override
    public void onItemClickListener(View view, int position) {
        Intent intent = null;

        if ("0".equals(dataList.get(position).get("gid"))) {
            intent = new Intent(this, GameCenter.class);
        } else {
            intent = new Intent(this, GameRunActivity.class);
            // Launch mode 4 is the value UmengStatistics.notifyUmeng reports as a start from a
            // desktop icon.
            intent.putExtra("launch_mode", 4);
            // The game row is looked up in GameDao first and only then in PreLoadDao.
            Game game = new GameDao(this).findGameByGid(dataList.get(position).get("gid"));
            if(game==null) {
                game = new PreLoadDao(this).findGameByGid(dataList.get(position).get("gid"));
            }
            // In neither table there is nothing to start.
            if (game == null) {
                ToastUtil.toastShort(this, "找不到该游戏");
                return;
            }
            intent.putExtra("game", game);
            // The event records the desktop icon as its source, and the game name with a desktop
            // suffix.
            StatisticsUtil.sendStatistics(this, "game_source", "桌面图标", game.getName()+"_桌面");
            Logger.showI("游戏来源-桌面"+game.getName());
        }

        startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(View view, int position) {
        // The game-center entry gets no menu; the popup anchors on the item's first child view.
        if (!"0".equals(dataList.get(position).get("gid"))) {
            popupMenu(((ViewGroup)view).getChildAt(0), position);
        }
    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }

    /**
     * 返回到桌面
     */
    private void goBackHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        // overridePendingTransition has to come right after startActivity to replace the default
        // animation; finish then closes this list behind the home screen.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here. Down and move are ignored; a lift or
        // cancel whose point lies outside the visible rectangle of viewContent sends the user
        // home.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;     
        case MotionEvent.ACTION_MOVE:
            break;     
        case MotionEvent.ACTION_UP:     
        case MotionEvent.ACTION_CANCEL:     
            Rect rect = new Rect();
            viewContent.getGlobalVisibleRect(rect);
            if (!rect.contains((int)event.getX(), (int)event.getY())) {
                goBackHome();
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    private void popupMenu(View view, int position) {
        if (menu != null) {
            showMenu(view, position);
        } else {
            menuContent = LayoutInflater.from(this).inflate(R.layout.mrq_shortcut_popup_menu, null);
            menuHelper = findViewById(R.id.view_menu_help);
            menu = new PopupWindow(this);
            // measure(0, 0) passes an unspecified spec for both sides, which yields the menu's
            // natural height; the width is fixed at 75 dp instead.
            menuContent.measure(0, 0);
            menu.setWidth(DisplayUtils.dp2px(75));
            menu.setHeight(menuContent.getMeasuredHeight());
            menu.setContentView(menuContent);
            menu.setOutsideTouchable(true);
            showMenu(view, position);
        }
    }

    private void showMenu(View view, final int position) {
        // Drops below the anchor, shifted 8 dp to the left.
        menu.showAsDropDown(view, -DisplayUtils.dp2px(8), 0);
        // The listeners are set again on each show because they capture the position of the entry
        // that was long-pressed.
        setMenuItemListener(position);
        menuHelper.setVisibility(View.VISIBLE);
    }

    private void setMenuItemListener(final int position) {
        menuHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });

        menuContent.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                // Name and gid are read before mAdapter.remove, since the adapter works on the
                // same dataList.
                ToastUtil.toastShort(ShortcutListActivity.this, String.format("\"%s\"已删除", dataList.get(position).get("name")));
                (new ShortcutDao(ShortcutListActivity.this)).deleteByGid(dataList.get(position).get("gid"));
                mAdapter.remove(position);
            }
        });
    }

    /**
     * Holds the icon and name views, found once per item layout so that binding does not search
     * the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imgView = null;
        public TextView textView = null;

        public MyHolder(View itemView) {
            super(itemView);
            imgView = (ImageView)itemView.findViewById(R.id.img_icon);
            textView = (TextView)itemView.findViewById(R.id.text_name);
        }
    }

}
