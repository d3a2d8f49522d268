/*
 * A Popup whose list area is a plain ListView. initAbsListView builds that list with a divider and
 * a divider height. It uses the adapter already set, or else a DefaultAdapter over itemList with
 * check as the marked item. DefaultAdapter shows each item's toString in a TextView built in code,
 * and colours the checked item with the theme's colorAccent. The constructor is private, so
 * instances come only from Builder. Builder writes the divider settings that initAbsListView
 * reads.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.DensityUtil;

import java.util.List;

public class PopupListView<T> extends Popup<T> {

    /**
     * The height is in dp and is turned into pixels by DensityUtil.dip2px when the list is built.
     * The default is 0.5 dp.
     */
    private float dividerHeight = 0.5f;
    private Drawable divider = null;

    private PopupListView(Activity activity) {
        super(activity);
    }

    @Override
    AbsListView initAbsListView() {
        ListView listView = new ListView(activity);
        listView.setCacheColorHint(0);
        // The color_line drawable is made only when the builder supplied no divider. It is stored
        // in the field, so later builds reuse it.
        if (divider == null) {
            divider = new ColorDrawable(getColor(activity, R.color.color_line));
        }
        listView.setDivider(divider);
        listView.setDividerHeight(DensityUtil.dip2px(activity, dividerHeight));
        listView.setClipToPadding(false);

        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            // The fallback adapter is stored in the adapter field, so a later call to
            // initAbsListView takes the first branch and reuses it.
            adapter = new DefaultAdapter<>(itemList, check);
            listView.setAdapter(adapter);
        }
        return listView;
    }

    private static class DefaultAdapter<T> extends Popup.ListAdapter<T> {

        public DefaultAdapter(List<T> itemList) {
            super(itemList);
        }

        public DefaultAdapter(List<T> itemList, T checkItem) {
            super(itemList, checkItem);
        }

        @Override
        public View convert(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // This is the view-holder pattern. A new TextView is built only when there is no
            // recycled view, and its Holder is kept as the view's tag for reuse.
            if (convertView == null) {
                convertView = buildTextView(context);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textView.setText(getItem(i).toString());
            // check comes from Popup.ListAdapter and is compared with equals. The accent colour is
            // read from the theme each time a matching row binds.
            if (check != null && check.equals(getItem(i))) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
                int color = typedValue.data;
                holder.textView.setTextColor(color);
            } else {
                // A non-checked row is always reset to the dark text colour, so a recycled row
                // loses any earlier accent colour.
                holder.textView.setTextColor(getColor(R.color.color_text_dark));
            }
            return convertView;
        }

        private TextView buildTextView(Context context) {
            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.WHITE);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(2);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The padding is 16 dp on each side and 12 dp above and below, converted to pixels for
            // this context. Text is 12 sp, limited to two lines and cut with an ellipsis at the
            // end.
            int sizeW = DensityUtil.dip2px(context, 16f);
            int sizeH = DensityUtil.dip2px(context, 12f);
            textView.setPadding(sizeW, sizeH, sizeW, sizeH);
            textView.setTextColor(getColor(R.color.color_text_dark));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            return textView;
        }

        private class Holder {
            TextView textView;

            Holder(View view) {
                textView = (TextView) view;
            }
        }

    }

    /**
     * Builder creates the popup as soon as it is constructed, so the setters below write straight
     * into that instance.
     */
    public static class Builder extends Popup.Builder<PopupListView.Builder, PopupListView> {

        public Builder(Activity activity) {
            popup = new PopupListView<>(activity);
        }

        public PopupListView.Builder setDivider(Drawable value) {
            ((PopupListView) popup).divider = value;
            return this;
        }

        public PopupListView.Builder setDividerHeight(float value) {
            ((PopupListView) popup).dividerHeight = value;
            return this;
        }

    }

}
