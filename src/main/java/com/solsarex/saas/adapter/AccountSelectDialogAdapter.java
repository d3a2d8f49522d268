/*
 * Binds accounts into RecyclerView rows, each showing a name and a type icon at one of two sizes.
 * setLog picks the compact size, setSelect turns on highlight borders, and setInitPosition names
 * the highlighted row. convert reads these flags at each bind, so callers must refresh the adapter
 * after changing them. The icon is chosen from account_type_id, and unknown types show none.
 */
package com.solsarex.saas.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;

import java.util.List;

public class AccountSelectDialogAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {


    /**
     * Layout position of the highlighted row; -1 matches no row, so nothing is highlighted until
     * setInitPosition is called.
     */
    private int initPosition = -1;

    /**
     * When false, convert leaves the row background untouched, so whatever the layout or an
     * earlier bind set stays.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;

    public AccountSelectDialogAdapter(List<Account> data) {
        super(R.layout.item_rv_account_select, data);
    }

    /**
     * True gives a compact 44dp row with a 22dp icon; false gives a 52dp row with the icon at its
     * natural size.
     */
    public void setLog(boolean log) {
        isLog = log;
    }

    private boolean isLog;


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Account account) {

        LinearLayout root = baseViewHolder.getView(R.id.ll_root);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_type_icon);
        tvName.setText(account.getName());
        int currentType = -1;
        int resId = 0;
        // The icon's params are cast to LinearLayout.LayoutParams, so the icon must sit directly
        // in a LinearLayout; both branches edit this same object, and it is applied again below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
        if (isLog) {
            // The root gets RelativeLayout.LayoutParams, which assumes its parent in the item
            // layout is a RelativeLayout; sizes go through SizeUtils.dp2px, so 44dp is 132px at
            // density 3.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f));
            root.setLayoutParams(params);
            root.setPadding(SizeUtils.dp2px(6f), 0, 0, 0);

            layoutParams.height = SizeUtils.dp2px(22f);
            layoutParams.width = SizeUtils.dp2px(22f);
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(8f), 0);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(52f));
            root.setLayoutParams(params);
            root.setPadding(SizeUtils.dp2px(18f), 0, 0, 0);

            // Both branches set every size, padding and margin, so a recycled view that switches
            // mode carries nothing over.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(12f), 0);

        }

        ivIcon.setLayoutParams(layoutParams);

        if (isSelect) {
            // getLayoutPosition gives the row's current place, so if rows are inserted or removed
            // without updating initPosition, the highlight moves to a different account.
            if (baseViewHolder.getLayoutPosition() == initPosition) {
                root.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_ffeeee_r4);
            } else {
                root.setBackgroundResource(R.drawable.shape_rec_str_2_dd_null_r4);
            }
        }
        // Types "5" and "8" share the Alipay icon, while "4" and "7" get different icons; "credit"
        // and "more" are non-numeric ids matched as plain strings.
        switch (account.getAccount_type_id()) {
            case "1"://现金
                resId = R.mipmap.ic_account_type_cash;
                break;
            case "2"://银行
                resId = R.mipmap.ic_account_type_bank_card;
                break;
            case "4"://微信
                resId = R.mipmap.ic_account_type_we_chat;
                break;
            case "5"://支付宝
            case "8"://支付宝2
                resId = R.mipmap.ic_account_type_ali;
                break;
            case "6"://其他
                resId = R.mipmap.ic_account_type_other;
                break;
            case "credit"://赊账
                resId = R.mipmap.ic_account_type_owe;
                break;
            case "7"://微信
                resId = R.mipmap.ic_account_type_wx_pay;
                break;
            case "more"://更多
                resId = R.mipmap.ic_account_type_more;
                break;
            default:
        }

        // Unlisted types leave resId at 0, and the image view is cleared.
        if (resId != 0) {
            ivIcon.setImageResource(resId);
        } else {
            ivIcon.setImageDrawable(null);
        }

    }

    /**
     * Only later binds read this value, so callers must notify the adapter afterwards for the
     * highlight to move.
     */
    public void setInitPosition(int position) {
        initPosition = position;
    }
}
