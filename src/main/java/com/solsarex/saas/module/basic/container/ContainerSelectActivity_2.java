/*
 * Shows an owner's containers for picking and returns the choice to the caller. onCreate reads the
 * owner id and batch-filter flag, sets up the list, and asks StockController for the container
 * list. Results arrive as a ContainersAllEvent on the EventBus and are appended to the adapter. A
 * tap finishes with result code 1, carrying the container number, shop id and agent-sell id.
 */
package com.solsarex.saas.module.basic.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ContainerAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.event.ContainersAllEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:选择容器
 */
public class ContainerSelectActivity_2 extends BaseActivity {

  @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;

  @BindView(R.id.lv_container_select)
  ListView lv_container_select;

  private StockController stockController;
  private ContainerAdapter adapter;

  private int start = 0;
  private int limit = 15;
  private boolean isFinish = false;
  private boolean isRunning = false;
  /**
   * Read from the isFilterBatch extra, false when absent; it is sent to the request as "1" for
   * true and "0" for false.
   */
  private boolean isFilterBatch;
  private String owner_id;

  private void inte(){
    adapter = new ContainerAdapter(mContext);
    owner_id = getStringExtra("OWNER_ID");
    isFilterBatch = getIntent().getBooleanExtra("isFilterBatch", false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Creates the adapter, so it must come before setAdapter below.
    inte();

    toolbar_save.setVisibility(View.GONE);
    stockController = new StockController(mContext);
    lv_container_select.setAdapter(adapter);
    lv_container_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("ID", ((Container) adapter.getItem(position)).getContainer_no());
        intent.putExtra("SHOP_ID", ((Container) adapter.getItem(position)).getShop_id());
        intent.putExtra("AGENT_SELL_ID", ((Container) adapter.getItem(position)).getAgent_sell_id());
        setResult(1, intent);
        finish();
      }
    });

    getContainerAllList();
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_container_select;
  }

  private void getContainerAllList() {
    // The two middle arguments are fixed, so with the flag true the call is (owner_id, "", "0",
    // "1").
    stockController.getContainerList(owner_id, "", "0", isFilterBatch ? "1":"0");
  }

  public void onEventMainThread(ContainersAllEvent event) {
    // Only events tagged with the container_list string id are handled, so ContainersAllEvents
    // posted for other requests leave this list alone.
    if (event.getType() != R.string.container_list) {
      return;
    }
    // Rows are appended to whatever the adapter already holds rather than replacing it.
    adapter.addAll(event.getData());
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
