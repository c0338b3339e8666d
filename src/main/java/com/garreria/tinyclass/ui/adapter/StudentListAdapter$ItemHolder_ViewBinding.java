/*
 * Connects the views of one student row to the holder's fields and releases them again. The
 * constructor looks up each view by id in the row view and assigns it to the matching field. It
 * throws an exception if a view is absent or of another type. unbind sets those fields back to
 * null so the holder no longer refers to the views.
 */
package com.garreria.tinyclass.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.widget.CircleImageView;

public class StudentListAdapter$ItemHolder_ViewBinding implements Unbinder {
    private StudentListAdapter.ItemHolder target;

    public StudentListAdapter$ItemHolder_ViewBinding(StudentListAdapter.ItemHolder target,
            View source) {
        this.target = target;

        target.civ_avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
        target.tv_class_type = Utils.findRequiredViewAsType(source, R.id.tv_class_type, "field 'tv_class_type'", TextView.class);
        target.ivStudentAction = Utils.findRequiredViewAsType(source, R.id.iv_student_action, "field 'ivStudentAction'", ImageView.class);
    }

    @Override
    public void unbind() {
        StudentListAdapter.ItemHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civ_avatar = null;
        target.tv_name = null;
        target.tv_user_num = null;
        target.tv_class_type = null;
        target.ivStudentAction = null;
    }
}
