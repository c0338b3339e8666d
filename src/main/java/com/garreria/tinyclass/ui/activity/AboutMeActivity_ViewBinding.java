/*
 * Binds AboutMeActivity's title TextView and attaches click listeners that forward three buttons
 * to servicePhone, connectMe and voteUs. The superclass constructor runs first to bind
 * BaseActivity's tvTitle. The clicked views are kept in fields so unbind can detach their
 * listeners; unbind clears this class's references and then calls super.unbind, and a second call
 * throws IllegalStateException.
 */
package com.garreria.tinyclass.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class AboutMeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutMeActivity target;

  private View viewConnect;

  private View viewKefuPhone;

  private View viewVote;

  public AboutMeActivity_ViewBinding(final AboutMeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source; the quoted text names the field or
    // method in that error.
    target.tv_kerke_title = Utils.findRequiredViewAsType(source, R.id.tv_kerke_title, "field 'tv_kerke_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_kefuPhone, "method 'servicePhone'");
    viewKefuPhone = view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap does not
    // open the dialog or launch an intent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.servicePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectMe'");
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vote, "method 'voteUs'");
    viewVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voteUs();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind already ran.
    AboutMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_kerke_title = null;

    viewKefuPhone.setOnClickListener(null);
    viewKefuPhone = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
    viewVote.setOnClickListener(null);
    viewVote = null;

    // Child references are cleared before the base binding clears tvTitle.
    super.unbind();
  }
}
