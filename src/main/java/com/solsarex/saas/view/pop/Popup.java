/*
 * Base for list popups made through a fluent Builder. The builder writes adapter, itemList, check
 * and the click listener straight into its popup. show then asks the subclass for its list view,
 * wires a row tap to the listener followed by dismiss, and opens the window. Anything set on the
 * builder must come before show, since the list view is built at that moment, and each show builds
 * a new list view and replaces the content.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under an anchor view: the subclass builds the list view (initAbsListView) from the adapter,
 * or from itemList with check marked. A tap on a row calls the OnItemClickListener and closes the popup.
 */
public abstract class Popup<T> extends PopupWindow {
    protected Activity activity;
    protected ListAdapter<T> adapter;
    protected List<T> itemList = new ArrayList<>();
    /**
     * Set through the Builder and read by subclasses when they build their rows.
     */
    protected T check;
    private OnItemClickListener onItemClickListener;

    protected Popup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Called by show each time it opens; the returned view becomes the window's content.
     */
    abstract AbsListView initAbsListView();

    protected static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Shows the list below the anchor, as wide as the anchor's window, yOffset px lower. */
    public Popup<T> show(View anchor, int gravity, int yOffset) {
        AbsListView listView = initAbsListView();
        // The listener runs before dismiss, so it gets the popup while it is still showing; a tap
        // with no listener still closes the popup.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, view, position);
            }
            dismiss();
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(anchor, 0, yOffset, gravity);
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, View view, int position);
    }

    /** The rows of a Popup; convert builds one row, context is the list's. */
    public abstract static class ListAdapter<T> extends BaseAdapter {
        protected Context context;
        protected List<T> itemList;
        protected T check;

        public ListAdapter(List<T> itemList) {
            this.itemList = itemList;
        }

        public ListAdapter(List<T> itemList, T checkItem) {
            this.itemList = itemList;
            this.check = checkItem;
        }

        public abstract View convert(int position, View convertView, ViewGroup parent);

        protected int getColor(int colorRes) {
            return ContextCompat.getColor(context, colorRes);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows.
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public T getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Refreshed from the parent before each row is built, so getColor and convert can use
            // it; it stays null until the first getView.
            context = parent.getContext();
            return convert(position, convertView, parent);
        }
    }

    /** Builds a Popup: B is the concrete builder, P the popup it builds. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder, P extends Popup> {
        /**
         * Every setter writes through this field, so it must be set before any of them is called.
         */
        protected P popup;

        public B setAdapter(ListAdapter adapter) {
            popup.adapter = adapter;
            return (B) this;
        }

        public B setItemList(List itemList) {
            popup.itemList = itemList;
            return (B) this;
        }

        public B setCheck(Object check) {
            popup.check = check;
            return (B) this;
        }

        /**
         * The cast is needed because a private field cannot be reached through the type variable
         * P.
         */
        public B setOnItemClickListener(OnItemClickListener listener) {
            ((Popup<?>) popup).onItemClickListener = listener;
            return (B) this;
        }

        public P show(View anchor, int gravity, int yOffset) {
            popup.show(anchor, gravity, yOffset);
            // Returns the popup itself so the caller can dismiss it later.
            return popup;
        }
    }
}
