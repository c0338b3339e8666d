/*
 * Base for list adapters that keep a typed item list; inflateItem inflates a row layout and
 * records the parent's context for subclasses to use when binding.
 */
package com.garreria.tinyclass.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected Context context;

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches rows itself; binding
     * relies on context being set here first.
     */
    protected View inflateItem(ViewGroup parent, int resource) {
        context = parent.getContext();
        return LayoutInflater.from(context).inflate(resource, parent, false);
    }

    protected class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
