/*
 * Lists deal-unit types and, on tap, opens the matching picker screen from the hosting activity,
 * keyed by the type id. Each picker uses its own request code (2 supplier, 1 customer, 33 owner,
 * 29 agent), so the host's onActivityResult can tell which one answered.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.deal_user.DealUserType;
import com.solsarex.saas.module.basic.agent_man.AgentManSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;

/**
 * 往来单位类型适配器
 * */

public class DealUserTypeAdapter extends SimpleOneViewHolderBaseAdapter<DealUserType> {

    private Activity context;

    public DealUserTypeAdapter(Context mContext) {
        super(mContext);
        // Must be an Activity, because startActivityForResult, setResult and finish are called on
        // it.
        context = (Activity) mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        DealUserType dealUserType = getItem(position);
        ((TextView)holder.getView(R.id.tv_name)).setText(dealUserType.getName());
        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows whose id is null or empty do nothing when tapped.
                if (TextUtils.isEmpty(dealUserType.getId()))
                    return;
                // Ids other than the listed cases fall through the switch and do nothing.
                switch (dealUserType.getId()){
                    case "1":
                        Intent intent = new Intent(context, SupplierSelectActivity.class);
                        context.startActivityForResult(intent, 2);
                        break;
                    case "2":
                        Intent intent1 = new Intent(context, CustomSelectActivity.class);
                        // The customer picker is opened with isNoCustomer set to true.
                        intent1.putExtra("isNoCustomer",true);
                        context.startActivityForResult(intent1, 1);
                        break;
                    case "3":
                        Intent intent2 = new Intent(context, OwnerSelectActivity.class);
                        context.startActivityForResult(intent2, 33);
                        break;
                    case "4":
                        Intent intent3 = new Intent(context, AgentManSelectActivity.class);
                        context.startActivityForResult(intent3, 29);
                        break;
                    case "":
                        Intent intent4 = new Intent();
                        intent4.putExtra("NAME","全部");
                        intent4.putExtra("TYPE", "");
                        context.setResult(Activity.RESULT_FIRST_USER, intent4);
                        context.finish();
                        break;
                }
            }
        });
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_deal_user_type_select;
    }
}
