/*
 * Lets the user set opening stock per warehouse for one product and hands the edited list back to
 * the caller. The list arrives through the "LIST" extra. When that list is empty or absent,
 * warehouses are fetched page by page through BaseController, and each one becomes a blank
 * ProductStockInit. Replies arrive on the main thread through EventBus onEventMainThread, while
 * mStart, isFinish and isRunning keep the requests one at a time. Per-warehouse edits come back
 * through onActivityResult and are merged into the list, which the save button returns with result
 * code 1.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.ProductDetail;
import com.solsarex.saas.event.ProductStockInit;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品期初库存界面
 */
@Deprecated
public class ProductStockInitActivity extends BaseActivity {

    @BindView(R.id.lv_warehouse)
    ListView lv_warehouse;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.bt_save)
    Button bt_save;

    private ProductDetail detail;
    private List<ProductStockInit> stockInits;
    private BaseController baseController;
    /**
     * Offset of the next page, advanced by the size of each page received; mLimit is the page
     * size, and a shorter page ends paging.
     */
    private int mStart=0;
    private int mLimit=15;
    /**
     * isFinish stops fetching once the last page is in or a list was passed in; isRunning blocks a
     * second request while one is pending.
     */
    private boolean isFinish=false;
    private boolean isRunning=false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_stock_init;
    }

    public ProductDetail getDetail(){
        return detail;
    }

    private void init(){
        detail= (ProductDetail) getIntent().getSerializableExtra("DETAIL");
        // A missing "LIST" extra yields null, which is replaced below by an empty list so later
        // add and size calls work.
        stockInits= (List<ProductStockInit>) getIntent().getSerializableExtra("LIST");
        baseController=new BaseController(mContext);
        if (stockInits==null){
            stockInits=new ArrayList<>();
        }
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Returns the same list object that edits were merged into, under the same "LIST"
                // key as the incoming extra.
                intent.putExtra("LIST", (Serializable) stockInits);
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
        setTitle("期初设置");
        toolbar_save.setVisibility(View.INVISIBLE);
        lv_warehouse.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible; getStoreList drops
                // the call if paging is done or a request is in flight.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&
                        view.getLastVisiblePosition()>=view.getCount()-1){
                    getStoreList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A caller-supplied list is kept as it is: marking paging finished stops every fetch, so
        // fresh warehouse rows are not appended to it.
        if (stockInits.size()>0){
            isFinish=true;
        }else {
            getStoreList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(BaseEntity<WarehouseListEntity> object){
        List<Warehouse> warehouses=object.getData().getList();
        // Example with mLimit 15: a first page of 15 leaves paging open and sets mStart to 15; a
        // second page of 7 sets isFinish and brings mStart to 22. An empty page also ends paging.
        if (object.getData().getList().size()<mLimit){
            isFinish=true;
        }
        int i=0;
        while (i<warehouses.size()){
            ProductStockInit stockInit=new ProductStockInit();
            stockInit.setWarehouse_id(warehouses.get(i).getWarehouse_id());
            stockInit.setWarehouse_name(warehouses.get(i).getName());
            stockInits.add(stockInit);
            i++;
        }
        mStart=mStart+object.getData().getList().size();
        // Cleared last so the next scroll to the bottom may request the following page.
        isRunning=false;
    }

    private void getStoreList(){
        if (!isFinish&&!isRunning){
            isRunning=true;
            baseController.getStoreList(mStart,mLimit,"0",null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==1){
            switch (requestCode){
                case 36:
                    ProductStockInit stockInit= (ProductStockInit) data.getSerializableExtra("STOCK_INIT");
                    for (int i=0;i<stockInits.size();i++){
                        // Every entry with a matching warehouse id takes the returned values; if
                        // none matches, the list is unchanged.
                        if (stockInit.getWarehouse_id().equals(stockInits.get(i).getWarehouse_id())){
                            stockInits.get(i).setProductStockInit(stockInit);
                        }
                    }
                    break;
            }
        }
    }
}
