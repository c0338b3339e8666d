/*
 * Binds each view field of CheckingActivity by its id and wires the rl_rollback and rl_send clicks
 * to rollback() and send(), after the base class has bound its own views. unbind clears every
 * field and listener again, and throws if it is called twice.
 */
package com.garreria.tinyclass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.widget.ZoomStickerLayout.ImageViewTouch;

import iammert.com.view.scalinglib.ScalingLayout;

public class CheckingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private CheckingActivity target;

  /**
   * The click views are kept so unbind can remove their listeners.
   */
  private View rollbackView;

  private View sendView;

  public CheckingActivity_ViewBinding(final CheckingActivity target, View source) {
    // The base bindings are made first, and super.unbind releases them last.
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing from the layout or of another type throws at once, and the quoted
    // text names the field in the error message.
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
    target.tvWorkFrom = Utils.findRequiredViewAsType(source, R.id.tv_work_from, "field 'tvWorkFrom'", TextView.class);
    target.rgHolder = Utils.findRequiredViewAsType(source, R.id.rg_holder, "field 'rgHolder'", RadioGroup.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rbError = Utils.findRequiredViewAsType(source, R.id.rb_error, "field 'rbError'", RadioButton.class);
    target.rbQuestion = Utils.findRequiredViewAsType(source, R.id.rb_question, "field 'rbQuestion'", RadioButton.class);
    target.llDeleteFrame = Utils.findRequiredViewAsType(source, R.id.ll_delete_frame, "field 'llDeleteFrame'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mImageViewTouch = Utils.findRequiredViewAsType(source, R.id.imageViewTouch, "field 'mImageViewTouch'", ImageViewTouch.class);
    target.mScalingLayout = Utils.findRequiredViewAsType(source, R.id.scalingLayout, "field 'mScalingLayout'", ScalingLayout.class);
    target.fabIcon = Utils.findRequiredViewAsType(source, R.id.fabIcon, "field 'fabIcon'", ImageView.class);
    target.rlFabBg = Utils.findRequiredViewAsType(source, R.id.rl_fab_bg, "field 'rlFabBg'", RelativeLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_rollback, "method 'rollback'");
    rollbackView = view;
    // ButterKnife's debouncing listener drops a second click that comes right after the first, so
    // a quick double tap does not run rollback or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rollback();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    CheckingActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPostTime = null;
    target.tvWorkFrom = null;
    target.rgHolder = null;
    target.rbRight = null;
    target.rbError = null;
    target.rbQuestion = null;
    target.llDeleteFrame = null;
    target.tvHint = null;
    target.mImageViewTouch = null;
    target.mScalingLayout = null;
    target.fabIcon = null;
    target.rlFabBg = null;
    target.filterLayout = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    rollbackView.setOnClickListener(null);
    rollbackView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    super.unbind();
  }
}
