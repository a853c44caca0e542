/*
 * Shows a category list, a category's games or a tag's games in one container by fragment replace
 * transactions, keeping its own history list instead of the fragment manager's back stack. Each
 * show method appends the fragment it shows, and showPreFragment pops back one step. Creation also
 * starts a background game preload when conditions allow.
 */
package com.lannolia.supergame.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.lannolia.ghost.MyApplication;
import com.lannolia.ghost.crosswalk.ProLoadViewClient;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.service.WIFIPreloadGame;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.supergame.R;
import com.lannolia.supergame.fragment.CategoryFragment;
import com.lannolia.supergame.fragment.CategoryGameFragment;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.XWalkView;

public class GameCategoryActivity extends BaseActivity {

    private FragmentTransaction transaction;
    private CategoryFragment categoryFragment;
    private CategoryGameFragment categoryGameFragment;
    /**
     * A separate instance from categoryGameFragment, so a tag listing and a category listing each
     * keep their own arguments.
     */
    private CategoryGameFragment categoryTagGameFragment;
    /**
     * Shown fragments, oldest first; the last entry is always the one on screen, and reused
     * instances can appear more than once.
     */
    private List<Fragment> backStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_category);
        backStack = new ArrayList<>();
        showCategoryFragment();
        startProload();
    }

    private void showCategoryFragment() {
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }
        transaction.replace(R.id.fragment_container, categoryFragment).commit();
        // The entry is added right after commit, which runs later, so the history updates before
        // the screen does.
        backStack.add(categoryFragment);
    }

    public void showCategoryGameFragment(GameCategory category) {
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (categoryGameFragment == null) {
            categoryGameFragment = new CategoryGameFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        // Arguments are replaced on every call because one fragment instance serves every
        // category.
        categoryGameFragment.setArguments(bundle);
        categoryGameFragment.setUpdate(true);
        transaction.replace(R.id.fragment_container, categoryGameFragment).commit();
        backStack.add(categoryGameFragment);
    }

    public void showCategoryTagGameFragment(GameCategoryTag categoryTag) {
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (categoryTagGameFragment == null) {
            categoryTagGameFragment = new CategoryGameFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("categoryTag", categoryTag);
        categoryTagGameFragment.setArguments(bundle);
        categoryTagGameFragment.setUpdate(true);
        transaction.replace(R.id.fragment_container, categoryTagGameFragment).commit();
        backStack.add(categoryTagGameFragment);
    }

    public void showPreFragment() {
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Example: [categories, categoryGames] becomes [categories], which is shown again. With
        // only one entry the list empties and get(-1) throws, so callers need at least two
        // entries.
        backStack.remove(backStack.size() - 1);
        transaction.replace(R.id.fragment_container, backStack.get(backStack.size() - 1)).commit();
    }


    private void startProload() {
        CrosswalkUtil crosswalkUtil = new CrosswalkUtil(this);
        // Preloading runs only when haveCwModel reports true and Wi-Fi is connected; otherwise
        // nothing is created.
        if (crosswalkUtil.haveCwModel() && NetWorkHelp.isWifiConnected(this)) {
            XWalkView preloadxWalkView = new XWalkView(this, this);
            NetWorkHelp.setCacheMode(preloadxWalkView, this);
            ProLoadViewClient preLoadxViewClient = new ProLoadViewClient(preloadxWalkView);
            preloadxWalkView.setResourceClient(preLoadxViewClient);
            // The preload view and client go to the application's static setters before the
            // WIFIPreloadGame service is started.
            MyApplication.setxWalkView(preloadxWalkView);
            MyApplication.setxWalkClient(preLoadxViewClient);

            Intent intent = new Intent(this, WIFIPreloadGame.class);
            startService(intent);
        }
    }


}
