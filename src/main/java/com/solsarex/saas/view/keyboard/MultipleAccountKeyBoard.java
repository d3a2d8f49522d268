/*
 * Shows a bottom dialog that lists settlement accounts as rows, each with an amount field filled
 * in through a custom keyboard that has a "next" key. createDialog must run before show. It copies
 * the accounts without the last one, copies prices from priced_list by account id, and inflates
 * one row per account ahead of the load-more text, hiding rows after the third. show selects the
 * first row, attaching the keyboard to its amount field; next moves the selection, and finish
 * hands every row with a positive amount to the listener before dismissing. position is the
 * selected row index shared by selection, styling and next.
 */
package com.solsarex.saas.view.keyboard;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.tableitem.MultipleAccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账户结算窗口
 */
public class MultipleAccountKeyBoard {
    private AppCompatActivity mContext;//activity
    private DialogPlus dialog;
    private LinearLayout ll_account_more;
    private ScrollView sv_account_more;
    private TextView tv_load_more;
    private TextView tv_amount;
    /**
     * -1 means no row is selected yet, so select_item has nothing to un-highlight.
     */
    private int position = -1;
    private List<Account> list = new ArrayList<>();
    private KeyboardHelper_Base keyboardHelperBase;
    private Double total_amount = 0D;


    private Double getAmount(int position) {
        // The load-more TextView is the last child of ll_account_more, so an index that lands on
        // it counts as zero instead of being searched for a row layout.
        if (ll_account_more.getChildAt(position) instanceof TextView) {
            return 0D;
        }

        // Expects each row child to contain vg_root with et_amount inside.
        ViewGroup vg_root = ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        EditText et_amount = vg_root.findViewById(R.id.et_amount);
        return NumberUtil.toDouble(et_amount.getText());
    }

