/*
 * Shows a two-pane batch picker: the left list holds owners, and the right list holds product
 * batches for the host activity's warehouse, product and keyword. Requests go through
 * GoodsChooseBatchController, and answers arrive as EventBus events that refill the list behind
 * each adapter in place. Picking an owner stores its id and re-requests the right list. Picking a
 * batch returns its batch number and agent-sell id to the caller and closes the activity.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ChooseBatchAdapter;
import com.solsarex.saas.adapter.buyer_easy_shop.ChooseBatchLeftAdapter;
import com.solsarex.saas.controller.GoodsChooseBatchController;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.buyer_easy_shop.OwnerListEntity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsignmentBatchFragment  extends NestedBaseLazyFragment {

    @BindView(R.id.recycler_view_left)
    RecyclerView recyclerViewLeft;
    @BindView(R.id.recycler_view_right)
    RecyclerView recyclerViewRight;

    private ChooseBatchLeftAdapter chooseBatchLeftAdapter;
    /**
     * Backing list shared with chooseBatchLeftAdapter; it is cleared and refilled in place so the
     * adapter keeps pointing at the same list.
     */
    private List<OwnerListEntity.DataBean> ownerListEntitiesLeft;
    private ChooseBatchAdapter selfEmployedAdapter;
    private List<StockProductBatchEvent.DataBean.ListBean> selfEmployedBatcch;
    private GoodsChooseBatchController goodsChooseBatchController;
    /**
     * Owner filter for batch requests; it stays null until an owner row is tapped, so the first
     * request from loadData goes out with no owner chosen.
     */
    private String ownerId;
    private String wareHouseId;
    private String productId;

    public static ConsignmentBatchFragment getInstance() {
        return new ConsignmentBatchFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_consignment_batch;
    }

    @Override
    protected void overrideInItData() {
        super.overrideInItData();
        // Both ids come from the host activity's launch intent and are null when that extra is
        // absent.
        Intent intent =getActivity().getIntent();
        wareHouseId = intent.getStringExtra("wareHouseId");
        productId = intent.getStringExtra("product_id");
        goodsChooseBatchController = new GoodsChooseBatchController(mContext);
        ownerListEntitiesLeft = new ArrayList<>();
        chooseBatchLeftAdapter = new ChooseBatchLeftAdapter(ownerListEntitiesLeft);
        selfEmployedBatcch = new ArrayList<>();
        selfEmployedAdapter = new ChooseBatchAdapter(selfEmployedBatcch);
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewLeft.setAdapter(chooseBatchLeftAdapter);
        recyclerViewRight.setAdapter(selfEmployedAdapter);

        chooseBatchLeftAdapter.addChildClickViewIds(R.id.cb_text);
        chooseBatchLeftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.cb_text) {
                // Marks the tapped row as selected, then reloads the right list filtered by that
                // row's owner id.
                chooseBatchLeftAdapter.setId(position);
                ownerId = ownerListEntitiesLeft.get(position).getOwner_id();
                requestRight();
            }
        });

        selfEmployedAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockProductBatchEvent.DataBean.ListBean listBean = selfEmployedBatcch.get(position);
            Intent intent = new Intent();
            intent.putExtra("batchNumber",listBean.getBatch_number());
            intent.putExtra("agentSellId",listBean.getAgent_sell_id());
            // The caller receives result code 1 with the two extras, and the host activity is
            // closed right away.
            mActivity.setResult(1,intent);
            mActivity.finish();
        });
    }

    protected void loadData() {
        requestRight();
        goodsChooseBatchController.getAgentOwnerList(wareHouseId, productId);
    }

    private void requestRight() {
        // The host must be ChooseBatchActivity or this cast throws; its current keyWord is read
        // again on every request, so a changed keyword applies to the next reload.
        String keyWord = ((ChooseBatchActivity) getActivity()).keyWord;
        goodsChooseBatchController.getProductBatchList("1", wareHouseId, keyWord, productId, ownerId);
    }


    /**
     * Runs on the main thread, following EventBus's onEventMainThread naming, and reloads the
     * batch list with the current owner and keyword.
     */
    public void onEventMainThread(RefreshPageEntity event) {
        requestRight();
    }

    public void onEventMainThread(StockProductBatchEvent event) {
        // Only type 1 responses refill the right list; events of any other type are ignored here.
        if(event.getType() == 1){
            selfEmployedBatcch.clear();
            selfEmployedBatcch.addAll(event.getData().getList());
            selfEmployedAdapter.notifyDataSetChanged();
        }


    }

    public void onEventMainThread(OwnerListEntity event) {
        ownerListEntitiesLeft.clear();
        ownerListEntitiesLeft.addAll(event.getData());
        OwnerListEntity.DataBean dataBean = new OwnerListEntity.DataBean();
        dataBean.setOwner_id("");
        dataBean.setOwner_name("全部");
        // A row with an empty owner id is placed at index 0, so server rows shift down by one
        // position, and setId(0) marks that first row as selected.
        ownerListEntitiesLeft.add(0, dataBean);
        chooseBatchLeftAdapter.setId(0);
    }




}
