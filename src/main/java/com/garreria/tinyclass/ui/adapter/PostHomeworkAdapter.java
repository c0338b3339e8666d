/*
 * Shows each posted homework as a card of class name, homework text, end time and a numbered
 * index. An empty list shows one placeholder row instead. Count, view type and holder creation all
 * use 0 for that placeholder and 1 for a card.
 */
package com.garreria.tinyclass.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garreria.tinyclass.R;
import com.garreria.tinyclass.bean.entity.PostHomework;

import java.util.List;

public class PostHomeworkAdapter extends BaseRecyclerAdapter<PostHomework> {

	public PostHomeworkAdapter(List<PostHomework> data) {
		this.items = data;
	}

	@Override
	public int getItemCount() {
		return items.size() == 0 ? 1 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemHolder) {
			// The position indexes items directly, because the placeholder exists only when items
			// is empty. The index label prefixes the id with "#", so id 12 shows as "#12".
			PostHomework data = items.get(position);
			((ItemHolder) holder).tv_title.setText(data.getClassPartName());
			((ItemHolder) holder).content.setText(data.getHomeworkInfo());
			((ItemHolder) holder).tv_date.setText(data.getEndTime());
			((ItemHolder) holder).index.setText("#" + data.getId());
		}
	}

	@Override
	public int getItemViewType(int position) {
		return items.size() == 0 ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Type 0 inflates item_empty and type 1 inflates item_my_homework_card; any other type
		// throws.
		if (viewType == 0) {
			holder = new EmptyViewHolder(inflateItem(parent, R.layout.item_empty));
		} else if (viewType == 1) {
			holder = new ItemHolder(inflateItem(parent, R.layout.item_my_homework_card));
		} else {
			throw new IllegalArgumentException("error view type");
		}
		return holder;
	}

	class ItemHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_title) TextView tv_title;
		@BindView(R.id.tv_content) TextView content;
		@BindView(R.id.tv_date) TextView tv_date;
		@BindView(R.id.tv_index) TextView index;

		public ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
