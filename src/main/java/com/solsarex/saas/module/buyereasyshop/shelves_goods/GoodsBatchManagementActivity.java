/*
 * Shows the goods passed in by the caller as a checkable list and takes the checked ones off the
 * shelves in one request. Tapping a row flips its check flag in the shared list. Tapping the title
 * collects the checked product ids and sends them through ShelvesGoodsController. The controller's
 * answer comes back as an EventBus EditProductEntity event, so the activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ShelvesBatchManagementGoodsAdapter;
import com.solsarex.saas.controller.ShelvesGoodsController;
import com.solsarex.saas.entity.buyer_easy_shop.EditProductEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestEditProductEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsBatchManagementActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The caller's list. The adapter renders this same instance, so flipping a flag here changes
     * what the adapter draws.
     */
    private List<ShelvesGoodsEntity.DataBean.ListBean> shelvesGoodsEntityList;
    private ShelvesGoodsController shelvesGoodsController;
    private ShelvesBatchManagementGoodsAdapter shelvesBatchManagementGoodsAdapter;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_goods_batch_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        // Registering a subscriber that is already registered makes EventBus throw, so the check
        // prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shelvesGoodsController = new ShelvesGoodsController(mContext);
        initData();
    }

    private void initData() {
        // Reads the list from the "data" extra, which the caller must supply as a serializable
        // list of ListBean.
        shelvesGoodsEntityList = (List<ShelvesGoodsEntity.DataBean.ListBean>) getIntent().getSerializableExtra("data");
        initRecyclerView();
    }

    private void initRecyclerView() {
        shelvesBatchManagementGoodsAdapter = new ShelvesBatchManagementGoodsAdapter(shelvesGoodsEntityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(shelvesBatchManagementGoodsAdapter);
        // position indexes shelvesGoodsEntityList directly. notifyDataSetChanged then redraws
        // every row, which includes the toggled one.
        shelvesBatchManagementGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            boolean isCheck = shelvesGoodsEntityList.get(position).getIsCheck();
            shelvesGoodsEntityList.get(position).setIsCheck(!isCheck);
            shelvesBatchManagementGoodsAdapter.notifyDataSetChanged();
        });
    }

    /**
     * EventBus calls this on the main thread because of the method name. A code of 0 reports
     * success to the caller and closes the screen; any other code leaves the screen open and shows
     * nothing.
     */
    public void onEventMainThread(EditProductEntity editProductEntity) {
        if (editProductEntity.getCode() == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
        // Collects product ids in list order. For example, if rows 0 and 2 of three are checked,
        // the request carries two ids.
        List<String> productIds = new ArrayList<>();
        for (ShelvesGoodsEntity.DataBean.ListBean listBean : shelvesGoodsEntityList) {
            if (listBean.getIsCheck()) {
                productIds.add(listBean.getProduct_id());
            }
        }
        // With nothing checked, the activity shows a toast and sends no request.
        if (productIds.isEmpty()) {
            ToastUtil.show("未选择需要下架的商品");
            return;
        }
        // state 1 takes the checked goods off the shelves
        shelvesGoodsController.editProductState(new RequestEditProductEntity(productIds, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
