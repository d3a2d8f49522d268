/*
 * Shows a paged list of goods categories and returns the one the user taps to the screen that
 * opened it. Pages are requested through ShelvesGoodsController, and each reply arrives over
 * EventBus in onEventMainThread. The startIndex field links a request to its reply: when it is 0
 * the list is replaced, otherwise the new page is appended and the load-more footer is updated
 * from the server's total count. The activity registers with the bus before its first request, so
 * the handler is in place when that reply is posted, and it unregisters in onDestroy.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.GoodsClassifyAdapter;
import com.solsarex.saas.controller.ShelvesGoodsController;
import com.solsarex.saas.entity.buyer_easy_shop.ChooseGoodsIfyEntity;
import com.solsarex.saas.util.UserInfoCRUD;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassifyActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is handed to the adapter, so filling it here and notifying the adapter
     * updates the screen. Its size is also the offset for the next page.
     */
    private List<ChooseGoodsIfyEntity.DataBean.ListBean> adapterData;
    private GoodsClassifyAdapter goodsClassifyAdapter;
    /**
     * Offset of the latest request. It starts at 0 by default, so the first request reloads from
     * the top. The reply handler reads it to choose between replacing and appending.
     */
    private int startIndex;
    private ShelvesGoodsController shelvesGoodsController;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_goods_classify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        shelvesGoodsController = new ShelvesGoodsController(mContext);
        // initRecyclerView has to run before initListener, because initListener attaches the
        // load-more listener to goodsClassifyAdapter, which is created in initRecyclerView.
        initRecyclerView();
        initListener();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        shelvesGoodsController.goodsClassify(startIndex,"", UserInfoCRUD.getmCompanyId());
    }

    private void initListener() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes onEventMainThread clear the list instead of appending to
                // it.
                startIndex = 0;
                shelvesGoodsController.goodsClassify(startIndex,"", UserInfoCRUD.getmCompanyId());
            }
        });
        //上拉加载更多
        goodsClassifyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the rows already held. For example, with 20 rows
                // loaded the request asks for offset 20.
                startIndex = adapterData.size();
                shelvesGoodsController.goodsClassify(startIndex,"",UserInfoCRUD.getmCompanyId());
            }
        });

    }

    private void initRecyclerView() {
        adapterData = new ArrayList<>();
        goodsClassifyAdapter = new GoodsClassifyAdapter(adapterData);
        // The caller's current category id, which may be null if no extra was sent. It is passed
        // to the adapter to mark the current choice.
        String catId = getIntent().getStringExtra("catId");
        goodsClassifyAdapter.setCheckPosition(catId);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(goodsClassifyAdapter);
        // The child-click listener below only fires for views registered here, so the rb view must
        // be added first.
        goodsClassifyAdapter.addChildClickViewIds(com.solsarex.saas.R.id.rb);
        goodsClassifyAdapter.setOnItemChildClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            if(view.getId() == com.solsarex.saas.R.id.rb){
                // Returns the tapped row's id and name under the keys "catId" and "catName", which
                // GoodsSearchActivity reads for request code 80. The screen then closes.
                String cat_id = adapterData.get(position).getCat_id();
                goodsClassifyAdapter.setCheckPosition(cat_id);
                Intent intent = new Intent();
                intent.putExtra("catId",cat_id);
                intent.putExtra("catName",adapterData.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });



    }

    /**
     * Runs on the main thread for each ChooseGoodsIfyEntity posted to the bus. A reply with
     * startIndex 0 only replaces the rows. A later page is appended and compared with the server's
     * count, which is parsed from a string, so a non-numeric count throws NumberFormatException.
     * Example: 20 rows plus 10 new ones makes 30. A count of "30" calls loadMoreEnd, while "45"
     * calls loadMoreComplete so further pages can load.
     */
    public void onEventMainThread(ChooseGoodsIfyEntity chooseGoodsIfyEntity) {
        //停止刷新
        swipeRefreshLayout.setRefreshing(false);
        if (startIndex == 0) {
            //重新加载时清除数据
            adapterData.clear();
            adapterData.addAll(chooseGoodsIfyEntity.getData().getList());
            goodsClassifyAdapter.setNewData(adapterData);
        } else {
            //添加新数据
            adapterData.addAll(chooseGoodsIfyEntity.getData().getList());
            //更新adapter中的数据
            goodsClassifyAdapter.notifyDataSetChanged();
            //用List的个数跟Int型的count进行比较，先转成int类型
            //如果集合总长度大于等于服务器通知你的最大长度，需要调用加载更多结束方法，调用该方法图标就会消失，没有更多数据了
            if (adapterData.size() >= Integer.parseInt(chooseGoodsIfyEntity.getData().getCount())) {
                //加载更多结束
                goodsClassifyAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                goodsClassifyAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering replies to a destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
