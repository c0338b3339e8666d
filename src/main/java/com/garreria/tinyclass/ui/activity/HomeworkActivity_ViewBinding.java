/*
 * Connects HomeworkActivity's list and swipe-refresh fields to the views found under source. The
 * base binding runs first when constructed and last when unbound.
 */
package com.garreria.tinyclass.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class HomeworkActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeworkActivity target;

  public HomeworkActivity_ViewBinding(HomeworkActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeworkActivity target = this.target;
    // A second unbind fails fast, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
