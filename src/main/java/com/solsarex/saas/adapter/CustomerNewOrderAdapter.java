/*
 * Binds customer rows in a picker list, each showing the name, the phone run through PhoneUtil and
 * an optional header cell above it. The header is either a star icon marking the start of the
 * pinned block, or the row's first character when it differs from the previous row's. Tapping a
 * row's content returns that customer to the hosting CustomerListActivity as its result and
 * finishes it. If the row's swipe menu is open, the tap only closes the menu. The menu's top
 * button asks the activity to change the pinned state through setUsualCustom.
 * getPositionForSection lets a side letter index jump to rows.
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
import com.solsarex.saas.entity.CustomSettingSetParams;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.util.PhoneUtil;

import java.util.List;

public class CustomerNewOrderAdapter extends BaseQuickAdapter<Custom, BaseViewHolder> implements SectionIndexer {
    private CustomerListActivity activity;
    /**
     * Chooses the header rules: true groups by first character only, while false also handles
     * pinned rows (is_star -1) and the custom_id "0" row; takes effect on the next bind.
     */
    private boolean isSearch = false;

    public CustomerNewOrderAdapter(CustomerListActivity activity, List<Custom> data) {
        super(R.layout.item_customer_new_order, data);
        this.activity = activity;
    }

    public void isSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, Custom item) {
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, PhoneUtil.transformerPhone(item.getPhone()));
        TextView textView = helper.getView(R.id.tv_classify);
        // Clears any star drawable, since a recycled holder may still carry the icon set for
        // another row.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The custom_id "0" row can swipe in neither direction, so its pin menu can never be
        // reached.
        if (item.getCustom_id().equals("0")) {
            easySwipeMenuLayout.setCanLeftSwipe(false);
            easySwipeMenuLayout.setCanRightSwipe(false);
        } else {
            easySwipeMenuLayout.setCanLeftSwipe(true);
            easySwipeMenuLayout.setCanRightSwipe(true);
        }
        if (isSearch){
            // The first row always gets a header because no earlier row exists to compare with.
            if (helper.getLayoutPosition() == 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("" + item.getFirstChar());
                helper.getView(R.id.item_line).setVisibility(View.GONE);
            } else {
                // Shows the letter only when it changes: if the previous row is 'A' and this one
                // is 'B', "B" is shown and the divider is hidden; a second 'B' row hides the
                // header and shows the divider instead.
                if (item.getFirstChar() != (getData().get(helper.getLayoutPosition() - 1)).getFirstChar()) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("" + item.getFirstChar());
                    helper.getView(R.id.item_line).setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                    textView.setText("");
                    helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
                }
            }
        }else {

            // is_star -1 marks the pinned block; the custom_id "0" row shows neither a header nor
            // a divider.
            if (item.getIs_star()==-1){
                if ("0".equals(item.getCustom_id())){
                    textView.setVisibility(View.GONE);
                    helper.getView(R.id.item_line).setVisibility(View.GONE);
                }else {
                    // Only the pinned row directly after the "0" row gets the star icon with no
                    // text. For rows [0, pinned X, pinned Y], X shows the star and Y shows a
                    // divider.
                    if (helper.getLayoutPosition()!=0&&"0".equals(getItem(helper.getLayoutPosition()-1).getCustom_id())){
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(null);
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_start_yellow,0,0,0);
                        helper.getView(R.id.item_line).setVisibility(View.GONE);
                    }else {
                        textView.setVisibility(View.GONE);
                        helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
                    }
                }
            }else {

                // A normal row that follows a pinned row starts the letter list, so it always
                // shows its letter even if the letter matches.
                if (getData().get(helper.getLayoutPosition() - 1).getIs_star() == -1) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("" + item.getFirstChar());
                    helper.getView(R.id.item_line).setVisibility(View.GONE);
                } else {
                    if (item.getFirstChar() != (getData().get(helper.getLayoutPosition() - 1)).getFirstChar()) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("" + item.getFirstChar());

                        helper.getView(R.id.item_line).setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.GONE);
                        textView.setText("");
                        helper.getView(R.id.item_line).setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        // Both -1 and 1 count as pinned, so the menu button offers unpinning ("取消置顶"); other
        // values offer pinning ("置顶"). The star image is hidden in every branch.
        if (item.getIs_star() == -1 || item.getIs_star() == 1) {
            ((TextView) helper.getView(R.id.tv_top)).setText("取消置顶");
            if (!item.getCustom_id().equals("0"))
                helper.getView(R.id.iv_star).setVisibility(View.GONE);
            else helper.getView(R.id.iv_star).setVisibility(View.GONE);
        } else {
            ((TextView) helper.getView(R.id.tv_top)).setText("置顶");
            helper.getView(R.id.iv_star).setVisibility(View.GONE);
        }
        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null state cache means the menu has never been moved and is treated like
                // CLOSE.
                if (easySwipeMenuLayout.getStateCache() == null || easySwipeMenuLayout.getStateCache().equals(State.CLOSE)) {
                    Intent intent = new Intent();
                    // The customer travels back to the caller under the "intent_customer" extra
                    // key.
                    intent.putExtra("intent_customer", item);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    easySwipeMenuLayout.resetStatus();
                }
            }
        });

        helper.getView(R.id.tv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomSettingSetParams params = new CustomSettingSetParams();
                // Sends the opposite state: "0" for a pinned row and "1" otherwise, for a list
                // holding just this customer's id.
                if (item.getIs_star() == -1 || item.getIs_star() == 1) {
                    params.setState("0");
                } else params.setState("1");
                params.getCustom_ids().add(item.getCustom_id());
                activity.setUsualCustom(params);
            }
        });
    }

    /**
     * Returns the first index, counting from 0, whose row is not is_star -1 and whose first
     * character equals sectionIndex. Returns -1 when nothing matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (!getData().isEmpty()) {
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
        // The row's first character, as an int, is used as the section number, matching the
        // comparison in getPositionForSection.
        return getData().get(position).getFirstChar();
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; callers work only with the character codes.
        return new Object[0];
    }
}