    private void clear_item(int position) {
        if (ll_account_more.getChildAt(position) instanceof TextView) {
            return;
        }

        ViewGroup vg_root = ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_title = vg_root.findViewById(R.id.tv_name);
        // The title colour is color_30 both here and when selected, so only the background marks
        // the selection.
        vg_root.setBackgroundResource(R.drawable.shape_rec_str_2_dd_null_r4);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_30));
    }

    private void select_item(int position, Boolean smooth) {
        // 清除
        if (this.position != -1) {
            clear_item(this.position);
        }
        // 赋值当前 position
        this.position = position;
        // 设置子样式
        ViewGroup vg_root = ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_title = vg_root.findViewById(R.id.tv_name);
        EditText et_amount = vg_root.findViewById(R.id.et_amount);
        // 限制两位小数
        et_amount.setFilters(new InputFilter[]{new FloorValueFilter().setDigits(2)});
        // 激活键盘
        keyboardHelperBase.attachTo(et_amount);
        // 设置当前样式
        vg_root.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_ffeeee_r4);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_30));
        // Only selections made with the next key scroll; a touch selection passes false and leaves
        // the scroll position alone.
        if (smooth) {
            if (position == 1) {
                sv_account_more.smoothScrollTo(0, 0);
            } else {
                // Rows are taken as 54dp tall, so position 3 scrolls to 54dp × 1.5 = 81dp
                // converted to pixels; position 1 goes straight to the top.
                sv_account_more.smoothScrollTo(0, (int) (DisplayUtil.dip2px(mContext, 54)  * (position - 1.5)));
            }
        }
    }

    private void select_next_item() {
        // Wraps from the last row back to the first.
        if (position == list.size() - 1) {
            select_item(0, true);
        } else {
            // While load-more is still visible, only rows 0–2 are shown, so the third row wraps to
            // the first. For example, with five accounts not yet expanded, position 2 goes to 0;
            // after expanding it goes to 3.
            if (tv_load_more.getVisibility() == View.VISIBLE && position == 2) {
                select_item(0, true);
            } else {
                select_item(position + 1, true);
            }
        }
    }

    private void count() {
        Double amount = 0D;
        for (int i = 0; i < list.size(); i++) {
            amount += getAmount(i);
        }

        // Shows the amount still unassigned, rounded to two decimals, e.g. a total of 100 with 30
        // and 25.5 entered leaves 44.5.
        tv_amount.setText(String.format("¥%s", NumberUtil.toDouble(total_amount - amount, 2)));
    }

    public MultipleAccountKeyBoard() {

    }

    //初始化创建
    public MultipleAccountKeyBoard createDialog(AppCompatActivity mContext, List<Account> list, List<Account> priced_list, Double amount) {
        this.mContext = mContext;
        this.total_amount = amount;
        this.list.addAll(list);
        // The caller's list is left unchanged, but its Account objects are shared, so setPrice
        // below and in onFinish alters them; an empty input list makes remove(-1) throw.
        this.list.remove(this.list.size() - 1);
        //自定义布局
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_keyboard_multiple_account, null);

        this.ll_account_more = view.findViewById(R.id.ll_account_more);
        this.sv_account_more = view.findViewById(R.id.sv_account_more);
        this.tv_load_more = view.findViewById(R.id.tv_load_more);
        this.tv_amount = view.findViewById(R.id.tv_amount);

        // Every row whose account id equals a priced account's id takes that price, so duplicate
        // ids in either list are all updated.
        if (priced_list != null) {
            for (Account priced_account : priced_list) {
                for (int i = 0; i < this.list.size(); i++) {
                    if (this.list.get(i).getAccount_id().equals(priced_account.getAccount_id())) {
                        this.list.get(i).setPrice(priced_account.getPrice());
                    }
                }
            }
        }

        for (int i = 0; i < this.list.size(); i++) {
            MultipleAccountItem item = new MultipleAccountItem(mContext);
            item.setData(this.list.get(i));
            int finalI2 = i;
            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    select_item(finalI2, false);
                    // Returning false leaves the touch unconsumed, so the row still handles it
                    // after being selected.
                    return false;
                }
            });
            // tv_load_more 是最后一个 view
            ll_account_more.addView(item, ll_account_more.getChildCount() - 1);

            if (i >= 3) {
                item.setVisibility(View.GONE);
            }
        }

        // With three or fewer accounts nothing is hidden, so there is nothing to load.
        if ((this.list.size() <= 3)) {
            tv_load_more.setVisibility(View.GONE);
        }

        this.dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(android.view.Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.color_transparent)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Clicks are ignored unless an OnClickListener is set: the background
                        // dismisses the dialog and load-more reveals the hidden rows.
                        if (onClickListener != null) {
                            switch (view.getId()) {
                                case R.id.v_bg:
                                    dialog.dismiss();
                                    break;

                                case R.id.tv_load_more:
                                    loadMore(MultipleAccountKeyBoard.this.list);
                                    break;
                            }
                        }
                    }
                })
                .create();

        //键盘初始化
        KeyBoardView_Base keyboardView = view.findViewById(R.id.keyboard_view);
        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyboardView);
        keyboardHelperBase.setXml(R.xml.keyboard_number_next);

        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                select_next_item();
            }

            @Override
            public void onFinish() {
                if (onClickListener != null) {
                    List<Account> accounts = new ArrayList<>();
                    for (int i = 0; i < MultipleAccountKeyBoard.this.list.size(); i++) {
                        // The price is stored with Double.toString, so 12.5 becomes "12.5" and 12
                        // becomes "12.0".
                        if (getAmount(i) > 0) {
                            MultipleAccountKeyBoard.this.list.get(i).setPrice(getAmount(i).toString());
                            accounts.add(MultipleAccountKeyBoard.this.list.get(i));
                        }
                    }
                    onClickListener.onConfirm(accounts);
                }

                // The dialog closes even when no listener is set.
                dialog.dismiss();
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onMul() {

            }

            @Override
            public void onSub() {

            }
        });

        return this;
    }

    private void loadMore(List<Account> list) {
        tv_load_more.setVisibility(View.GONE);
        // Because row i is child i, starting at 3 reveals exactly the rows hidden in createDialog.
        for (int i = 3; i < list.size(); i++) {
            ll_account_more.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    //显示弹窗
    public void show() {

        KeyboardHelper_Base.hideSoftKeyboard(mContext);

        dialog.show();
        // With no accounts, a short toast is shown and the keyboard is displayed with no field
        // newly attached.
        if (list.isEmpty()) {
            ToastUtils.showShort("请设置结算账户");
            keyboardHelperBase.showSoftKeyboard();
        } else {
            select_item(0, false);
        }
    }

    public OnClickListener onClickListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(List<Account> accounts);
    }
}
