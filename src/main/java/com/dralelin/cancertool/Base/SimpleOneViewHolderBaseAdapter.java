/*
 * A ListView adapter that keeps its rows in its own list and gives each row's view to the subclass
 * together with a cached holder. The framework getView inflates getItemResource only when no
 * recycled view is offered. It stores a ViewHolder in the view's tag, takes the holder back on
 * reuse, and then calls the three-argument getView. Each change method calls notifyDataSetChanged.
 * Edits made through the list returned by getData do not notify, so the caller must do that.
 */
package com.dralelin.cancertool.Base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单一条目布局的ListView适配器：子类给出条目布局getItemResource()，
 * 在getView(position, convertView, holder)中用holder.getView(id)取控件并填充。
 */
public abstract class SimpleOneViewHolderBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> data = new ArrayList<>();

    public SimpleOneViewHolderBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 条目布局id
     */
    public abstract int getItemResource();

    /**
     * 填充条目
     */
    public abstract View getView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            // The holder travels with the recycled view in its tag, so later binds reuse the view
            // lookups it has already cached.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, holder);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Copies the given entries into the adapter's own list; a null list just empties it.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first element equal to item. With Integer items, a boxed argument selects
        // this overload, while an int argument selects remove(int).
        data.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // A position outside 0 to getCount() minus 1 throws IndexOutOfBoundsException.
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 条目控件缓存
     */
    public class ViewHolder {
        /**
         * Caches, for one row, the views already looked up by id, so findViewById runs once per
         * id.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // An id missing from the row stores null, so the next call for that id searches
                // again. The unchecked cast means a wrong requested type fails with
                // ClassCastException at the caller's assignment.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
