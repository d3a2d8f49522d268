/*
 * Loads pages of goods for the keyword, category and market attribute extras, and appends each
 * reply to adapterData, the list the adapter was built with. startIndex is the shared cursor: pull
 * to refresh sets it to 0, load more sets it to the current list size, and the reply handler
 * clears the list only when it is 0. The reply's count decides whether load more ends or
 * continues. The edit button opens EditGoodsActivity with the clicked row's fields.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ShelvesGoodsAdapter;
import com.solsarex.saas.bussiness.ShelvesGoodsBusiness;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shelves goods matching the keyword, category and market attribute chosen in GoodsSearchActivity,
 * on or off the shelves. The list request carries no status, so ShelvesGoodsBusiness posts the
 * reply as a bare ShelvesGoodsEntity, which only this screen takes.
 */
public class GoodsSearchResultActivity extends BaseActivity {

    /**
     * Sent as "limit"; with startIndex set to the list size, each load more asks for the next ten
     * rows.
     */
    private static final int PAGE_SIZE = 10;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    private String keyWord;
    private String marketAttr;
    private String catId;
    /**
     * Offset of the page being requested; also read by the reply handler to tell a first page from
     * a further one.
     */
    private int startIndex;
    private final List<ShelvesGoodsEntity.DataBean.ListBean> adapterData = new ArrayList<>();
    private ShelvesGoodsAdapter shelvesGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索结果");
        if (toolbar_back != null) {
            toolbar_back.setText("");
        }
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        keyWord = getIntent().getStringExtra("keyWord");
        marketAttr = getIntent().getStringExtra("marketAttr");
        catId = getIntent().getStringExtra("catId");
        // Registered before the first requestData below, so the first reply is received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        shelvesGoodsAdapter = new ShelvesGoodsAdapter(adapterData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(shelvesGoodsAdapter);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Restarting at 0 makes the reply handler replace the list instead of appending to it.
            startIndex = 0;
            requestData();
        });
        shelvesGoodsAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Example: after two full pages the list holds 20 rows, so the next request sends
            // start=20, limit=10.
            startIndex = adapterData.size();
            requestData();
        });
        shelvesGoodsAdapter.addChildClickViewIds(R.id.tv_edit_goods);
        shelvesGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_edit_goods) {
                ShelvesGoodsEntity.DataBean.ListBean item = adapterData.get(position);
                // The same extras as the shelves list passes to the goods editor.
                Intent intent = new Intent(mContext, EditGoodsActivity.class);
                intent.putExtra("soldWeight", item.getSold_weight());
                intent.putExtra("fixed", item.getIs_fixed());
                intent.putExtra("productId", item.getProduct_id());
                intent.putExtra("sku", item.getSku());
                intent.putExtra("package", item.getPackageX());
                intent.putExtra("weight", item.getWeight());
                intent.putExtra("soldPackage", item.getSold_package());
                intent.putExtra("soldAmount", item.getSold_amount());
                startActivity(intent);
            }
        });
        requestData();
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("status", "");
        params.put("keyword", keyWord);
        params.put("cat_id", catId);
        params.put("market_attr", marketAttr);
        // start and limit are sent as strings.
        params.put("start", startIndex + "");
        params.put("limit", PAGE_SIZE + "");
        new ShelvesGoodsBusiness(R.string.product_list, params, HttpType.Get).excute(mContext);
    }

    public void onEventMainThread(ShelvesGoodsEntity entity) {
        // The refresh spinner stops on every reply, including one with no data.
        swipeRefreshLayout.setRefreshing(false);
        ShelvesGoodsEntity.DataBean data = entity.getData();
        if (data == null || data.getList() == null) {
            return;
        }
        // 0 means this reply answers a first load or a refresh, so the old rows are dropped before
        // adding.
        if (startIndex == 0) {
            adapterData.clear();
        }
        adapterData.addAll(data.getList());
        shelvesGoodsAdapter.notifyDataSetChanged();
        int count;
        try {
            // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text;
            // the fallback then makes the count equal to the list size, which ends load more.
            count = Integer.parseInt(data.getCount());
        } catch (NumberFormatException e) {
            count = adapterData.size();
        }
        // Example: count "25" with pages of 10: after 10 and 20 rows load more continues, and at
        // 25 it ends.
        if (adapterData.size() >= count) {
            shelvesGoodsAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            shelvesGoodsAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registration in onCreate is conditional too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_goods_search_result;
    }
}
