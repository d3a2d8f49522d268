/*
 * Shows one payment account as a row in a multi-account collection list: its name, a type icon, an
 * amount field limited to two decimals, and an optional service-fee line with a subtotal. Callers
 * fill it through setData, either with the fee flag so the fee rows are updated too, or without it
 * so only name, amount and icon change. They also attach their own listeners to the amount field,
 * the root view and the modify-fee icon. Whether fees may be edited is read from stored shop
 * settings when the object is created.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;

/**
 * 多账户收款
 */

public class MultipleAccountItem extends LinearLayout {
    /**
     * Evaluated once per instance, as the field initializer runs before the constructor body. It
     * is true only when the stored fee-change setting equals "1", and a row already created does
     * not see later changes to that setting.
     */
    boolean canModifyFee = "1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_fee_can_change());
    private Context context;
    private View vg_root;
    private TextView tv_name;
    private ImageView iv_type_icon;
    private EditText et_amount;
    private TextView tv_price_unit;
    private RelativeLayout rl_sale_fee;
    private TextView tv_sale_fee_amount;
    private TextView tv_sub_total;
    private ImageView img_modify_fee;

    public MultipleAccountItem(Context context) {
        this(context, null);
    }

    public MultipleAccountItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.item_multiple_account, this);

        vg_root = view.findViewById(R.id.vg_root);
        tv_name = view.findViewById(R.id.tv_name);
        iv_type_icon = view.findViewById(R.id.iv_type_icon);
        et_amount = view.findViewById(R.id.et_amount);
        tv_price_unit = view.findViewById(R.id.tv_price_unit);
        rl_sale_fee = view.findViewById(R.id.rl_sale_fee);
        tv_sale_fee_amount = view.findViewById(R.id.tv_sale_fee_amount);
        tv_sub_total = view.findViewById(R.id.tv_sub_total);
        img_modify_fee = view.findViewById(R.id.img_modify_fee);
        // Installed once here. Android applies input filters to setText as well as to typing, so
        // the price written by initData also passes through this filter.
        et_amount.setFilters(new InputFilter[]{new FloorValueFilter().setDigits(2)});
    }

    /**
     * Fills the fee and subtotal rows, then name, amount and icon. setSaleFeeAmount reads the
     * price from the account, not from the field, so this order does not affect the subtotal.
     */
    public void setData(boolean isOpenAccountServiceFee, Account account) {
        setSaleFeeAmount(isOpenAccountServiceFee, account);
        initData(account);
    }

    /**
     * The fee rows keep the state left by an earlier setSaleFeeAmount call, or their layout
     * default.
     */
    public void setData(Account account) {
        initData(account);
    }

    /**
     * The price is written only when it parses above zero. A zero or empty price leaves any text
     * already in the field, which matters when a row is bound again, and otherwise shows the
     * "0.00" hint.
     */
    public void initData(Account account) {
        tv_name.setText(account.getName());
        if (NumberUtil.toDouble(account.getPrice()) > 0) {
            et_amount.setText(account.getPrice());
        }
        if ("credit".equals(account.getAccount_type_id())) {
            // INVISIBLE keeps the field's space in the row, while the unit label is removed from
            // the layout with GONE.
            et_amount.setVisibility(View.INVISIBLE);
            tv_price_unit.setVisibility(View.GONE);
        } else {
            et_amount.setHint("0.00");
            et_amount.setVisibility(View.VISIBLE);
            tv_price_unit.setVisibility(View.VISIBLE);
        }
        // 0 means no type matched. For example, type "3" or any unlisted id leaves the icon from
        // the layout or from an earlier bind. A switch on a String needs a non-null type id.
        int src = 0;
        switch (account.getAccount_type_id()) {
            case "1":
                src = R.mipmap.ic_account_type_cash;
                break;
            case "2":
                src = R.mipmap.ic_account_type_bank_card;
                break;
            case "4":
                src = R.mipmap.ic_account_type_we_chat;
                break;
            case "5":
                src = R.mipmap.ic_account_type_ali;
                break;
            case "6":
                src = R.mipmap.ic_account_type_other;
                break;
            case "credit":
                src = R.mipmap.ic_account_type_owe;
                break;
            case "more":
                src = R.mipmap.ic_account_type_more;
                break;
        }
        if (src != 0) {
            iv_type_icon.setImageResource(src);
        }

    }

    /**
     * With the flag on, the fee row is shown only when a service amount is present, and the modify
     * icon follows canModifyFee. With the flag off, the fee row is hidden, but its texts are still
     * refreshed below.
     */
    public void setSaleFeeAmount(boolean isOpenAccountServiceFee, Account account) {
        if (isOpenAccountServiceFee) {
            rl_sale_fee.setVisibility(!TextUtils.isEmpty(account.getService_amount()) ? VISIBLE : GONE);
            img_modify_fee.setVisibility(canModifyFee ? VISIBLE : GONE);
        } else {
            rl_sale_fee.setVisibility(GONE);
        }
        // Returning here leaves the fee and subtotal texts from any earlier call unchanged.
        if (TextUtils.isEmpty(account.getService_amount())) {
            return;
        }
        tv_sale_fee_amount.setText(String.format("手续费：%s元", NumberUtils
                .toStringDecimal(account.getService_amount())));
        SpanUtil.setTextColorSpanAfter(tv_sale_fee_amount, ContextCompat.getColor(context, R.color.color_ed),
                "手续费：");
        // The subtotal is service amount plus price, added through NumberUtils. For example, a
        // service amount of 2 and a price of 100 give the formatted sum of 102.
        tv_sub_total.setText(String.format("合计金额：%s元", NumberUtils.toStringDecimal(
                NumberUtils.add(NumberUtils.toString(account.getService_amount()),
                        NumberUtils.toString(account.getPrice()))))
        );
        // The colour span is applied after setText, because any later setText would replace the
        // styled text.
        SpanUtil.setTextColorSpanAfter(tv_sub_total, ContextCompat.getColor(context, R.color.color_ed),
                "合计金额：");
    }

    /**
     * Touches go to the inner root view rather than this LinearLayout, so the outer view keeps no
     * touch listener of its own.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        vg_root.setOnTouchListener(l);
    }

    /**
     * Watchers also fire for text set by initData, not only for typing.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        et_amount.addTextChangedListener(textWatcher);
    }

    /**
     * The icon may be GONE when fee editing is off, in which case the listener never fires.
     */
    public void setModifyFeeOnClickListener(OnClickListener listener) {
        img_modify_fee.setOnClickListener(listener);
    }
}
