/*
 * Assigns SplashActivity's two view fields from the inflated layout after the base binding runs,
 * and sets them back to null on unbind. Because target is cleared on the first unbind, a second
 * call throws IllegalStateException.
 */
package com.garreria.tinyclass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if either id is missing from the layout or has the wrong view
    // type.
    target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
    target.iv_welcome_show = Utils.findRequiredViewAsType(source, R.id.iv_welcome_show, "field 'iv_welcome_show'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_app_version = null;
    target.iv_welcome_show = null;

    super.unbind();
  }
}
