/*
 * Connects StudentsFragment's TabLayout and ViewPager fields to views in the inflated layout,
 * found by id and type. unbind nulls both fields and drops the target, so a repeated call throws
 * IllegalStateException.
 */
package com.garreria.tinyclass.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class StudentsFragment_ViewBinding implements Unbinder {
  private StudentsFragment target;

  public StudentsFragment_ViewBinding(StudentsFragment target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the view cannot be found or cast.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StudentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
