/*
 * Calls OnLoadMoreListener.loadMore when a RecyclerView stops scrolling while its last adapter
 * item is visible. onScrolled saves the last visible position from the given LinearLayoutManager
 * into lastVisiblePosition. onScrollStateChanged then compares that saved value with the adapter's
 * item count once the state turns idle. A null listener turns loading off.
 */
package com.garreria.tinyclass.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener listener;
    private RecyclerView.Adapter adapter;
    private int lastVisiblePosition;
    LinearLayoutManager layoutManager;

    public EndlessScrollListener(OnLoadMoreListener listener, RecyclerView.Adapter adapter, LinearLayoutManager layoutManager) {
        this.listener = listener;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Request more data once scrolling stops with the last item in view
        if (listener != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
            // This fires on every settle at the end of the list, even if the item count has not
            // changed, so the listener must handle repeated calls.
            listener.loadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The position is saved here because onScrollStateChanged receives only the state. For
        // example, with 20 items and item 19 last visible, 19 + 1 == 20 triggers loading when
        // scrolling stops.
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

}
