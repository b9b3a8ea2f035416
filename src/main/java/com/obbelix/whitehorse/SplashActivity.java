/*
 * Shows a splash layout for two seconds, then opens the main screen if a user is logged in with a
 * loaded profile, or the login screen otherwise. One Handler runs both delayed steps, and clearing
 * it in onDestroy cancels any step still pending.
 */
package com.obbelix.whitehorse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.common.update.UpdateDownLoadManager;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.whitehorse.activities.TeacherLoginActivity;
import com.obbelix.whitehorse.web.AppUrls;

public class SplashActivity extends BaseActivity
{
    /**
     * Splash time in milliseconds: 2 * 1000 = 2000.
     */
    private static final int DELAY = 2 * 1000;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                goToHome();
            }
        }, DELAY);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending runnables so that navigation, the update check and finish never run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转到首页或登录页
     */
    private void goToHome()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra(MainActivity.IS_FROM_LOGIN_PAGE, true);
        Intent loginIntent = new Intent(this, TeacherLoginActivity.class);
        // The login screen receives the main-screen intent, flagged as coming from login, to
        // launch after a successful login.
        loginIntent.putExtra("extra_success_launcher_activity_intent", intent);
        startActivity(
                AppAccountManager.isLoggedIn() && AppAccountManager.getUserProfile() != null ? new Intent(this, MainActivity.class)
                        : loginIntent);
        overridePendingTransition(R.anim.activity_trans_in, R.anim.activity_trans_out);

        // The update check and finish wait 500 ms, after the next screen has already been started.
        handler.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                UpdateDownLoadManager updateManager = new UpdateDownLoadManager(SplashActivity.this);
                updateManager.checkUpdate(AppUrls.getAppVersionPath(), "1");
                finish();
            }
        }, 500);

    }
}
