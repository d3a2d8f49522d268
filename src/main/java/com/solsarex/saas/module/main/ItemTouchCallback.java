/*
 * Lets a RecyclerView reorder a shared list by dragging: for each step, ItemTouchHelper calls
 * onMove, which moves the element in the list and notifies the adapter that shows it.
 */
package com.solsarex.saas.module.main;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemTouchCallback<T> extends ItemTouchHelper.Callback {

    private List<T> list;
    private RecyclerView.Adapter adapter;

    public ItemTouchCallback(List<T> list, RecyclerView.Adapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Drops onto the last position are refused; with four items, a target of 3 leaves the list
        // unchanged.
        if(toPosition==list.size()-1){
            return false;
        }
        // Removing and then inserting shifts the items in between: moving 0 to 2 in [A,B,C,D]
        // gives [B,C,A,D].
        T t = list.remove(fromPosition);
        list.add(toPosition,t);

        adapter.notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts no drag, so a drag begins only when code calls startDrag on the
        // helper.
        return false;
    }

}
