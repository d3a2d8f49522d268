/*
 * Shows a paged list of shop ad banners whose push value is 1 and lets the user take one offline,
 * edit or delete it. initData builds the controller, the two confirmation dialogs and the adapter,
 * registers with EventBus and asks for the first page. The onEventMainThread methods receive the
 * replies and either replace or extend the shared shopAdBannerList shown by the adapter.
 * startIndex and clickPosition pass state from requests and clicks to those later callbacks, and
 * onDestroy removes the subscriber.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ShopBannerOnLineAdapter;
import com.solsarex.saas.controller.ShopAdBannerController;
import com.solsarex.saas.entity.buyer_easy_shop.ChangeAdEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshAdEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShopAdBannerListEntity;
import com.solsarex.saas.module.common.BaseLazyFragment;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.RecyclerViewLoadMore;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShopBannerOnLineFragment extends BaseLazyFragment{

    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backing list given by reference to the adapter; clear or addAll followed by
     * notifyDataSetChanged is the only way rows change.
     */
    private ArrayList<ShopAdBannerListEntity.DataBean.ListBean> shopAdBannerList;
    private ShopBannerOnLineAdapter shopBannerOffLineAdapter;

    private ShopAdBannerController shopAdBannerController;
    private DefinedSecondDialog delDialogFragment;
    private DefinedSecondDialog onLineDialogFragment;
    /**
     * Row index of the last child-view click, read later by the dialog callbacks to choose the ad.
     */
    private int clickPosition;
    /**
     * Offset of the page last requested; 0 means the next list reply replaces the rows, otherwise
     * it is appended.
     */
    private int startIndex;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.fragment_shop_banner_on_line;
    }

    @Override
    protected void initData() {
        // Created first because the refresh listener, both dialogs and the first request call into
        // it.
        shopAdBannerController = new ShopAdBannerController(mContext);
        initDialogFragment();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.solsarex.saas.R.color.color_26));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging so the reply replaces all rows.
                startIndex=0;
                shopAdBannerController.getBannerList(1,startIndex);
            }
        });
        // The list must exist before setRecyclerViewAdapter passes it to the adapter.
        shopAdBannerList = new ArrayList<>();
        // EventBus rejects registering the same subscriber twice, hence the check; registering
        // before the first request gives its reply a receiver.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        shopAdBannerController.getBannerList(1,startIndex);
        setRecyclerViewAdapter();
    }

    private void initDialogFragment() {
        // Both dialogs are created once and reused; the confirm action sits on the negative
        // listener and resolves the ad through clickPosition at tap time.
        delDialogFragment = DefinedSecondDialog.newInstance("", "是否要删除该广告?");
        onLineDialogFragment = DefinedSecondDialog.newInstance("", "是否下线该广告?");
        delDialogFragment.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
            @Override
            public void OnClick() {
                shopAdBannerController.delteAd(shopAdBannerList.get(clickPosition).getId());
            }
        });
        onLineDialogFragment.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
            @Override
            public void OnClick() {
                // Calls changeAd with 0 for the chosen ad; the outcome arrives afterwards as a
                // ChangeAdEntity event.
                shopAdBannerController.changeAd(shopAdBannerList.get(clickPosition).getId(),0);
            }
        });
    }
    private void setRecyclerViewAdapter() {
        // Adapter mode 1 matches the 1 this fragment passes to getBannerList.
        shopBannerOffLineAdapter = new ShopBannerOnLineAdapter(shopAdBannerList,1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(shopBannerOffLineAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMore(new RecyclerViewLoadMore.RecyclerViewLoadMoreListener() {
            @Override
            public void recyclerViewLoadMoreListener() {
                // Paging continues after the rows already held: with 15 rows the request uses
                // offset 15, and since startIndex is non-zero the reply is appended.
                startIndex=shopAdBannerList.size();
                shopAdBannerController.getBannerList(1,startIndex);
            }
        }));
        // Only these three child views report clicks to the listener below.
        shopBannerOffLineAdapter.addChildClickViewIds(com.solsarex.saas.R.id.tv_off_line,R.id.tv_edit,R.id.tv_del);
        shopBannerOffLineAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickPosition=position;
            switch (view.getId()){
                case com.solsarex.saas.R.id.tv_off_line:
                    onLineDialogFragment.show(mActivity.getFragmentManager(),"onLineDialogFragment");
                    break;
                case R.id.tv_edit:
                    Intent editIntent=new Intent(mContext,AddShopAdActivity.class);
                    // The id string must parse as an int or parseInt throws NumberFormatException
                    // and the editor is not opened.
                    editIntent.putExtra("adId",Integer.parseInt(shopAdBannerList.get(position).getId()));
                    startActivity(editIntent);
                    break;
                case R.id.tv_del:
                    delDialogFragment.show(mActivity.getFragmentManager(),"delDialogFragment");
                    break;
            }
        });
    }


    /**
     * Code 0 reloads from offset 0, and any other code shows the message as a toast; each
     * registered fragment of this kind reacts to the same event.
     */
    public void onEventMainThread(ChangeAdEntity entity){
        if(entity.getCode()==0){
            startIndex = 0;
            shopAdBannerController.getBannerList(1,startIndex);
        }
        else{
            ToastUtil.show(entity.getMsg());
        }
    }

    /**
     * Any RefreshAdEntity, regardless of content, reloads from offset 0.
     */
    public void onEventMainThread(RefreshAdEntity entity){
        startIndex = 0;
            shopAdBannerController.getBannerList(1,startIndex);
    }

    public void onEventMainThread(ShopAdBannerListEntity entity){
        // List replies reach every registered subscriber, so only those with push 1 are used here;
        // others return before the spinner is stopped.
        if(entity.getData().getPush()!=1){
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // With startIndex 0 the 15 old rows are dropped and the new page replaces them; at offset
        // 15 the new rows are added after them.
        if(startIndex==0){
            shopAdBannerList.clear();
        }
        shopAdBannerList.addAll(entity.getData().getList());
        shopBannerOffLineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping and calling a destroyed fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.btn_commit})
    public void onViewClicked() {
        // Opens AddShopAdActivity with no adId extra, unlike the edit path.
        startActivity(new Intent(mContext,AddShopAdActivity.class));
    }
}
