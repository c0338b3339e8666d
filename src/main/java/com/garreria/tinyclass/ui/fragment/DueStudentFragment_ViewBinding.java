/*
 * Looks up the list, swipe-refresh layout and tab bar by id in the fragment's root view and
 * assigns them to its fields, throwing if any is missing or of another type. unbind sets the
 * fields back to null and fails if called twice.
 */
package com.garreria.tinyclass.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class DueStudentFragment_ViewBinding implements Unbinder {
    private DueStudentFragment target;

    public DueStudentFragment_ViewBinding(DueStudentFragment target, View source) {
        this.target = target;

        // These fields must be set before initViews runs, since it uses all three.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        DueStudentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTabLayout = null;
    }
}
