/*
 * Binds editable rows of income or expense entries, each with a numbered title, a type picker, an
 * amount field and an account picker. Typed amounts are written straight back into the bound
 * Account object, so the data list always holds the latest input. Taps on the type or account
 * cells go out through OnClickListener with the row position and a code: 1 for type, 2 for
 * account.
 */
package com.solsarex.saas.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.AccountlLogShowDetail;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.List;

public class ExpendCostAdapter extends BaseQuickAdapter<AccountlLogShowDetail.Account, BaseViewHolder> {
    private OnClickListener onClickListener;
    /**
     * True labels rows as income ("收入"), false as expense ("支出"); set it before binding.
     */
    private boolean isLogIn = true;

    public void setLogIn(boolean logIn) {
        isLogIn = logIn;
    }

    public ExpendCostAdapter(List<AccountlLogShowDetail.Account> data) {
        super(R.layout.item_expend_cost, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, AccountlLogShowDetail.Account item) {
        // The title number is position plus one: position 0 with income labels reads "收入1".
        helper.setText(R.id.tv_title, String.format("%s%s", isLogIn ? "收入" : "支出", helper.getLayoutPosition() + 1));
        TextItem tiExpendType = helper.getView(R.id.ti_expend_type);
        EditTextItem etiExpendPrice = helper.getView(R.id.eti_expend_price);
        TextItem tiAccount = helper.getView(R.id.ti_account);

        tiExpendType.setLabel(String.format("%s类别", !isLogIn ? "支出" : "收入"));
        tiExpendType.setContent(item.getPayment_type_name());

        tiAccount.setContent(item.getAccount_name());

        InputFilter[] floatFilters = new InputFilter[1];
        floatFilters[0] = new FloorValueFilter().setDigits(2);
        // Replaces any existing filters on the inner EditText with this single FloorValueFilter.
        etiExpendPrice.getEditText().setFilters(floatFilters);
        // Lets the keyboard enter only digits, minus and the decimal point.
        etiExpendPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789-."));

        // The tag holds the Account currently bound to this view. A non-null tag means this
        // recycled view already has a watcher, so each view gets only one.
        boolean watcherAttached = etiExpendPrice.getTag(R.id.eti_expend_price) != null;
        // The watcher reads the tag when text changes, so updating it first makes any text change
        // from setContent below land on this row's item rather than a previous one.
        etiExpendPrice.setTag(R.id.eti_expend_price, item);
        if (!watcherAttached) {
        etiExpendPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((AccountlLogShowDetail.Account) etiExpendPrice.getTag(R.id.eti_expend_price)).setAmount(editable.toString());
            }
        });
        }

        etiExpendPrice.setContent(item.getAmount());

        tiExpendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnClickListener must be called before any tap, because the field is used
                // without a null check.
                onClickListener.onClick(helper.getLayoutPosition(), 1);
            }
        });
        tiAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(helper.getLayoutPosition(), 2);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position, int type);
    }
}
