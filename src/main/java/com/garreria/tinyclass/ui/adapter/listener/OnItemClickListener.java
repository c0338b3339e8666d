/*
 * Callback that receives the position of a clicked list item.
 */
package com.garreria.tinyclass.ui.adapter.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
