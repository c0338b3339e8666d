/*
 * Fills a PostHomeworkAdapter.ItemHolder's four view fields from an item view by id and nulls them
 * on unbind. A missing view makes the constructor fail, and a second unbind throws because the
 * holder is forgotten first.
 */
package com.garreria.tinyclass.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreria.tinyclass.R;

public class PostHomeworkAdapter$ItemHolder_ViewBinding implements Unbinder {
	private PostHomeworkAdapter.ItemHolder target;

	public PostHomeworkAdapter$ItemHolder_ViewBinding(PostHomeworkAdapter.ItemHolder target, View source) {
		this.target = target;

		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		// The content and index fields take the views with ids tv_content and tv_index.
		target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
		target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
		target.index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'index'", TextView.class);
	}

	@Override
	public void unbind() {
		PostHomeworkAdapter.ItemHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.content = null;
		target.tv_date = null;
		target.index = null;
	}
}
