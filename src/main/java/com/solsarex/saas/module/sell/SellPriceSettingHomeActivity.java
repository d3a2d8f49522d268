/*
 * Shows a caller-supplied list of products so their settle prices can be reviewed and, when
 * editing is enabled, changed and saved. The caller passes the list, a sell id and an edit flag as
 * intent extras. Tapping a row opens SellPriceSettingDetailActivity with request code 16, and the
 * bean it returns is written into the same adapter item. Saving builds a JSON body from
 * productList and hands it to SellController. The server reply arrives as a SellSettlePriceEvent
 * on the main thread; its prices are merged into productList, which goes back to the caller with
 * result code 1.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SellPriceSettingHomeAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.event.SellSettlePriceEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class SellPriceSettingHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;//保存

    @BindView(R.id.tv_save)
    TextView tv_save;//保存

    @BindView(R.id.lv_sell_price_setting_home)
    ListView lv_sell_price_setting_home;

    /**
     * Read from the "ENABLE" extra, which defaults to false; it decides whether rows are clickable
     * and whether the save buttons get listeners or are hidden.
     */
    private Boolean editEnable;
    private String sellId;
    /**
     * The list received under "STOCK_ARRAY". It is returned to the caller under the same key, and
     * the event handler writes settle prices into it.
     */
    private List<ProductBean> productList;

    /**
     * Index of the row last opened for editing. onActivityResult only receives codes and data, so
     * this is how it finds the adapter item to update.
     */
    private Integer position;

    private SellPriceSettingHomeAdapter settingHomeAdapter;
    private SellController sellController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_price_setting_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init has to run first, because it reads editEnable and creates settingHomeAdapter, and
        // both are used just below.
        init();

        // item点击
        if (editEnable) {
            lv_sell_price_setting_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SellPriceSettingHomeActivity.this.position = position;
                    Intent intent = new Intent(mContext, SellPriceSettingDetailActivity.class);
                    intent.putExtra("BEAN", (Serializable) settingHomeAdapter.getItem(position));
                    // Request code 16 is the value onActivityResult checks for.
                    startActivityForResult(intent, 16);
                }
            });
        }
        lv_sell_price_setting_home.setAdapter(settingHomeAdapter);
        settingHomeAdapter.addAll(productList);
    }

    private void init() {
        sellController = new SellController(mContext);
        // 默认不可见
        toolbar_save.setVisibility(View.GONE);
        // Clears any drawables on the toolbar button so that only the text is shown.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("确定");
        editEnable = getIntent().getBooleanExtra("ENABLE", false);
        sellId = getIntent().getStringExtra("SellId");
        // Unchecked cast: the extra must be a serializable List of ProductBean. It must be
        // present, because saveSettlePrice and the event handler iterate it directly.
        productList = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        settingHomeAdapter = new SellPriceSettingHomeAdapter(mContext);
        if (editEnable) {
            // This path returns the list to the caller with result code 1 without contacting the
            // server.
            toolbar_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("STOCK_ARRAY", (Serializable) productList);
                    setResult(1, intent);
                    finish();
                }
            });
            // This path goes through the server; the screen only closes once SellSettlePriceEvent
            // arrives.
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveSettlePrice();
                }
            });
        } else {
            // In read-only mode both buttons are hidden, so no save path is reachable.
            toolbar_save.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a body shaped like
     * {"sell_id":…,"order_type":"1","products":[{"id","product_id","agent_sell_id","batch_number","settle_price","order_type":"1"},…]}.
     * When sellId is null, the top-level sell_id and order_type are left out, but each product
     * still carries order_type "1". The outcome is not returned here; it arrives later through
     * onEventMainThread.
     */
    public void saveSettlePrice() {
        JsonObject object = new JsonObject();
        if (sellId != null) {
            object.addProperty("sell_id", sellId);
            object.addProperty("order_type", "1");
        }
        JsonArray array = new JsonArray();
        for (ProductBean bean : productList) {
            JsonObject object1 = new JsonObject();
            object1.addProperty("id", bean.getId());
            object1.addProperty("product_id", bean.getProduct_id());
            object1.addProperty("agent_sell_id", bean.getAgent_sell_id());
            object1.addProperty("batch_number", bean.getBatch_number());
            object1.addProperty("settle_price", bean.getSettle_price());
            object1.addProperty("order_type", "1");
            array.add(object1);
        }
        object.add("products", array);
        sellController.saveSettlePrice(object.toString());
    }

    /**
     * For each returned product, finds the first productList entry with the same agent_sell_id and
     * copies its settle_price. A returned product with no match changes nothing. Example: returned
     * ids [A, C] against a list [A, B] updates only A. Afterwards the whole list goes back to the
     * caller with result code 1.
     */
    public void onEventMainThread(SellSettlePriceEvent event) {
        Intent intent = new Intent();
        for (int i = 0; i < event.getData().getProducts().size(); i++) {
            for (int j = 0; j < productList.size(); j++) {
                if (event.getData().getProducts().get(i).getAgent_sell_id().equals(productList.get(j).getAgent_sell_id())) {
                    productList.get(j).setSettle_price(event.getData().getProducts().get(i).getSettle_price());
                    break;
                }
            }
        }
        intent.putExtra("STOCK_ARRAY", (Serializable) productList);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置结果成功
        if (resultCode != 1) {
            return;
        }
        if (requestCode == 16) {
            // 进入商品信息修改页面
            ProductBean bean = (ProductBean) data.getSerializableExtra("BEAN");
            // setProductBean fills the item at the stored row from the returned bean, and
            // notifyDataSetChanged redraws the list.
            settingHomeAdapter.getItem(position).setProductBean(bean);
            settingHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
