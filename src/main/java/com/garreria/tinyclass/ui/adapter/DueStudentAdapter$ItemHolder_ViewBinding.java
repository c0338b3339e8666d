/*
 * Fills a DueStudentAdapter.ItemHolder's view fields from an item view and later clears them. The
 * constructor looks up each view by id, casting it to the field's type where one is named, and
 * fails if a view is absent; unbind drops the holder and nulls every field.
 */
package com.garreria.tinyclass.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.widget.flowlayout.FlowLayout;

public class DueStudentAdapter$ItemHolder_ViewBinding implements Unbinder {
	private DueStudentAdapter.ItemHolder target;

	public DueStudentAdapter$ItemHolder_ViewBinding(DueStudentAdapter.ItemHolder target, View source) {
		this.target = target;

		// The iv_ice_type field takes the view whose id is iv_goods_type.
		target.iv_ice_type = Utils.findRequiredViewAsType(source, R.id.iv_goods_type, "field 'iv_ice_type'", ImageView.class);
		target.v_line_top = Utils.findRequiredView(source, R.id.v_line_top, "field 'v_line_top'");
		target.v_line_bottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'v_line_bottom'");
		target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
		target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
		target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
	}

	@Override
	public void unbind() {
		DueStudentAdapter.ItemHolder target = this.target;
		// target is cleared before the fields, so a second unbind call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_ice_type = null;
		target.v_line_top = null;
		target.v_line_bottom = null;
		target.tv_month = null;
		target.tv_day = null;
		target.flowLayout = null;
	}
}
