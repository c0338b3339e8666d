/*
 * Runs the settings screen: the activity adds a preference fragment to its content area on first
 * creation, and the fragment connects each preference from R.xml.preference to a handler. Changes
 * to the language, push and upgrade switches take effect at once. Clicks on the cache, version,
 * about and logout rows go to onPreferenceClick, which compares the clicked preference with the
 * fields loaded in onCreate. The language code is saved under SP_APP_LANGUAGE, the same key
 * SplashActivity reads at startup. The cache summary is filled from Rx chains that run when a d_2
 * chain's callback receives isGranted as true.
 */
package com.garreria.tinyclass.ui.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.garreria.tinyclass.AppPackageHolder;
import com.garreria.tinyclass.BaseAppLike;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.common.rx.RxSchedulers;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.utils.AppUtils;
import com.garreria.tinyclass.utils.CacheUtils;
import com.garreria.tinyclass.utils.SpUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.tencent.bugly.beta.Beta;

import d.a.d_2;
import d.a.e;

import java.util.Locale;

/**
 * All settings work lives in SettingsFragment; the three init hooks are empty for this screen.
 */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void initContentView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one it already holds, so adding again would stack a second SettingsFragment
        // over it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        }
        // The action bar can be absent under a theme without one, so both calls are guarded
        // against null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves as the single click listener for the four clickable rows. The seven fields are filled
     * in onCreate and kept so that onPreferenceClick can compare by reference.
     */
    public static class SettingsFragment extends PreferenceFragment implements
            Preference.OnPreferenceClickListener {

        private Preference noticePreference;
        private Preference updateNoticePreference;
        private Preference cachePreference;
        private Preference versionPreference;
        private Preference languagePreference;
        private Preference aboutPreference;
        private Preference logoutPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls, which return null for any key this
            // resource does not define; a missing key would then fail at the listener calls below.
            addPreferencesFromResource(R.xml.preference);


            noticePreference = findPreference(getString(R.string.setting_notice_key));
            updateNoticePreference = findPreference(getString(R.string.setting_update_notice_key));
            cachePreference = findPreference(getString(R.string.setting_clear_cache_key));
            languagePreference = findPreference(getString(R.string.setting_language_key));
            versionPreference = findPreference(getString(R.string.setting_app_version_key));
            aboutPreference = findPreference(getString(R.string.setting_about_key));
            logoutPreference = findPreference(getString(R.string.setting_logout_key));

            cachePreference.setOnPreferenceClickListener(this);
            versionPreference.setOnPreferenceClickListener(this);
            aboutPreference.setOnPreferenceClickListener(this);
            logoutPreference.setOnPreferenceClickListener(this);

            // The new value is one of the codes applyLanguage switches on, for example "us". It is
            // saved first so that SplashActivity applies it again on the next start, and only then
            // applied to the current resources.
            languagePreference.setOnPreferenceChangeListener((preference, o) -> {
                String newValue = o.toString();
                SpUtils.put("SP_APP_LANGUAGE", newValue);

                applyLanguage(newValue);

                // Finishing and relaunching MainActivity in a cleared task rebuilds the screens
                // under the new locale, so no activity built with the old strings stays on the
                // back stack.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 清除所有activity
                startActivity(intent);
                // Returning true lets the preference keep the chosen value as its own stored
                // state.
                return true;
            });

            // The cast assumes a two-state preference whose new value is a Boolean. True resumes
            // push delivery through JPushInterface and false stops it, both using the application
            // context.
            noticePreference.setOnPreferenceChangeListener((preference, o) -> {
                if ((boolean) o) {
                    JPushInterface.resumePush(BaseAppLike.getAppContext());
                } else {
                    JPushInterface.stopPush(BaseAppLike.getAppContext());
                }
                return true;
            });

            // Copies the toggled value into Bugly's Beta.autoCheckUpgrade; the two branches amount
            // to assigning the Boolean directly.
            updateNoticePreference.setOnPreferenceChangeListener((preference, o) -> {
                if ((boolean) o) {
                    Beta.autoCheckUpgrade = true;
                } else {
                    Beta.autoCheckUpgrade = false;
                }
                return true;
            });

            // Besides the version summary, this starts the chain in showVersion, whose granted
            // branch fills the cache summary.
            showVersion();
        }

        /**
         * Maps the stored code to a Locale: "zh" gives simplified Chinese, "us" gives English and
         * "auto" gives Locale.getDefault(). Any other code leaves the current locale unchanged,
         * but updateConfiguration still runs. Strings read from these resources afterwards use the
         * result.
         */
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
         * The first map clears Glide's disk cache and the app caches; the second measures what
         * remains, so the summary shows the size after clearing, with "???" for an empty size.
         * Threading comes from RxSchedulers.applySchedulers, and the summary is written in the
         * subscriber.
         */
        private void clearCache() {
            Observable
                    .just(1)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            // 清除图片、文件缓存
                            Glide.get(getActivity()).clearDiskCache();
                            CacheUtils.clearAllCache(BaseAppLike.getAppContext());
                            return true;
                        }
                    })
                    .map(r -> {
                        String cacheSize = CacheUtils.getCacheSize(BaseAppLike.getAppContext());
                        if (TextUtils.isEmpty(cacheSize)) {
                            cacheSize = "???";
                        }
                        return cacheSize;
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String size) throws Exception {
                            // Fills the size into the current_cache format string, the same format
                            // loadCacheSize uses.
                            cachePreference.setSummary(getString(R.string.current_cache, size));
                        }
                    });

        }

        /**
         * Reads the cache size once and shows it in the cache summary, substituting "???" when
         * CacheUtils returns an empty string. It is called only from the granted branch in
         * showVersion.
         */
        private void loadCacheSize() {
            Observable
                    .create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            String cacheSize = CacheUtils.getCacheSize(BaseAppLike.getAppContext());
                            if (TextUtils.isEmpty(cacheSize)) {
                                emitter.onNext("???");
                            } else {
                                emitter.onNext(cacheSize);
                            }
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String size) throws Exception {
                            cachePreference.setSummary(getString(R.string.current_cache, size));
                        }
                    });
        }

        public void showVersion() {
            String version = AppUtils.getVersionName(getActivity());
            if (TextUtils.isEmpty(version)) {
                version = "???";
            }
            // The chain receives WRITE_EXTERNAL_STORAGE, true and the activity. Its a_2 callback
            // shows a toast, and its f callback either shows a snackbar whose action passes this
            // app's package name to e.a, or loads the cache size.
            d_2
                    .a()
                    .a(d.a.c_2.WRITE_EXTERNAL_STORAGE)
                    .a(true)
                    .a(new d.a.a_2() {
                        @Override
                        public void a(d.a.a_2.a_3 requestExecutor) {
                            ToastUtils.show(getString(R.string.hint_no_permission_storage));
                        }
                    })
                    .a(new d.a.f() {
                        @Override
                        public void a(boolean isGranted) {
                            if (!isGranted) {
                                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.hint_please_open_writing_permission, Snackbar.LENGTH_SHORT)
                                        .setAction(R.string.title_go_setting, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The package name of AppPackageHolder's package is
                                                // what gets handed to e.a here.
                                                e.a(getActivity(), AppPackageHolder.class.getPackage().getName());
                                            }
                                        })
                                        .show();
                            } else {
                                loadCacheSize();
                            }
                        }
                    })
                    .a(getActivity());

            // This is set outside the chain's callbacks, so the version summary appears whichever
            // isGranted branch runs, with "???" when no version name was found.
            versionPreference.setSummary(getString(R.string.current_version, version));
        }

        /**
         * Rows are told apart by reference against the fields from onCreate. True is returned for
         * every row, including one that matches none, marking the click as handled.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference == versionPreference) {
                // Asks Bugly's Beta for an upgrade check on demand, whatever the autoCheckUpgrade
                // switch holds.
                Beta.checkUpgrade();
            } else if (preference == cachePreference) {
                // Same chain as in showVersion, but it is given this fragment instead of the
                // activity and uses literal snackbar text instead of string resources. A granted
                // result runs clearCache.
                d_2
                        .a()
                        .a(d.a.c_2.WRITE_EXTERNAL_STORAGE)
                        .a(true)
                        .a(new d.a.a_2() {
                            @Override
                            public void a(d.a.a_2.a_3 requestExecutor) {
                                ToastUtils.show(getString(R.string.hint_no_permission_storage));
                            }
                        })
                        .a(new d.a.f() {
                            @Override
                            public void a(boolean isGranted) {
                                if (!isGranted) {
                                    Snackbar.make(getActivity().getWindow().getDecorView(), "未授予读文件权限，请手动打开", Snackbar.LENGTH_SHORT)
                                            .setAction("去设置", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    e.a(getActivity(), AppPackageHolder.class.getPackage().getName());
                                                }
                                            })
                                            .show();
                                } else {
                                    clearCache();
                                }
                            }
                        })
                        .a(this);
            } else if (preference == aboutPreference) {
                startActivity(new Intent(getActivity(), AboutMeActivity.class));
            } else if (preference == logoutPreference) {
                // With cancelable(false), back presses and outside taps do not close the dialog;
                // only the positive button has a callback attached.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.setting_logout)
                        .content(R.string.sure_to_logout)
                        .cancelable(false)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .positiveColor(getActivity().getResources().getColor(R.color.colorPrimary))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction logoutPositiveAction) {
                                // User info is cleared before LoginActivity opens in a cleared
                                // task, so no screen from the signed-in session remains to return
                                // to.
                                UserSession.getInstance().clearUserInfo();
                                // go to login
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
            return true;
        }
    }
}
