/*
 * Shows submitted homework as rows of student name, number, class, submit time and a status label.
 * Each row also gets a background colour chosen by the time of day. An empty list shows a single
 * placeholder row instead. Row taps are passed on as adapter positions to the optional
 * OnItemClickListener.
 */
package com.garreria.tinyclass.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.labelview.LabelView;
import com.garreria.tinyclass.R;
import com.garreria.tinyclass.util.DateFormatUtil;
import com.garreria.tinyclass.util.TimeRangeUtil;
import com.garreria.tinyclass.bean.entity.Homework;
import com.garreria.tinyclass.ui.adapter.listener.OnItemClickListener;

import java.text.ParseException;
import java.util.List;

public class HomeworkListAdapter extends BaseRecyclerAdapter<Homework> {

	private OnItemClickListener listener;

	public HomeworkListAdapter(List<Homework> data, OnItemClickListener listener) {
		items = data;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size() == 0 ? 1 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemHolder) {
			// Reads the holder's current adapter position rather than the position argument.
			Homework data = items.get(holder.getAdapterPosition());
			// An empty or null name falls back to the app name string.
			String name = data.getStudentName();
			((ItemHolder) holder).tv_student_name.setText(TextUtils.isEmpty(name) ? context.getString(R.string.app_name) : name);
			((ItemHolder) holder).tv_student_no.setText(data.getStudentNum());
			((ItemHolder) holder).tv_class_name.setText(data.getClassPartName());

			try {
				// If the formatter throws, the raw createTime string is shown instead of the
				// formatted submit-time text.
				String formatDate = DateFormatUtil.formatDate(data.getCreateTime());
				((ItemHolder) holder).tv_date.setText(context.getString(R.string.text_submit_time, formatDate));
			} catch (ParseException | RuntimeException e) {
				e.printStackTrace();
				((ItemHolder) holder).tv_date.setText(data.getCreateTime());
			}

			try {
				// If createTime has no space, the split leaves one part and indexing [1] throws;
				// the catch below handles that.
				String createTime = data.getCreateTime();
				// Takes the text after the first space of createTime.
				String time = createTime.split(" ")[1];
				// time is compared against the 05:00:00 to 22:00:00 window: a result of 1 gives
				// the normal colour, and any other result gives the due colour.
				int compare = TimeRangeUtil.compareTime(time, "05:00:00", "22:00:00");
				if (compare == 1) {
					((ItemHolder) holder).ll_bg.setBackgroundColor(context.getResources().getColor(R.color.color_homework_normal));
				} else {
					((ItemHolder) holder).ll_bg.setBackgroundColor(context.getResources().getColor(R.color.color_homework_due));
				}
			} catch (ParseException | RuntimeException e) {
				// A time that can't be read gets the due colour, so a reused row keeps none of its
				// last colour.
				e.printStackTrace();
				((ItemHolder) holder).ll_bg.setBackgroundColor(context.getResources().getColor(R.color.color_homework_due));
			}

			// The position is read when the row is tapped, not at bind time, so the listener gets
			// the row's current place. With no listener set, taps do nothing.
			holder.itemView.setOnClickListener(v -> {
				if (listener != null) listener.onItemClick(holder.getAdapterPosition());
			});

			int finishStatus = data.getStatus();
			// Status 1 shows waiting, 2 shows finished and 0 shows invalid; any other value leaves
			// lv_status with whatever text it already had.
			switch (finishStatus) {
				case 1:
					((ItemHolder) holder).lv_status.setText(context.getString(R.string.hint_homework_waiting));
					break;
				case 2:
					((ItemHolder) holder).lv_status.setText(context.getString(R.string.hint_homework_finish));
					break;
				case 0:
					((ItemHolder) holder).lv_status.setText(context.getString(R.string.hint_homework_invalid));
					break;
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the lone empty-list placeholder, and type 1 is used for every homework row.
		return items.size() == 0 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Each type picks its own layout, and an unknown type throws.
		if (viewType == 0) {
			holder = new EmptyViewHolder(inflateItem(parent, R.layout.item_empty));
		} else if (viewType == 1) {
			holder = new ItemHolder(inflateItem(parent, R.layout.item_homework));
		} else {
			throw new IllegalArgumentException("error view type");
		}
		return holder;
	}

	class ItemHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_student_name) TextView tv_student_name;
		@BindView(R.id.tv_student_no) TextView tv_student_no;
		@BindView(R.id.tv_class_name) TextView tv_class_name;
		@BindView(R.id.tv_date) TextView tv_date;
		@BindView(R.id.ll_bg) LinearLayout ll_bg;
		@BindView(R.id.lv_status) LabelView lv_status;

		public ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
