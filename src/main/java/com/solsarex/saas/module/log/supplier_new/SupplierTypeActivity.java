/*
 * Shows a pickable list of either supplier categories (intent_type 1, the default) or supplier
 * document types. The list is loaded through the controller and delivered back as EventBus events.
 * Both kinds share one adapter and row type. Tapping a row finishes the screen with result code 1
 * and the row's id and name as extras "intent_id" and "intent_name".
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierTypeAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.SupplierOrderTypeListEvent;
import com.solsarex.saas.event.SupplierTypeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SupplierTypeActivity extends BaseActivity {
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
    @BindView(R.id.rcy_supplier_type)
    RecyclerView rcySupplierType;

    private int type;

    private LogController logController;
    private SupplierTypeAdapter supplierTypeAdapter;

	@Override
	public int getLayoutResource() {
		return R.layout.activity_supplier_type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView must run first, since it reads type and creates the controller and adapter that
        // the load and the event handlers use.
        initView();
		getSupplierTypeList();
    }

    private void initView() {

        type = getIntent().getIntExtra("intent_type", 1);

        toolbar_title.setText(type == 1 ? "供应商分类" : "供应商单据类型");

        logController = new LogController(mContext);
        supplierTypeAdapter = new SupplierTypeAdapter();
        rcySupplierType.setLayoutManager(new LinearLayoutManager(this));
        rcySupplierType.setAdapter(supplierTypeAdapter);

        supplierTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // For document types, cat_id holds the type's id, as copied in the order-type handler.
            SupplierTypeEvent.DataBean.ListBean data = (SupplierTypeEvent.DataBean.ListBean)adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("intent_id", data.getCat_id());
            intent.putExtra("intent_name", data.getName());
            setResult(1, intent);
            finish();
        });
    }

    private void getSupplierTypeList() {
        if (type == 1) {
            // Offset 0 with a limit of Integer.MAX_VALUE asks for every category in one page.
            logController.getSupplierType(0, Integer.MAX_VALUE);
        } else {
            logController.getSupplierOrderTypeList();
        }
    }

    public void onEventMainThread(SupplierTypeEvent event) {
        // The event's type is compared with a string resource id that tags replies to the category
        // request; events without data are ignored.
        if (event == null || event.getType() != R.string.log_supplier_type || event.getData() == null) {
            return;
        }

        supplierTypeAdapter.setNewData(event.getData().getList());
    }

    public void onEventMainThread(SupplierOrderTypeListEvent event) {
        if (event == null || event.getType() != R.string.log_supplier_order_type_list) {
            return;
        }

        // map order types onto the category list items shown by the adapter
        List<SupplierTypeEvent.DataBean.ListBean> data = new ArrayList<>();
        // Each order type's id becomes cat_id, so the click handler returns it under "intent_id"
        // just as for categories.
        for (SupplierOrderTypeListEvent.DataBean bean : event.getData()) {
            SupplierTypeEvent.DataBean.ListBean listBean = new SupplierTypeEvent.DataBean.ListBean();
            listBean.setCat_id(bean.getId());
            listBean.setName(bean.getName());
            data.add(listBean);
        }
        supplierTypeAdapter.setNewData(data);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
