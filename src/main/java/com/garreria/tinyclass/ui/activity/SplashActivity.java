/*
 * Shows the launch screen with the app version and applies the language stored under
 * SP_APP_LANGUAGE. After a fixed delay it opens either the login screen or the main screen.
 * initData posts one delayed message chosen by the IS_LOGIN flag, and the handler turns that
 * message's what code into the next activity before finishing this one.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.utils.AppUtils;
import com.garreria.tinyclass.utils.SpUtils;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    //启动页延时跳转
    private long delayMillis = 2000;
    /**
     * These fields are package-private so that SplashActivity_ViewBinding can assign them
     * directly.
     */
    @BindView(R.id.iv_welcome_show)
    ImageView iv_welcome_show;
    @BindView(R.id.tv_app_version)
    TextView tv_app_version;

    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * run there. Code 0 only finishes, 1 opens LoginActivity and 2 opens MainActivity; initData
     * sends only 1 or 2. Returning false lets Handler.handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 2:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    // 应用语言设置
    private void applyLanguage(String lang) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        switch (lang) {
            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "us":
                configuration.locale = Locale.ENGLISH;
                break;
            case "auto":
                configuration.locale = Locale.getDefault();
                break;
            default:
                break;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Back is ignored, so the delayed jump can be neither skipped nor cut short.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen theme is set before super.onCreate so that it applies when the window is
        // created.
        setTheme(R.style.AppTheme_FullScreen);
        super.onCreate(savedInstanceState);

        // Falls back to "auto", which maps to the device default locale, when no language has been
        // saved.
        String lang = SpUtils.get("SP_APP_LANGUAGE", "auto");
        applyLanguage(lang);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_welcome_show.setEnabled(true);
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {

        // Fills the version name into the title_app_version format.
        tv_app_version.setText(getString(R.string.title_app_version, AppUtils.getVersionName(this)));

        // With IS_LOGIN true, message 2 fires after delayMillis (2000 ms) and opens MainActivity;
        // otherwise message 1 opens LoginActivity after the same delay.
        if (SpUtils.get("IS_LOGIN", false)) {
            handler.sendEmptyMessageDelayed(2, delayMillis);
        } else {
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        // A jump still pending, e.g. after a rotation, goes with this screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
