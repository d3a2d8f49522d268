/*
 * Builds a bottom dialog that splits an amount across several settlement accounts. Each account
 * gets one MultipleAccountItem row, and each row's amount is typed on an in-app number keyboard.
 * createDialog fills list, applies earlier entries and builds the rows. Only the first three rows
 * show until load more is tapped. getAmount, select_item, clear_item and loadMore all read row i
 * as child i of ll_account_more, and position holds the highlighted row. show must follow
 * createDialog. When the keyboard's finish key is pressed, the accounts with positive amounts are
 * handed to onClickListener.
 */
package com.solsarex.saas.view.keyboard.sale;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.tableitem.MultipleAccountItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaleMultipleAccountDialog {
    private AppCompatActivity mContext;
    private KeyboardHelper_Base keyboardHelperBase;
    private AlertDialog dialog;

    private ScrollView sv_account_more;
    private LinearLayout ll_account_more;
    private ImageView iv_close;
    private TextView tv_return;
    private TextView tv_load_more;
    private TextView tv_amount;

    /**
     * Index of the highlighted row; -1 means no row has been selected yet, so select_item has
     * nothing to clear.
     */
    private int position = -1;
    /**
     * Accounts in row order; index i here matches child i of ll_account_more. The entries are
     * edited in place as prices, fees and service amounts change.
     */
    private List<Account> list = new ArrayList<>();

    /**
     * Only the second createDialog sets this to true. When true, finishing with no positive amount
     * shows a toast and keeps the dialog open.
     */
    private boolean isPurchase = false;
    /**
     * The target amount; count shows it minus the sum of all row amounts.
     */
    private Double total_amount = 0D;

    /**
     * Sale entry point: works on the list returned by CloneObjectUtils.cloneObject rather than on
     * account_list itself, and drops accounts whose type id is "7" or "8" before trimming.
     */
    public SaleMultipleAccountDialog createDialog(AppCompatActivity mContext, List<Account> account_list, List<Account> select_list, Double total_amount) {
        this.mContext = mContext;
        isPurchase = false;
        this.total_amount = total_amount;
        List<Account> copyList = CloneObjectUtils.cloneObject(account_list);
        for (Iterator<Account> iterator = copyList.iterator(); iterator.hasNext();) {
            Account account = iterator.next();
            // The constants are compared with equals, so a null type id is simply kept.
            if ("7".equals(account.getAccount_type_id()) || "8".equals(account.getAccount_type_id())) {
                iterator.remove();
            }
        }
        list.addAll(copyList);
        // Drops the first and last entries of the filtered list, so [A, B, C, D] becomes [B, C].
        // At least two entries must remain after filtering, or a remove call throws
        // IndexOutOfBoundsException.
        list.remove(0);
        list.remove(list.size() - 1);
        initView(select_list);
        return this;
    }

    /**
     * Purchase entry point: no cloning and no type filter. The same first and last entries are
     * trimmed, so account_list needs at least two entries.
     */
    public SaleMultipleAccountDialog createDialog(AppCompatActivity mContext, List<Account> account_list, List<Account> select_list, Double total_amount, boolean isPurchase) {
        this.mContext = mContext;
        this.total_amount = total_amount;
        this.isPurchase = isPurchase;
        list.addAll(account_list);
        list.remove(0);
        list.remove(list.size() - 1);
        initView(select_list);
        return this;
    }

    /**
     * Stays null until setOnClickListener; while null, the finish key does nothing and the dialog
     * stays open.
     */
    public OnClickListener onClickListener = null;

    private void initView(List<Account> select_list) {
        // Fee mode is on only when the stored shop settings report "1" for showing the sell fee;
        // it decides whether rows show and recompute service amounts.
        Boolean is_open_sale_fee = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_sell_fee());
        dialog = BottomDialogUtils.INSTANCE.showDialog(mContext, R.layout.view_sale_multiple_account_dialog);
        ViewGroup viewGroup = dialog.findViewById(R.id.vg_root);

        iv_close = viewGroup.findViewById(R.id.iv_close);
        tv_return = viewGroup.findViewById(R.id.tv_confirm);
        ll_account_more = viewGroup.findViewById(R.id.ll_account_more);
        sv_account_more = viewGroup.findViewById(R.id.sv_account_more);
        tv_load_more = viewGroup.findViewById(R.id.tv_load_more);
        tv_amount = viewGroup.findViewById(R.id.tv_amount);

        iv_close.setOnClickListener(view -> dialog.dismiss());
        tv_return.setOnClickListener(view -> dialog.dismiss());
        tv_load_more.setOnClickListener(view -> loadMore(list));

        // Matches earlier entries by account id and copies their price, fee and service amount
        // onto the row's account, so rows open with those values. Selected accounts not in list
        // are ignored.
        if (select_list != null) {
            for (Account account : select_list) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAccount_id().equals(account.getAccount_id())) {
                        list.get(i).setPrice(account.getPrice());
                        list.get(i).setFee(account.getFee());
                        list.get(i).setService_amount(account.getService_amount());
                    }
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            MultipleAccountItem multipleAccountItem = new MultipleAccountItem(mContext);
            multipleAccountItem.setData(is_open_sale_fee, list.get(i));
            // Copies i into a final local so the touch and text lambdas refer to this row's index.
            int finalI = i;
            // The row (TouchLinearLayout) takes every touch, a tap on its amount field included.
            multipleAccountItem.setOnTouchListener((v, event) -> {
                // Highlights this row without scrolling; returning false leaves the touch
                // unconsumed.
                select_item(finalI, false);
                return false;
            });
            multipleAccountItem.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // In fee mode, each edit recomputes the service amount from the typed text and
                    // the account's fee, stores the text as the price, and refreshes the row's fee
                    // display. count runs in both modes so the remaining amount follows every
                    // keystroke.
                    if (is_open_sale_fee) {
                        double fee_amount = GoodUtil.getSaleAccountFee(s.toString(), list.get(finalI).getFee());
                        list.get(finalI).setService_amount(NumberUtils.toStringDecimal(fee_amount));
                        list.get(finalI).setPrice(s.toString());
                        multipleAccountItem.setSaleFeeAmount(true, list.get(finalI));
                    }
                    count();
                }
            });
            // Inserted ahead of the layout's last child, so that child stays at the bottom; rows
            // from index 3 on start hidden.
            ll_account_more.addView(multipleAccountItem, ll_account_more.getChildCount() - 1);
            if (i >= 3) {
                multipleAccountItem.setVisibility(View.GONE);
            }
        }
        // With three or fewer rows everything is already visible, so load more is hidden.
        if (list.size() <= 3) {
            tv_load_more.setVisibility(View.GONE);
        }

        KeyBoardView_Base keyBoardView = viewGroup.findViewById(R.id.keyboard_view);
        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);
        // Number keyboard with a next key; the sub, mul and add callbacks below are left empty.
        keyboardHelperBase.setXml(R.xml.keyboard_number_next);
        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onSub() {
            }

            @Override
            public void onMul() {
            }

            @Override
            public void onAdd() {
            }

            @Override
            public void onNext() {
                select_next_item();
            }

            @Override
            public void onFinish() {
                // Walks every row, hidden ones included, and keeps only amounts above zero,
                // writing the parsed amount back as the price. For example, "12.5" is parsed to
                // 12.5 and stored as "12.5". The listener gets them in row order.
                if (onClickListener != null) {
                    List<Account> accounts = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (getAmount(i) > 0) {
                            list.get(i).setPrice(getAmount(i).toString());
                            accounts.add(list.get(i));
                        }
                    }
                    if (isPurchase && accounts.isEmpty()) {
                        ToastUtils.showShort("结算账户金额不能为空");
                        return;
                    }

                    onClickListener.onConfirm(accounts);
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Sums every row's amount, hidden rows included, and shows the target minus that sum to two
     * places. For example, a target of 100 with rows 30 and 20.5 shows ¥49.5.
     */
    private void count() {
        double amount = 0D;
        for (int i = 0; i < list.size(); i++) {
            amount += getAmount(i);
        }
        tv_amount.setText(String.format("¥%s", NumberUtils.toDouble(total_amount - amount, 2)));
    }

    /**
     * Called with list, so child indices 3 to size-1 are exactly the hidden rows.
     */
    private void loadMore(List<Account> account_list) {
        tv_load_more.setVisibility(View.GONE);
        for (int i = 3; i < account_list.size(); i++) {
            ll_account_more.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the remaining amount first. With no accounts there is no field to attach to, so a
     * toast asks for an account to be set and the keyboard is shown. Otherwise row 0 is
     * highlighted without scrolling.
     */
    public void show() {
        count();
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
        if (list.isEmpty()) {
            ToastUtils.showShort("请设置结算账户");
            keyboardHelperBase.showSoftKeyboard();
        } else {
            select_item(0, false);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void onConfirm(List<Account> accounts);
    }

    /**
     * Wraps to row 0 from the last row, or from row 2 while rows are still collapsed, so focus
     * never lands on a hidden row. With five rows, it goes 0→1→2→0 before load more is tapped and
     * 0→…→4→0 after.
     */
    private void select_next_item() {
        if (position == list.size() - 1) {
            select_item(0, true);
        } else if (tv_load_more.getVisibility() == View.VISIBLE && position == 2) {
            select_item(0, true);
        } else {
            select_item(position + 1, true);
        }
    }

    /**
     * Clears the old highlight and then attaches the keyboard to this row's amount field. The
     * field gets a filter limiting input to two decimals, and the row gets a red border and dark
     * title.
     */
    private void select_item(int position, Boolean is_scroll) {
        if (this.position != -1) {
            clear_item(this.position);
        }
        this.position = position;
        ViewGroup viewGroup = ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_title = viewGroup.findViewById(R.id.tv_name);
        EditText et_amount = viewGroup.findViewById(R.id.et_amount);
        et_amount.setFilters(new InputFilter[]{new FloorValueFilter().setDigits(2)});
        keyboardHelperBase.attachTo(et_amount);
        viewGroup.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        if (is_scroll) {
            // Row 1 scrolls to the top; any other row scrolls to (position − 1.5) × 54dp. For
            // example, row 3 gives 81dp and row 0 gives −81dp.
            if (position == 1) {
                sv_account_more.smoothScrollTo(0, 0);
            } else {
                sv_account_more.smoothScrollTo(0, (int) (DensityUtil.dip2px(mContext, 54) * (position - 1.5)));
            }
        }
    }

    private void clear_item(int position) {
        // A TextView child is not an account row and has no vg_root, so it is skipped.
        if (ll_account_more.getChildAt(position) instanceof TextView) {
            return;
        }
        ViewGroup viewGroup = ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_title = viewGroup.findViewById(R.id.tv_name);
        viewGroup.setBackgroundResource(R.drawable.shape_rec_str_2_cd_r4);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_aa));
    }

    private Double getAmount(int i) {
        if (ll_account_more.getChildAt(i) instanceof TextView) {
            return 0D;
        }
        return NumberUtils.toDouble((EditText) ((ViewGroup) ll_account_more.getChildAt(i).findViewById(R.id.vg_root)).findViewById(R.id.et_amount));
    }

}
