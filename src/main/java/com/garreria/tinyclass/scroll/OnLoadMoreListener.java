/*
 * Callback that EndlessScrollListener calls when scrolling settles at the last item.
 */
package com.garreria.tinyclass.scroll;

public interface OnLoadMoreListener {
    void loadMore();
}
