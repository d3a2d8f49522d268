/*
 * Watches a RecyclerView with a LinearLayoutManager and calls the listener once each time
 * scrolling comes to rest with the final adapter row fully on screen.
 */
package com.solsarex.saas.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Calls the listener when the list has been scrolled to its last row (to load the next page). */
public class RecyclerViewLoadMore extends RecyclerView.OnScrollListener {
    private final RecyclerViewLoadMoreListener listener;

    public RecyclerViewLoadMore(RecyclerViewLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the moment scrolling stops counts, so a fling past the end reports once rather than
        // on every frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && recyclerView.getAdapter() != null) {
            int last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // With 20 rows, the call fires when position 19 is fully visible; an empty list gives
            // -1 from findLastCompletelyVisibleItemPosition, which the last >= 0 test turns away.
            if (last >= 0 && last == recyclerView.getAdapter().getItemCount() - 1 && listener != null) {
                listener.recyclerViewLoadMoreListener();
            }
        }
    }

    public interface RecyclerViewLoadMoreListener {
        void recyclerViewLoadMoreListener();
    }
}
