/*
 * Shows share statistics as one list that mixes several row kinds in a single item layout.
 * onCreate registers with EventBus, installs an empty adapter with a click handler and asks
 * CommonController for the statistics. The ShareStatisticsEntity reply is turned into the
 * following rows: three page-click counts, an applicant count, a heading, and then the server's
 * detail rows. In the adapter, each row's viewType decides which parts of the layout are visible.
 * The click handler maps businessType to the "type" extra that opens ShareLogDetailsActivity.
 */
package com.solsarex.saas.module.share_statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.ShareStatistics;
import com.solsarex.saas.entity.ShareStatisticsDetails;
import com.solsarex.saas.entity.ShareStatisticsEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 分享统计首页 <br>
 */
public class ShareStatisticsHomeActivity extends BaseActivity {

    private CommonController commonController;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    private ShareStatisticsHomeAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_share_statistics_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        commonController = new CommonController(this);

        toolbar_title.setText("分享统计");

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareStatisticsHomeAdapter(this, null);
        rv_data.setAdapter(adapter);

        // Maps businessType 0, 1 and 2 to type "1", "2" and "3". For example, tapping the second
        // row (businessType 1) opens the details with type "2". Any other value, including the -1
        // given to the applicant rows, does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's adapter parameter hides the field of the same name. The cast is needed
            // because the listener receives the adapter without its item type.
            int businessType = ((ShareStatisticsDetails)adapter.getData().get(position)).getBusinessType();
           switch (businessType) {
               case 0:
                   Intent intent1 = new Intent(this, ShareLogDetailsActivity.class);
                   intent1.putExtra("type", "1");
                   startActivity(intent1);
                   break;
               case 1:
                   Intent intent2 = new Intent(this, ShareLogDetailsActivity.class);
                   intent2.putExtra("type", "2");
                   startActivity(intent2);
                   break;
               case 2:
                   Intent intent3 = new Intent(this, ShareLogDetailsActivity.class);
                   intent3.putExtra("type", "3");
                   startActivity(intent3);
                   break;
               default:
                   break;
           }
        });
        
        // The statistics come back through onEventMainThread(ShareStatisticsEntity).
        commonController.getShareLogDetails();
    }

    /**
     * Builds five fixed rows and then appends the server's detail rows. The fixed rows occupy
     * positions 0 to 4, so the first server row is at position 5. The third constructor argument
     * is 0, 1 or 2, matching viewType in convert. The fourth is 0, 1, 2 or -1, matching the click
     * handler's businessType.
     */
    public void onEventMainThread(ShareStatisticsEntity entity) {
        if (entity.getData() != null) {
            ShareStatistics data = entity.getData();
            List<ShareStatisticsDetails> list = new ArrayList<>();
            if (data != null) {
                list.add(new ShareStatisticsDetails("销售分享页点击次数", data.getSell_num(), 0,0));
                list.add(new ShareStatisticsDetails("采购分享页点击次数", data.getBuy_num(), 0,1));
                list.add(new ShareStatisticsDetails("库存分享页点击次数", data.getStock_num(), 0,2));

                list.add(new ShareStatisticsDetails("申请使用人数", data.getUse_num(), 1, -1));
                list.add(new ShareStatisticsDetails("申请使用明细", "", 2, -1));
                // Server rows keep whatever viewType they carry. Only viewType 3 shows the
                // company, contact, phone and address block.
                list.addAll(data.getDetail_list());

                adapter.setNewData(list);
            }
        }
    }

    /**
     * Uses a single layout for every row. convert hides or shows its parts per row instead of
     * using separate view types.
     */
    public class ShareStatisticsHomeAdapter extends BaseQuickAdapter<ShareStatisticsDetails, BaseViewHolder> {

            /**
             * Loaded once in the constructor and shared by every row that shows an arrow.
             */
            private Drawable enterArrow;

        public ShareStatisticsHomeAdapter(Context context, List<ShareStatisticsDetails> data) {
            super(R.layout.item_share_statistics, data);
            enterArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_right);
            // setCompoundDrawables draws using the drawable's existing bounds, so without these
            // bounds the arrow would have zero size.
            enterArrow.setBounds(0, 0, enterArrow.getMinimumWidth(), enterArrow.getMinimumHeight());
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareStatisticsDetails item) {
            LinearLayout llCount = helper.getView(R.id.ll_item_count);
            TextView tvItemTopDesc = helper.getView(R.id.tv_item_top_desc);
            TextView tvItemCount = helper.getView(R.id.tv_item_count);
            TextView tvDesc = helper.getView(R.id.tv_item_desc);
            TextView tvCompany = helper.getView(R.id.tv_company);
            TextView tvCreateTime = helper.getView(R.id.tv_share_time);
            TextView tvUser = helper.getView(R.id.tv_user);
            TextView tvPhoneNumber = helper.getView(R.id.tv_phone_number);
            TextView tvAddress = helper.getView(R.id.tv_address);

            ConstraintLayout clItemDetails = helper.getView(R.id.cl_item_details);

            // Visibility by viewType: 0 shows the count block with an arrow, 1 shows the count
            // block without an arrow, 2 shows only the description, and 3 shows only the details
            // block. Any other value hides all three. Every branch sets both outcomes, so a
            // recycled holder never keeps an earlier row's state.
            llCount.setVisibility((item.getViewType() == 1 || item.getViewType() == 0) ? View.VISIBLE : View.GONE);
            tvDesc.setVisibility(item.getViewType() == 2 ? View.VISIBLE : View.GONE);
            clItemDetails.setVisibility(item.getViewType() == 3 ? View.VISIBLE : View.GONE);
            // Passing null explicitly removes an arrow left over from a recycled row.
            tvItemCount.setCompoundDrawables(null, null, item.getViewType() == 0 ? enterArrow : null, null);

            // Every text field is filled for every row, even when its container is hidden for this
            // viewType.
            tvDesc.setText(item.getItemDesc());
            tvItemTopDesc.setText(item.getItemDesc());
            tvItemCount.setText(item.getItemCount());
            tvCompany.setText(item.getCompany());
            tvCreateTime.setText(item.getCreate_time());
            // The label prefix is added even when the contact value is empty.
            tvUser.setText("联系人： " + item.getContact());
            tvPhoneNumber.setText("手机号： " + item.getPhone());
            tvAddress.setText("经营地址： " + item.getAddress());

        }
    }
    
    

}
