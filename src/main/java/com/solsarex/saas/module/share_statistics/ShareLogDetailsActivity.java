/*
 * Shows a sectioned list of share log entries for one share type, chosen by the "type" intent
 * extra. onCreate registers with EventBus, installs an empty adapter and asks CommonController for
 * that type's details. The reply arrives on the main thread as a ShareLogDataEntity, where each
 * date group is flattened into a date row followed by its entries, each entry numbered by its
 * position inside its group. onResume sets the screen title from the same type value.
 */
package com.solsarex.saas.module.share_statistics;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.ShareLog;
import com.solsarex.saas.entity.ShareLogDataEntity;
import com.solsarex.saas.entity.ShareLogDetails;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 分享统计明细 <br>
 */
@Deprecated
public class ShareLogDetailsActivity extends BaseActivity {

    /**
     * Intent extra read in onCreate. Both the request and the title depend on it, and only "1",
     * "2" and "3" pick a title; any other value leaves the title unchanged.
     */
    private String type;

    private CommonController commonController;

    @BindView(R.id.rv_data)
    RecyclerView rv_data;

    private ShareLogAdapter adapter;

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

        type = getIntent().getStringExtra("type");
        commonController = new CommonController(this);

        rv_data.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows. Each reply's setNewData replaces the whole row list.
        adapter = new ShareLogAdapter(null);
        rv_data.setAdapter(adapter);

        // Nothing is returned here. The result comes back through
        // onEventMainThread(ShareLogDataEntity).
        commonController.getShareLogDetailsList(type);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type.equals("1")) {
            setTitle("销售分享明细");
        } else if (type.equals("2")) {
            setTitle("采购分享明细");
        } else if (type.equals("3")) {
            setTitle("库存分享明细");
        }
    }

    /**
     * Trace: for data [{date A, list [x, y]}, {date B, list null}] the rows become [A, x(index 0),
     * y(index 1), B]. A null entity returns at once. Null data leaves the current rows as they
     * are, while an empty data list clears them.
     */
    public void onEventMainThread(ShareLogDataEntity entity) {
        if (entity == null) {
            return;
        }

        List<ShareLogDetails> list = new ArrayList<>();
        List<ShareLog> data = entity.getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // The row built from the date alone comes before that group's entries, and
                // convertHeader shows its header text.
                list.add(new ShareLogDetails(data.get(i).getDate()));
                if (data.get(i).getList() != null) {
                    for (int j = 0; j < data.get(i).getList().size(); j++) {
                        // Writes the index into the received entries themselves. It restarts at 0
                        // for every group, so the number column restarts under each date.
                        data.get(i).getList().get(j).setIndex(j);
                    }
                    list.addAll(data.get(i).getList());
                }
            }
            adapter.setNewData(list);
        }

    }

    /**
     * Uses two layouts: item_share_log_group for date rows, filled by convertHeader, and
     * item_share_log for entries, filled by convert.
     */
    public class ShareLogAdapter extends BaseSectionQuickAdapter<ShareLogDetails, BaseViewHolder> {

        public ShareLogAdapter(List<ShareLogDetails> data) {
            super(R.layout.item_share_log_group, R.layout.item_share_log, data);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, ShareLogDetails item) {
            TextView headerView = helper.getView(R.id.tv_share_time);
            headerView.setText(item.getHeader());
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareLogDetails item) {
            TextView tv_num = helper.getView(R.id.tv_num);
            TextView tv_product_names = helper.getView(R.id.tv_product_names);
            TextView tv_share_time = helper.getView(R.id.tv_share_time);
            TextView tv_click_num = helper.getView(R.id.tv_click_num);

            // Adds one to the stored index, so the first entry of each group shows 1.
            tv_num.setText(String.valueOf(item.getIndex() + 1));
            tv_product_names.setText(item.getProduct_names());
            tv_share_time.setText("分享时间： " + item.getShare_time());
            tv_click_num.setText("页面点击次数： " + item.getClick_num());
        }
    }

}
