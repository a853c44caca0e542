/*
 * Abstract base that decides at creation whether to run on Crosswalk or on the system WebView.
 * onCreate builds a CrosswalkUtil. When its haveCwModel check is true, it checks and initializes
 * the Crosswalk core and then calls initCrosswalk; otherwise it calls initSysWebView followed by
 * loadCrosswalk. Subclasses supply these three hooks.
 */
package com.lannolia.ghost.crosswalk;

import android.app.Activity;
import android.os.Bundle;

import com.lannolia.ghost.util.CrosswalkUtil;

import org.xwalk.core.XWalkCoreWrapper;

public abstract class CrosswalkActivity extends Activity {
    private CrosswalkUtil crosswalkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must exist before the two haveCwModel checks that follow.
        crosswalkUtil = new CrosswalkUtil(this);

        //初始化
        initCrossWalkEnv();

        configEnv();
    }

    //判断用xwalk还是systemWebView
    private void configEnv(){
        if (crosswalkUtil.haveCwModel()){
            //使用xwalkwebview
            initCrosswalk();
        }else {
            //使用systemwebview
            initSysWebView();
            
            //加载html
            loadCrosswalk();
        }
    }

    private void initCrossWalkEnv(){
        if (crosswalkUtil.haveCwModel()) {
            onXWalkCoreReady();
        }
    }

    //加载xwalk core
    protected  void onXWalkCoreReady() {
        // The core is checked before it is initialized; this runs only when the Crosswalk check
        // passes.
        XWalkCoreWrapper.check();
        XWalkCoreWrapper.init();
    }

    //初始化xwalk
    public abstract void initCrosswalk();

    //初始化systemwebview
    public abstract void initSysWebView();
    
    //加载url
    public abstract void loadCrosswalk();
}
