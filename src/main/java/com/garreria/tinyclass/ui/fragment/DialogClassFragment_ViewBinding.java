/*
 * Connects the class-edit dialog's views and clicks to the fragment. The constructor assigns the
 * pager, page indicator and save text view to the fragment's fields. It also routes clicks on save
 * and cancel to save() and cancel(). unbind clears the fields and removes both click listeners.
 */
package com.garreria.tinyclass.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;
import com.rd.PageIndicatorView;

public class DialogClassFragment_ViewBinding implements Unbinder {
    private DialogClassFragment target;

    private View saveView;

    private View cancelView;

    public DialogClassFragment_ViewBinding(DialogClassFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mPageIndicator'", PageIndicatorView.class);
        View view;
        // The save view is looked up once and serves both as the tvSave field and as the click
        // source. It is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        // The debouncing listener ignores further clicks until the main thread has finished with
        // the current one, so a fast double tap reaches save() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        DialogClassFragment target = this.target;
        // Throws on a second unbind, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mPageIndicator = null;
        target.tvSave = null;

        saveView.setOnClickListener(null);
        saveView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
