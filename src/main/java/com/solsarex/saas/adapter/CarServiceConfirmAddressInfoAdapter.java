package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity;

import java.util.List;

/**
 * The stops of a freight order or a saved route, from loading point to unloading point: the stop's
 * name and address, with a load / way / unload flag and a connector line to the next stop.
 * type is where the list is shown: 1 a saved route, 2 the order picker, 3 the order list. Only a
 * saved route shows each stop's contact line; the order lists stay one line per stop.
 */
public class CarServiceConfirmAddressInfoAdapter extends BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder> {

    private int type = 1;

    public CarServiceConfirmAddressInfoAdapter(List<CarServiceDeliverAddressEntity> data) {
        super(R.layout.item_car_service_confirm_address_info, data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarServiceDeliverAddressEntity item) {
        ImageView ivFlag = helper.getView(R.id.iv_flag);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_address, item.getAddr());

        StringBuilder contact = new StringBuilder();
        if (!TextUtils.isEmpty(item.getContacts_name())) {
            contact.append(item.getContacts_name()).append(" ");
        }
        if (!TextUtils.isEmpty(item.getContacts_phone_no())) {
            contact.append(item.getContacts_phone_no());
        }
        helper.setText(R.id.tv_info, contact.toString().trim())
                .setGone(R.id.tv_info, type != 1 || contact.length() == 0);

        // The first stop is the loading point and the last the unloading point; a one-stop list
        // only has the loading point. The connector line is left off the last stop.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (position == 0) {
            ivFlag.setImageResource(R.mipmap.ic_load_flag);
        } else if (position == getData().size() - 1) {
            ivFlag.setImageResource(R.mipmap.ic_unload_flag);
        } else {
            ivFlag.setImageResource(R.mipmap.ic_way_flag);
        }
        helper.setGone(R.id.v_line, position == getData().size() - 1);
    }
}
