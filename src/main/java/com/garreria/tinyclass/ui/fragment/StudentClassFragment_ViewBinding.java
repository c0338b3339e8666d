/*
 * Assigns StudentClassFragment's list and refresh views from the inflated layout by id and
 * required type, then releases them. unbind nulls both fields and clears the target reference, so
 * unbinding twice throws IllegalStateException.
 */
package com.garreria.tinyclass.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class StudentClassFragment_ViewBinding implements Unbinder {
  private StudentClassFragment target;

  public StudentClassFragment_ViewBinding(StudentClassFragment target, View source) {
    this.target = target;

    // The descriptive field name in this string is used in the error raised for a missing or
    // mistyped view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudentClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
