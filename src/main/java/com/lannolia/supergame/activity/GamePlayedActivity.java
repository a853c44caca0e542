/*
 * Shows recently played games in a grid, reading at most 32 history entries on every resume and
 * showing a tip when there are none. Tapping a game logs statistics, records it in the history
 * again and opens it in GameRunActivity with launch_mode 3.
 */
package com.lannolia.supergame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.net.GameService;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.sdk.view.adapter.GamePlayedAdapter;
import com.lannolia.supergame.R;
import com.lannolia.supergame.constant.UmengGameBoxConstant;

import java.util.List;

public class GamePlayedActivity extends BaseActivity {
    private GridView gridPlayed;
    private GamePlayedAdapter gamePlayedAdapter;
    private List<Game> games;
    private GameService gameService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_played);
        gridPlayed = (GridView) findViewById(R.id.grid_played);
        gridPlayed.setOnTouchListener(mOnTouchListener);
        gridPlayed.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPlayed.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate so returning from a game shows the history as
        // updated by the last play.
        games = new GameService(this).getHistory(32);
        // A null or empty result both mean no history, so no adapter is set and the tip is shown.
        if (games != null && games.size() > 0) {
            gamePlayedAdapter = new GamePlayedAdapter(this, games);
            gridPlayed.setAdapter(gamePlayedAdapter);

        } else {
            findViewById(R.id.tip).setVisibility(View.VISIBLE);
        }
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // games is the list the current adapter was built from, so position matches the tapped
            // cell.
            Game game = games.get(position);
            Intent intent = new Intent(GamePlayedActivity.this, GameRunActivity.class);
            Logger.showI("最近玩过的游戏点击"+game.getName());
            UmengGameBoxConstant.sendStatisticsAttrValue(GamePlayedActivity.this, "played_list", "game", game.getName());
            // The service is created on the first click and reused afterwards.
            if (gameService == null)
                gameService = new GameService(GamePlayedActivity.this);
            gameService.addHistory(game);
            intent.putExtra("launch_mode", 3);
            intent.putExtra("game", game);
            startActivity(intent);
        }
    };

    /**
     * Clears the adapter's colour filter when a touch ends or is cancelled; returning false leaves
     * scrolling and item clicks to the grid.
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (gamePlayedAdapter != null) {
                        gamePlayedAdapter.clearColorFilter();
                    }
                    break;
            }
            return false;
        }
    };

}
