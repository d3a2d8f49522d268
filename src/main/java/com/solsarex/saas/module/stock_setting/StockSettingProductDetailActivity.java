/*
 * Edits the warehouse entries of one product group that the caller passes as "GROUP". On start,
 * and each time the filter switch toggles, it asks StockSettingController for the product's
 * detail. The reply arrives as an EventBus event, is merged into the group, and is shown through a
 * newly built list adapter. Save prunes the group with groupInit and returns it under "GROUP" with
 * result code 1. Back asks for confirmation only after setIs_change(true) has been called.
 */
package com.solsarex.saas.module.stock_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSettingProductDetailAdapter;
import com.solsarex.saas.controller.StockSettingController;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.event.StockSettingProductDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockSettingProductDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar_back)
    TextView toolbar_back;

    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.lv_stock_setting)
    ListView lv_stock_setting;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_goods_fixed)
    RoundTextView tvGoodsFixed;
    @BindView(R.id.si_filtter)
    SwitchItem si_filtter;

    @BindView(R.id.bt_save)
    Button bt_save;



    /**
     * Taken from the intent and changed in place by both init and groupInit. This same object is
     * what save sends back.
     */
    private StockSettingDetailGroup group;
    private StockSettingProductDetailAdapter detailAdapter;

    private StockSettingController stockSettingController;

    /**
     * Sent to the controller as "0" or "1", following the switch. It starts at "0" for the first
     * request.
     */
    private String filter = "0";
    /**
     * Changed only through setIs_change. It decides whether leaving shows the unsaved-changes
     * prompt.
     */
    private Boolean is_change = false;

    public void setIs_change(Boolean is_change)
    {
        this.is_change = is_change;
    }

    /**
     * Rebuilt on every groupInit call and used only to remove entries after the scan.
     */
    List<StockSettingDetailGroupItem> group_remove;

    /**
     * Works in two passes and returns the same object, or null for null. First, each entry with
     * is_init "1" gets its quantity copied into quantity_setting. Then init entries with an empty
     * cost_price_setting are dropped, and so are other entries with both settings empty. Example:
     * an init entry with cost "5" stays, an init entry with no cost goes, and a non-init entry
     * with quantity "2" and no cost stays. Removal is collected and done at the end so indices do
     * not shift during the loop.
     */
    private StockSettingDetailGroup groupInit(StockSettingDetailGroup groups)
    {
        if(groups==null){
            return null;
        }
        else {
            for (int j = 0; j < groups.getList().size(); j++) {
                if (groups.getList().get(j).getIs_init().equals("1")) {
                    groups.getList().get(j).setQuantity_setting(groups.getList().get(j).getQuantity());
                }
            }
            group_remove = new ArrayList<>();
            for (int j = 0; j < groups.getList().size(); j++) {
                if (groups.getList().get(j).getIs_init().equals("1")) {
                    if (TextUtils.isEmpty(groups.getList().get(j).getCost_price_setting())) {
                        group_remove.add(groups.getList().get(j));
                    }
                } else {
                    if (TextUtils.isEmpty(groups.getList().get(j).getQuantity_setting()) && TextUtils.isEmpty(groups.getList().get(j).getCost_price_setting())) {
                        group_remove.add(groups.getList().get(j));
                    }
                }
            }
            groups.getList().removeAll(group_remove);
            return groups;
        }

    }


    private void inte(){
        group = (StockSettingDetailGroup)getIntent().getSerializableExtra("GROUP");
        toolbar_save.setVisibility(View.GONE);
        stockSettingController = new StockSettingController(mContext);
        // Every toggle refetches with the new filter. The reply then rebuilds the list through
        // onEventMainThread.
        si_filtter.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean on) {
                if (on){
                    filter = "1";
                }else {
                    filter = "0";
                }
                getStockProductDetail();
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_change){
                    DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示","单据还没保存，是否确认退出？");
                    dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            finish();
                        }
                    });
                    dialog.show(getFragmentManager(), "back");
                }
                else {
                    finish();
                }
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return value is not needed because the group is pruned in place.
                groupInit(group);
                Intent intent = new Intent();
                intent.putExtra("GROUP",group);
                setResult(1,intent);
                finish();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first so that a repeated onCreate does not register the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // inte must run first: it reads the group and creates the controller this call uses.
        getStockProductDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if(is_change){
            DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示","单据还没保存，是否确认退出？");
            dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                @Override
                public void OnClick() {
                    finish();
                }
            });
            dialog.show(getFragmentManager(), "back");
        }
        else {
           super.onBackPressed();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_setting_product_detail;
    }


    private void getStockProductDetail(){
        // Asks for the current group's product with the current filter. The result comes back
        // through onEventMainThread, not as a return value.
        stockSettingController.getStockProductDetail(group.getProduct_id(),filter,"1");
    }

    /**
     * Delivered on the main thread by EventBus's method-name convention. Only events whose type is
     * R.string.stock_product_detail are handled. Each reply replaces the adapter, so the list
     * always shows group.getList() as merged by init.
     */
    public void onEventMainThread(BaseEntity<StockSettingProductDetail> event){
        if(event.getType()==R.string.stock_product_detail){
            group.init(event.getData());
            GoodUtil.setGoodFix(this,event.getData().getIs_fixed(),tvGoodsFixed);
            tv_name.setText(group.getName());
            detailAdapter = new StockSettingProductDetailAdapter(mContext,event.getData().getIs_fixed(),event.getData().getPackage_unit_name());
            lv_stock_setting.setAdapter(detailAdapter);
            detailAdapter.addAll(group.getList());
        }
    }
}
