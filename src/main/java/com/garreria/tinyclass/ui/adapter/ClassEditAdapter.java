/*
 * Builds one pager page per ClassPart, showing its 1-based index, class id and creation time, and
 * either an add prompt or an editable name. A part whose id is 0 starts on the add prompt, and
 * tapping the add button swaps in the edit form under the add-class title. Typing in the name
 * field writes straight back into the ClassPart held in the shared list, so the caller reads edits
 * from the same objects it passed in. Pages are added to and removed from the container directly,
 * and each page view is also its own key object.
 */
package com.garreria.tinyclass.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.labelview.LabelView;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.entity.ClassPart;

import java.util.List;

public class ClassEditAdapter extends PagerAdapter {

	private Context context;
	private List<ClassPart> classParts;

	public ClassEditAdapter(Context context, List<ClassPart> classParts) {
		this.context = context;
		this.classParts = classParts;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_class_edit, container, false);
		final LinearLayout classEditLayout = view.findViewById(R.id.ll_class_edit);
		final LinearLayout addClassLayout = view.findViewById(R.id.ll_add_class);
		LabelView indexLabel = view.findViewById(R.id.lv_index);
		final TextView typeView = view.findViewById(R.id.tv_class_type);
		EditText nameEdit = view.findViewById(R.id.et_class_name);
		TextView idView = view.findViewById(R.id.tv_class_id);
		TextView timeView = view.findViewById(R.id.tv_create_time);
		final ClassPart part = classParts.get(position);
		indexLabel.setText(String.valueOf(position + 1));
		// Id 0 marks a part not yet saved: its name field is left empty, and the edit form stays
		// hidden until the add button is tapped.
		if (part.getId() == 0) {
			addClassLayout.setVisibility(View.VISIBLE);
			classEditLayout.setVisibility(View.GONE);
			ImageView addClassBtn = view.findViewById(R.id.iv_add_class);
			addClassBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					typeView.setText(R.string.title_add_class);
					addClassLayout.setVisibility(View.GONE);
					classEditLayout.setVisibility(View.VISIBLE);
				}
			});
		} else {
			typeView.setText(R.string.title_edit_class);
			addClassLayout.setVisibility(View.GONE);
			classEditLayout.setVisibility(View.VISIBLE);
			nameEdit.setText(part.getClassPartName());
		}
		idView.setText(part.getClassId());
		timeView.setText(part.getCreateTime());
		// The watcher is attached on both branches, so a name typed after tapping add also reaches
		// the part.
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				part.setClassPartName(s.toString());
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself, so an identity comparison is enough
		// here.
		return view == object;
	}

	@Override
	public int getCount() {
		return classParts.size();
	}
}
