/*
 * Shows a full-screen, title-less splash image: the drawable named "fanren_channel_splash" is
 * looked up by name and centre-cropped over the whole window. On resume it posts mLifeUpdate on
 * the image view after 30 ms. The timelife flag stops a second post until onPause clears it.
 */
package com.dorderia.fanren;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MySplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除状态条
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 读取启动画面配置
        ApplicationInfo appInfo = getApplicationInfo();
        String pkgName = appInfo.packageName;
        // getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0) then
        // leaves no background.
        int id = getResources().getIdentifier("fanren_channel_splash", "drawable", pkgName);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(id);
        setContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        mView = imageView;
        mTime = 0;
        Log.e("splash","create");
    }

    @Override
    protected void onPause() {
        super.onPause();
        timelife = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume posts the task again only after onPause has cleared timelife.
        if(!timelife) {
            timelife = true;
            mView.postDelayed(mLifeUpdate, 30);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view and the task are released on destroy, so no fields keep them alive.
        mView = null;
        mLifeUpdate = null;
    }

    public boolean timelife;
    public long mTime;
    public View mView;
    public Runnable mLifeUpdate=new LifeUpdateTask(this);
}
