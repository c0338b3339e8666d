/*
 * Base for the app's screens: onCreate runs the subclass hooks in a fixed order. It also offers an
 * optional options menu, Up navigation through the home item, a shared loading dialog and access
 * to the user session. Subclasses must call setContentView in initContentView, because views are
 * bound and the toolbar looked up right after it.
 */
package com.garreria.tinyclass.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.session.UserSession;

/**
 * Sets up each screen in order: content view, bindings, toolbar, status bar colour, then
 * initData and initEvents.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The subclass's simple name, for log tags.
     */
    protected final String TAG = getClass().getSimpleName();

    TextView tvTitle;

    private Unbinder unbinder;
    private MaterialDialog loadingDialog;

    protected abstract void initContentView();

    protected abstract void initData();

    protected abstract void initEvents();

    /**
     * The options menu; 0 shows none.
     */
    protected int getMenuID() {
        return 0;
    }

    protected boolean isInitSystemBar() {
        return false;
    }

    protected int getStatusColor() {
        return R.color.colorPrimaryDark;
    }

    /**
     * Shortcut to the UserSession singleton.
     */
    protected UserSession App() {
        return UserSession.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        // Binding must follow initContentView, since ButterKnife finds views in the content just
        // set; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Screens without a view with id toolbar keep the theme's own action bar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's colour
        // even when a subclass asks for one.
        if (isInitSystemBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusColor()));
        }
        // initData runs before initEvents, and both run only after the views and toolbar are
        // ready.
        initData();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 0 skips inflation, so the menu stays empty.
        if (getMenuID() != 0) {
            getMenuInflater().inflate(getMenuID(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        // Built once and reused; cancelable(false) keeps Back from closing it, so every show needs
        // a matching hideLoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(R.string.loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the view bindings before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
