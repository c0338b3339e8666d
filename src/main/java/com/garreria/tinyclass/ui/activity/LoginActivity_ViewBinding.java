/*
 * Binds the five login form views from source into LoginActivity's fields and nulls them again on
 * unbind. Each view is looked up by id and must be of the declared type. The base class binding is
 * set up first on construction and released last on unbind.
 */
package com.garreria.tinyclass.ui.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup passes the field's name in its message, so a missing or wrongly typed view can
    // be traced to the field it was meant for.
    target.til_phone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'til_phone'", TextInputLayout.class);
    target.til_password = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'til_password'", TextInputLayout.class);
    target.atv_password = Utils.findRequiredViewAsType(source, R.id.atv_password, "field 'atv_password'", EditText.class);
    target.tv_forgot_password = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tv_forgot_password'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, since target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.til_phone = null;
    target.til_password = null;
    target.atv_password = null;
    target.tv_forgot_password = null;
    target.tv_login = null;

    super.unbind();
  }
}
