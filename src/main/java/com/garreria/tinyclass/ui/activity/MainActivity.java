/*
 * Hosts the main drawer screen: a toolbar with a class-part spinner, a navigation drawer whose
 * items switch among four fragment tabs or open settings and a share dialog, and a floating button
 * that changes with the tab. initData creates the four tabs once, shows the first, fills the
 * drawer header and requests the class parts. showClassPart refills the spinner; when the stored
 * class list changes, it also refreshes the student and due tabs. selectedTab and currentFragment
 * together record the shown tab, and onPrepareOptionsMenu reads selectedTab to set up the button.
 * A RefreshClassEvent subscription reloads the class parts until onDestroy unregisters it.
 */
package com.garreria.tinyclass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.api.contract.ClassPartContract;
import com.garreria.tinyclass.api.presenter.ClassPresenter;
import com.garreria.tinyclass.utils.ClipboardUtils;
import com.garreria.tinyclass.utils.ToastUtils;
import com.garreria.tinyclass.utils.event.EventBus;
import com.garreria.tinyclass.bean.ClassPartBean;
import com.garreria.tinyclass.bean.UserInfoBean;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.bean.event.RefreshClassEvent;
import com.garreria.tinyclass.ui.fragment.BaseFragment;
import com.garreria.tinyclass.ui.fragment.DialogClassFragment;
import com.garreria.tinyclass.ui.fragment.DueStudentFragment;
import com.garreria.tinyclass.ui.fragment.HomeworkFragment;
import com.garreria.tinyclass.ui.fragment.PostWorkFragment;
import com.garreria.tinyclass.ui.fragment.StudentsFragment;
import com.garreria.tinyclass.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ClassPartContract.ClassPartView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.spinner)
    AppCompatSpinner mSpinner;

    /**
     * Drawer header views; they are not bound by annotation but looked up inside the header view
     * in initData.
     */
    ImageView avatarView;
    TextView userNameView;
    TextView userExtraView;

    private FragmentManager fragmentManager;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tabs in drawer order: 0 homework, 1 students, 2 due students, 3 post work. showTab,
     * onPrepareOptionsMenu and the drawer handler all rely on this order.
     */
    private List<BaseFragment> fragments;
    /**
     * Shown fragment, or null before the first showTab; it is compared by identity to skip
     * switching to the same tab.
     */
    private BaseFragment currentFragment;

    /**
     * Spinner entries: position 0 is the all-parts title and position n is the class part at n-1
     * in the loaded list; onItemSelected relies on that offset.
     */
    private List<CharSequence> classPartNames;
    private ArrayAdapter<CharSequence> classPartAdapter;
    private ClassPartContract.ClassPartPresenter presenter;

    /**
     * Index last passed to showTab; read when the options menu is prepared to pick the button
     * icon.
     */
    private int selectedTab = 0;


    @Override
    protected int getMenuID() {
        return R.menu.main;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tabs 1 and 3 show the button with an edit or add icon, and tabs 0 and 2 hide it; showTab
        // invalidates the menu on each real switch, so this runs again.
        switch (selectedTab) {
            case 0:
                fab.hide();
                break;
            case 1:
                fab.setImageResource(R.drawable.ic_edit);
                fab.show();
                break;
            case 2:
                fab.hide();
                break;
            case 3:
                fab.setImageResource(R.drawable.ic_add);
                fab.show();
                break;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData adds fresh tabs under their tags, so the ones saved before a recreation are not
        // restored beside them.
        super.onCreate(null);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData() {
        presenter = new ClassPresenter(this);
        drawerToggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The drawer header is the first header view; its avatar, name and extra-text views are
        // found inside it.
        View headerView = mNavView.getHeaderView(0);
        avatarView = headerView.findViewById(R.id.iv_avatar);
        userNameView = headerView.findViewById(R.id.tv_user_name);
        userExtraView = headerView.findViewById(R.id.tv_user_extra);
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        classPartNames = new ArrayList<>();
        // The tabs are only created here; each is added to the fragment manager the first time
        // showTab selects it.
        fragments.add(HomeworkFragment.newInstance());
        fragments.add(StudentsFragment.newInstance());
        fragments.add(DueStudentFragment.newInstance());
        fragments.add(PostWorkFragment.newInstance());

        // Shown before the spinner has an adapter, which is fine because showTab only changes the
        // spinner's visibility.
        showTab(0);
        refreshHeader();

        // Until class parts arrive, the spinner holds only the all-parts entry.
        classPartNames.add(getResources().getString(R.string.title_class_part_all));
        classPartAdapter = new ArrayAdapter<>(
                this,
                R.layout.view_simple_spinner_item,
                classPartNames
        );
        classPartAdapter.setDropDownViewResource(R.layout.view_spinner_drop_down);
        mSpinner.setAdapter(classPartAdapter);
        // Requests the class parts for the current class id; the spinner is refilled in
        // showClassPart.
        presenter.loadClassPart(App().getClassId());
    }

    @Override
    protected void initEvents() {
        // The button's action follows the shown fragment: the students tab opens the class dialog,
        // the post-work tab its post dialog, and other tabs do nothing.
        fab.setOnClickListener(view -> {
            if (currentFragment instanceof StudentsFragment) {
                new DialogClassFragment().show(getSupportFragmentManager(),
                        DialogClassFragment.class.getSimpleName());
            } else if (currentFragment instanceof PostWorkFragment) {
                ((PostWorkFragment) currentFragment).showPostDialog();
            }
        });
        mDrawer.addDrawerListener(drawerToggle);
        // syncState after registering the toggle makes the toolbar icon match the drawer's current
        // state.
        drawerToggle.syncState();

        mNavView.setNavigationItemSelectedListener(this);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Looked up by its class's simple name, the tag showTab uses when adding it; null
                // until the homework tab has been added.
                HomeworkFragment frag = (HomeworkFragment) fragmentManager.findFragmentByTag(
                        HomeworkFragment.class.getSimpleName());
                if (frag != null) {
                    frag.selectClassPart(position);
                }
                // Position 0 means all parts and stores 0; position n stores the id of class n-1,
                // so position 2 stores the id of the second class in the list.
                if (position == 0) {
                    App().setClassIndex(0);
                } else {
                    // If the class list is shorter than the spinner or missing, the lookup throws
                    // and the index falls back to 0, as for all parts.
                    try {
                        App().setClassIndex(App().getClassList().get(position - 1).getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        App().setClassIndex(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Subscribed under TAG so onDestroy can unregister by the same key; each event reloads the
        // class parts for the current class id.
        EventBus.subscribe(TAG, RefreshClassEvent.class, new EventBus.Callback<RefreshClassEvent>() {
            @Override
            public void onEvent(RefreshClassEvent event) {
                presenter.loadClassPart(App().getClassId());
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Besides switching tab, this clears the title, resets today's homework count and hides
        // that item's badge, since updateBadge hides it for 0.
        if (id == R.id.nav_homework) {
            setTitle("");
            showTab(0);
            App().resetTodayHomeworkCount();
            updateBadge(R.id.nav_homework, 0);
        } else if (id == R.id.nav_students) {
            setTitle(R.string.nav_student_list);
            showTab(1);
        } else if (id == R.id.nav_due_list) {
            setTitle(R.string.nav_due_list);
            showTab(2);
        } else if (id == R.id.nav_post_homework) {
            setTitle(R.string.nav_post_homework);
            showTab(3);
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_share) {
            // The share dialog shows the teacher's avatar, name and class id; its positive button
            // sends a plain-text share through a chooser.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_share_tiny_class, true)
                    .positiveText(R.string.share)
                    .positiveColor(getResources().getColor(R.color.btn_positive))
                    .negativeText(android.R.string.cancel)
                    .onPositive((materialDialog, dialogAction) -> {
                        String text = getString(R.string.text_share_class_id,
                                App().getTeacherName(), App().getClassId());
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TITLE,
                                getString(R.string.title_share_class_id, App().getTeacherName()));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(
                                shareIntent, getString(R.string.title_share_to)));
                    }).build();
            View v = dialog.getCustomView();
            // Without a custom view the dialog is not shown and the drawer stays open, since this
            // returns before closing it.
            if (v == null) {
                return true;
            }
            Glide.with(v).load(App().getPhotoUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.default_avatar))
                    .into((CircleImageView) v.findViewById(R.id.civ_avatar));
            ((TextView) v.findViewById(R.id.tv_name)).setText(App().getTeacherName());
            TextView tvId = v.findViewById(R.id.tv_class_id);
            tvId.setText(App().getClassId());
            // Tapping the class id copies its displayed text to the clipboard and confirms with a
            // toast.
            tvId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardUtils.copy(tvId.getText().toString(), MainActivity.this);
                    ToastUtils.show(getString(R.string.hint_copy_class_id_success));
                }
            });
            dialog.show();
        }

        // Every other item, settings and a shown share dialog included, closes the drawer and is
        // reported as handled.
        mDrawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError(int errorCode, String err) {
        ToastUtils.show(err);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUserInfo(UserInfoBean bean) {

    }

    @Override
    public void showClassPart(ClassPartBean b) {
        // A code of 1000 is the only response treated as success; any other shows a message asking
        // the user to log in again.
        if (b.getCode() == 1000) {
            List<ClassPart> classes = b.getClassList();
            // The names list is rebuilt in place because the adapter holds this same list, and
            // notifyDataSetChanged then redraws the spinner.
            classPartNames.clear();
            classPartNames.add(getResources().getString(R.string.title_class_part_all));
            for (ClassPart part : classes) {
                classPartNames.add(part.getClassPartName());
            }
            classPartAdapter.notifyDataSetChanged();
            // The student and due tabs are refreshed only when updateClassList returns true.
            if (App().updateClassList(classes)) {
                refreshFragments();
            }
        } else {
            ToastUtils.show(getString(R.string.error_load_pls_relogin));
        }
    }

    private void refreshHeader() {
        Glide.with(this)
                .load(App().getPhotoUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_avatar))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(avatarView);
        userNameView.setText(App().getTeacherName());
        // The extra line shows the display name of the class type from the stored user info.
        userExtraView.setText(ClipboardUtils.getClassTypeName(this, App().getUserInfo().getClassType()));

        // Badges show the unsubmitted homework count and the student count, capped and hidden as
        // updateBadge decides.
        updateBadge(R.id.nav_homework, App().getUnsubmittedCount());
        updateBadge(R.id.nav_students, App().getStudentNum());
    }

    private void showTab(int index) {
        // Guards calls made before initData has set the fragment manager.
        if (fragmentManager == null) {
            return;
        }
        selectedTab = index;
        // The class-part spinner is visible only on the homework tab.
        if (selectedTab == 0) {
            mSpinner.setVisibility(View.VISIBLE);
        } else {
            mSpinner.setVisibility(View.GONE);
        }

        BaseFragment newFragment = fragments.get(index);
        // Re-selecting the current tab stops here after updating the spinner, with no transaction
        // and no menu refresh.
        if (newFragment == currentFragment) {
            return;
        }
        invalidateOptionsMenu();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!newFragment.isAdded()) { // 先判断是否被add过
            if (currentFragment != null) {
                transaction.hide(currentFragment); // 隐藏当前的fragment
            }
            // The tag is the fragment's simple class name, which onItemSelected and
            // refreshFragments use to find it.
            transaction.add(R.id.fl_content, newFragment,
                    newFragment.getClass().getSimpleName());
        } else { // 隐藏当前的fragment，显示下一个
            transaction.hide(currentFragment)
                    .show(newFragment);
        }

        currentFragment = newFragment;
        // currentFragment is updated before commit, so the next showTab compares against the new
        // tab.
        transaction.commit();
    }

    private void updateBadge(int id, int count) {
        // The badge is the counter view inside the given menu item's action view.
        TextView tvCounter = mNavView.getMenu().findItem(id)
                .getActionView().findViewById(R.id.counter);
        tvCounter.setVisibility(View.VISIBLE);
        String text = null;
        // 150 shows 99+, 7 shows 7, and 0 or a negative count hides the badge and sets null text.
        if (count > 99) {
            text = "99+";
        } else if (count > 0) {
            text = String.valueOf(count);
        } else {
            tvCounter.setVisibility(View.GONE);
        }
        tvCounter.setText(text);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        // Removes the subscription made under TAG in initEvents.
        EventBus.getInstance().unregister(TAG);
        super.onDestroy();
    }

    private void refreshFragments() {
        // Skipped while finishing or without window focus, so the tabs are not rebuilt while the
        // activity is closing or covered.
        if (!isFinishing() && hasWindowFocus()) {
            StudentsFragment studentsFragment = (StudentsFragment) fragmentManager
                    .findFragmentByTag(StudentsFragment.class.getSimpleName());
            // Each tab is refreshed only if it has been added, found by the tag showTab gave it.
            if (studentsFragment != null) {
                studentsFragment.setupTabs();
            }

            DueStudentFragment dueFragment = (DueStudentFragment) fragmentManager
                    .findFragmentByTag(DueStudentFragment.class.getSimpleName());
            if (dueFragment != null) {
                dueFragment.updateTabs();
            }
        }
    }
}
