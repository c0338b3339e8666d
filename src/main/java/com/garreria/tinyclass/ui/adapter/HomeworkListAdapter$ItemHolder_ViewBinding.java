/*
 * Fills a HomeworkListAdapter.ItemHolder's view fields from an item view and clears them again.
 * Each field gets the view with the matching id, cast to its declared type, and a missing view
 * makes the constructor fail. unbind forgets the holder before nulling its six fields, so the
 * holder drops its view references and a repeated call throws.
 */
package com.garreria.tinyclass.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.labelview.LabelView;
import com.garreria.tinyclass.R;

public class HomeworkListAdapter$ItemHolder_ViewBinding implements Unbinder {
	private HomeworkListAdapter.ItemHolder target;

	public HomeworkListAdapter$ItemHolder_ViewBinding(HomeworkListAdapter.ItemHolder target, View source) {
		this.target = target;

		target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", TextView.class);
		target.tv_student_no = Utils.findRequiredViewAsType(source, R.id.tv_student_no, "field 'tv_student_no'", TextView.class);
		target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
		target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
		// ll_bg is the layout whose background colour HomeworkListAdapter sets according to the
		// submit time.
		target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
		target.lv_status = Utils.findRequiredViewAsType(source, R.id.lv_status, "field 'lv_status'", LabelView.class);
	}

	@Override
	public void unbind() {
		HomeworkListAdapter.ItemHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_student_name = null;
		target.tv_student_no = null;
		target.tv_class_name = null;
		target.tv_date = null;
		target.ll_bg = null;
		target.lv_status = null;
	}
}
