/*
 * Shows one tab per class part from UserSession. Each tab is a StudentClassFragment built for that
 * part's id, placed in a ViewPager that is linked to a TabLayout. initViews reads the class list
 * and calls setupTabs, which is public and can be called again to rebuild the pages. When there is
 * at most one class part, the tab strip is hidden.
 */
package com.garreria.tinyclass.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.entity.ClassPart;
import com.garreria.tinyclass.session.UserSession;
import com.garreria.tinyclass.ui.adapter.StudentClassAdapter;
import com.garreria.tinyclass.utils.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudentsFragment extends BaseFragment {

    private StudentClassAdapter adapter;
    private String[] tabTitles;
    private List<ClassPart> classParts;
    private List<BaseFragment> fragments;

    /**
     * Holds the UserSession singleton; setupTabs reads the class list through getInstance directly
     * instead.
     */
    private UserSession classManager;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    public static StudentsFragment newInstance() {
        final Bundle bundle = new Bundle();
        final StudentsFragment fragment = new StudentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_students, container, false);
    }

    @Override
    protected void initViews(boolean isFirstCreate) {
        fragments = new ArrayList<>();
        classManager = UserSession.getInstance();
        classParts = classManager.getClassList();
        // Placeholder only: setupTabs replaces it with an array sized to the class list, and
        // leaves it as it is when the list is null.
        tabTitles = new String[3];
        setupTabs();
    }

    public void setupTabs() {
        if (classParts == null) {
            classParts = UserSession.getInstance().getClassList();
        }
        if (classParts != null) {
            // On a rebuild the old pages are dropped and the old adapter is notified before a new
            // adapter replaces it. adapter is non-null here, because fragments is filled only in
            // the same call that creates it.
            if (!fragments.isEmpty()) {
                fragments.clear();
                adapter.notifyDataSetChanged();
            }

            tabTitles = new String[classParts.size()];
            for (int i = 0; i < classParts.size(); i++) {
                tabTitles[i] = classParts.get(i).getClassPartName();
                fragments.add(StudentClassFragment.newInstance(classParts.get(i).getId()));
            }

            adapter = new StudentClassAdapter(getChildFragmentManager(), fragments, tabTitles);
            mViewPager.setAdapter(adapter);
            // Keeps two pages alive on each side of the current one, so with three class parts all
            // tabs stay loaded.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);
            adapter.notifyDataSetChanged();
            // A single class part, or none, needs no tab strip, so the tabs are hidden.
            if (classParts.size() <= 1) {
                mTabLayout.setVisibility(View.GONE);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes this fragment's className registration from the shared EventBus before teardown.
        EventBus.getInstance().unregister(className);
        super.onDestroy();
    }
}
