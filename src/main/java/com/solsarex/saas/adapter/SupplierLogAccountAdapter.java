/*
 * Shows payment accounts as rows, giving the row whose layout position equals the stored selection
 * a highlighted border and every row its account name and an icon chosen by account type id.
 */
package com.solsarex.saas.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;

public class SupplierLogAccountAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until a caller sets one.
     */
    private int selectPosition = -1;


    public SupplierLogAccountAdapter() {
        super(R.layout.item_supplier_log_account);
    }

    /**
     * Only stores the position; rows take the new background when they are next bound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Account item) {

        helper.itemView.setBackgroundResource(helper.getLayoutPosition() == selectPosition ? R.drawable.shape_rec_str_2_f40c0c_ffeeee_r4 : R.drawable.shape_rec_str_2_dd_null_r4);
        helper.setText(R.id.item_name_tv, item.getName());
        ImageView iv_type_icon = helper.getView(R.id.iv_type_icon);

        // Ids "1" to "6" and "more" map to icons; any other id leaves imageId at 0.
        int imageId = 0;
        switch (item.getAccount_type_id()) {
            case "1":
                imageId = R.mipmap.ic_account_type_cash;
                break;
            case "2":
                imageId = R.mipmap.ic_account_type_bank_card;
                break;
            case "3":
                imageId = R.mipmap.ic_account_type_pos;
                break;
            case "4":
                imageId = R.mipmap.ic_account_type_we_chat;
                break;
            case "5":
                imageId = R.mipmap.ic_account_type_ali;
                break;
            case "6":
                imageId = R.mipmap.ic_account_type_other;
                break;
            case "more":
                imageId = R.mipmap.ic_account_type_more;
                break;
        }

        // With imageId 0, setImageResource is skipped and the view keeps whatever image it already
        // shows.
        if (imageId != 0) {
            iv_type_icon.setImageResource(imageId);
        }
    }
}
