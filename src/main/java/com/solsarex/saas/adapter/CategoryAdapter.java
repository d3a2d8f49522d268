/*
 * Lists categories sorted by pinyin for CategorySelectActivity, with a letter header at the start
 * of each group. getPositionForSection finds the first row for a letter. getView compares that row
 * with the current position to decide whether to show a header, and compares the next item's
 * pinyin to decide whether to show a divider. Every item needs a non-empty pinyin, because its
 * first character is read, and the rows must already be grouped by pinyin.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CategoriesEventNew;
import com.solsarex.saas.module.basic.product.CategorySelectActivity;
import com.solsarex.saas.util.DisplayUtil;

public class CategoryAdapter extends SimpleOneViewHolderBaseAdapter<CategoriesEventNew.Data.Category> {
    private CategorySelectActivity context;

    public CategoryAdapter(Context context) {
        super(context);
        this.context = (CategorySelectActivity) context;
    }

    /**
     * Linear scan comparing the uppercased first pinyin letter with the section code. For items
     * "A", "B", "B" and section 'B' it returns 1; if no item matches it returns -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getPinyin().toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw first character, not uppercased, unlike the comparison in
        // getPositionForSection.
        return getItem(position).getPinyin().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final CategoriesEventNew.Data.Category category = getItem(position);

        TextView tv_sort_word = (TextView) holder.getView(R.id.tv_sort_word);
        ImageView iv_category_select_pic = (ImageView) holder.getView(R.id.iv_category_select_pic);
        TextView tv_category_select_name = (TextView) holder.getView(R.id.tv_category_select_name);
        View dividerView = holder.getView(R.id.division_line);

        if (context.getParentId() == null) {
            iv_category_select_pic.setVisibility(View.GONE);
        } else {
            // When a parent id is set, the thumbnail is loaded into the image view at 43.2 dp
            // square, converted to pixels.
            iv_category_select_pic.setVisibility(View.GONE);
            //加载图片
            Picasso.with(context).load(category.getThumb()).resize(DisplayUtil.dip2px(context, (float) 43.2), DisplayUtil.dip2px(context, (float) 43.2)).into(iv_category_select_pic);
        }
        tv_category_select_name.setText(category.getName());

        // Only the first row of each letter group shows the header, and the header text is that
        // item's full pinyin.
        if (position == getPositionForSection((category.getPinyin().charAt(0)))) {
            tv_sort_word.setVisibility(View.VISIBLE);
            tv_sort_word.setText(getItem(position).getPinyin());
        } else {
            tv_sort_word.setVisibility(View.GONE);
        }

        // A divider appears only between neighbours with identical pinyin. The last row never gets
        // one, which also keeps position + 1 in range.
        if (position != getData().size() - 1) {
            if (!category.getPinyin().equals(getItem(position + 1).getPinyin())) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_categogry_select;
    }
}
