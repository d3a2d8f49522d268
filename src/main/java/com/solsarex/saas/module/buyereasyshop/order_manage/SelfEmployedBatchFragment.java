/*
 * Lists the self-operated batches (type "0") of one product in one warehouse and hands the chosen
 * batch back to the host activity. Setup reads the warehouse and product ids from the host
 * activity's intent and creates the list that the adapter wraps. Both loadData and a
 * RefreshPageEntity event send a request through GoodsChooseBatchController with the host's
 * current keyword. Replies arrive as StockProductBatchEvent, and only type 0 replies replace the
 * list contents.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ChooseBatchAdapter;
import com.solsarex.saas.controller.GoodsChooseBatchController;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class SelfEmployedBatchFragment extends NestedBaseLazyFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Same list instance the adapter was built with; it is refilled in place, so the adapter shows
     * new rows after notifyDataSetChanged.
     */
    private List<StockProductBatchEvent.DataBean.ListBean> selfEmployedBatcch;
    private ChooseBatchAdapter selfEmployedAdapter;
    private GoodsChooseBatchController goodsChooseBatchController;
    private String wareHouseId;
    private String productId;


    public static SelfEmployedBatchFragment getInstance() {
        SelfEmployedBatchFragment instance = new SelfEmployedBatchFragment();
        return instance;
    }


    @Override
    protected void overrideInItData() {
        super.overrideInItData();

        // The ids come from the host activity's intent, not from fragment arguments, so the host
        // must have been started with "wareHouseId" and "product_id" extras.
        Intent data = getActivity().getIntent();
        wareHouseId = data.getStringExtra("wareHouseId");
        productId = data.getStringExtra("product_id");

        goodsChooseBatchController = new GoodsChooseBatchController(mContext);
        selfEmployedBatcch = new ArrayList<>();
        selfEmployedAdapter = new ChooseBatchAdapter(selfEmployedBatcch);
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(selfEmployedAdapter);

        selfEmployedAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The position indexes the same list the adapter displays, so it matches the tapped
            // row.
            StockProductBatchEvent.DataBean.ListBean listBean = selfEmployedBatcch.get(position);

            Intent i = new Intent();
            i.putExtra("batchNumber", listBean.getBatch_number());
            i.putExtra("agentSellId", listBean.getAgent_sell_id());
            // The caller receives result code 1 with batchNumber and agentSellId, and finishing
            // closes the picker after a single choice.
            mActivity.setResult(1, i);
            mActivity.finish();
        });
    }

    @Override
    protected void loadData() {
        request();
    }

    private void request() {
         // The cast requires the host to be ChooseBatchActivity; the keyword is read on every
         // request, so a refresh uses the latest search text.
         String keyWord = ((ChooseBatchActivity) getActivity()).keyWord;
         goodsChooseBatchController.getProductBatchList("0", wareHouseId, keyWord,productId);
    }

    public void onEventMainThread(RefreshPageEntity event){
        request();
    }

    //自营批次（type 0）
    public void onEventMainThread(StockProductBatchEvent event){
        if(event.getType()==0){
            // Clearing and refilling keeps the adapter's list reference, and an empty reply
            // empties the view.
            selfEmployedBatcch.clear();
            selfEmployedBatcch.addAll(event.getData().getList());
            selfEmployedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.fragment_self_employed_batch;
    }
}
