/*
 * Lists customers for selection, each with a name, a formatted phone number and an optional group
 * header in tv_classify. The header shows the first letter when it changes from the previous row,
 * or a star icon at the start of starred rows (is_star -1) in normal mode. A tap returns the
 * customer's id, name and phone to SourceCustomSelectActivity as RESULT_OK and finishes it. The
 * SectionIndexer methods map first letters to positions for fast scrolling.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.guanaj.easyswipemenulibrary.State;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.source.SourceCustomSelectActivity;
import com.solsarex.saas.util.PhoneUtil;

import java.util.List;

/**
 * description: 客户选择适配器.
 */
public class SourceCustomSelectAdapter extends BaseQuickAdapter<Custom, BaseViewHolder> implements SectionIndexer {

    /**
     * Switches header rules between search results, grouped only by first letter, and the normal
     * list with its starred block; the setter does not refresh rows.
     */
    private boolean isSearch = false; //搜索状态   非搜索状态
    private SourceCustomSelectActivity activity;

    public SourceCustomSelectAdapter(SourceCustomSelectActivity activity, List<Custom> data) {
        super(R.layout.item_customer_new_order, data);

        this.activity = activity;
    }

    //是否为搜索状态
    public void isSearch(boolean search) {
        isSearch = search;
    }

    @Override
    protected void convert(BaseViewHolder helper, Custom item) {
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout);

        //客户名字
        helper.setText(R.id.tv_name, item.getName());
        //客户联系电话，格式化
        helper.setText(R.id.tv_source_item_customer_phone, PhoneUtil.transformerPhone(item.getPhone()));
        TextView group = helper.getView(R.id.tv_classify);
        // Clears any star icon a recycled row may still carry before the header rules below decide
        // what to show.
        group.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        //禁止滑动事件
        easySwipeMenuLayout.setCanLeftSwipe(false);
        // Both swipe directions are disabled, so the row acts only as a tap target.
        easySwipeMenuLayout.setCanRightSwipe(false);

        //搜索状态下吸顶显示
        if (isSearch) {
            // In search mode a header appears on the first row and wherever the first letter
            // changes, e.g. "Bo" after "An"; the divider line is hidden under a header.
            if (helper.getLayoutPosition() == 0) {
                group.setVisibility(View.VISIBLE);
                group.setText(item.getFirstChar() + "");
                helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
            } else if (item.getFirstChar() != getData().get(helper.getLayoutPosition() - 1).getFirstChar()) {

                group.setVisibility(View.VISIBLE);
                group.setText(item.getFirstChar() + "");
                helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
            } else {
                group.setVisibility(View.GONE);
                group.setText("");
                helper.getView(R.id.item_customer_view_line).setVisibility(View.VISIBLE);
            }
        } else {
            //不是搜索状态
            if (item.getIs_star() == -1) {

                // A row with custom_id "0" gets neither header nor divider.
                if ("0".equals(item.getCustom_id())) {
                    group.setVisibility(View.GONE);
                    helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
                } else {
                    // The star header goes on the first starred row that directly follows a
                    // custom_id "0" row.
                    if (helper.getLayoutPosition() != 0 && "0".equals(getItem(helper.getLayoutPosition() - 1).getCustom_id())) {
                        group.setVisibility(View.VISIBLE);
                        group.setText(null);
                        group.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_start_yellow, 0, 0, 0);
                        helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
                    } else {
                        group.setVisibility(View.GONE);
                        helper.getView(R.id.item_customer_view_line).setVisibility(View.VISIBLE);
                    }
                }
            } else {

                // Reads the previous row, so in normal mode the row at position 0 is expected to
                // be starred; a letter row right after a starred one opens the first letter group.
                if (getData().get(helper.getLayoutPosition() - 1).getIs_star() == -1) {
                    group.setVisibility(View.VISIBLE);
                    group.setText(item.getFirstChar() + "");
                    helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
                } else if (item.getFirstChar() != getData().get(helper.getLayoutPosition() - 1).getFirstChar()) {

                    group.setVisibility(View.VISIBLE);
                    group.setText(item.getFirstChar() + "");
                    helper.getView(R.id.item_customer_view_line).setVisibility(View.GONE);
                } else {
                    group.setVisibility(View.GONE);
                    group.setText("");
                    helper.getView(R.id.item_customer_view_line).setVisibility(View.VISIBLE);
                }
            }

        }

        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the static swipe state cache reports a menu that is not closed, the tap only
                // resets this row instead of selecting the customer.
                if (EasySwipeMenuLayout.getStateCache() != null && !EasySwipeMenuLayout.getStateCache().equals(State.CLOSE)) {
                    easySwipeMenuLayout.resetStatus();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("customId", item.getCustom_id());
                intent.putExtra("customName", item.getName());
                intent.putExtra("customPhone", item.getPhone());
                // Sets the result before finishing, so the caller receives the three extras under
                // the keys above.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

            }
        });

    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed; positions and sections are mapped through the
        // first-letter char codes alone.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        if (!getData().isEmpty()) {

            // The search starts at index 0. Rows with is_star -1 are
            // skipped. sectionIndex is compared with the char code, e.g. 65 for 'A'.
            for (int i = 0; i < getItemCount(); i++) {

                if (getData().get(i).getIs_star() != -1 && getData().get(i).getFirstChar() == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the row's first letter as its char code, the same value getPositionForSection
        // searches for.
        return getData().get(position).getFirstChar();
    }

}
