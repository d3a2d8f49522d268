/*
 * Lets the user pick a container from a searchable list and hands the choice back to the caller.
 * On start it reads the warehouse, owner and all-flag extras and requests container data through
 * StockController. It then waits for a ContainersAllEvent on the EventBus to fill the list, and a
 * search key press repeats the request. Tapping a row finishes with result code 1 and the row's
 * container number and name.
 */
package com.solsarex.saas.module.basic.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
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
public class ContainerSelectActivity extends BaseActivity {

  @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;
  @BindView(R.id.et_search)
  EditText et_search;

  @BindView(R.id.lv_container_select)
  ListView lv_container_select;

  private StockController stockController;
  private ContainerAdapter adapter;

  private int start = 0;
  private int limit = 15;
  private boolean isFinish = false;
  private boolean isRunning = false;
  /**
   * Default until initView replaces it with the IS_ALL extra; it is passed unchanged to the stock
   * request.
   */
  private String is_all = "1";
  private String warehouse_id;
  private String owner_id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Must run before setAdapter below, since it creates the adapter the list is given.
    initView();

    toolbar_save.setVisibility(View.GONE);
    lv_container_select.setAdapter(adapter);
    lv_container_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Result extras: ID carries the container number and NAME the display name; the caller
        // checks for result code 1.
        intent.putExtra("ID", ((Container) adapter.getItem(position)).getContainer_no());
        intent.putExtra("NAME", ((Container) adapter.getItem(position)).getName());
        setResult(1, intent);
        finish();
      }
    });

    getContainerAllList();
  }

  private void initView() {
    adapter = new ContainerAdapter(mContext);
    is_all = getStringExtra("IS_ALL");
    warehouse_id = getStringExtra("WAREHOUSE_ID");
    owner_id = getStringExtra("OWNER_ID");
    et_search.setHint("搜索批次号");
    // Only the search action reloads; other editor actions return false so their default handling
    // still applies.
    et_search.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        KeyboardUtils.hideSoftInput(v);
        getContainerAllList();
        return true;
      }
      return false;
    });
  }

  private void getContainerAllList() {
    // Each request builds a new StockController. The search text goes as typed, so an empty box
    // sends an empty string.
    stockController = new StockController(mContext);
    stockController.getContainerStat(warehouse_id, owner_id, is_all, et_search.getText().toString());
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_container_select;
  }

  public void onEventMainThread(ContainersAllEvent event) {
    // Any ContainersAllEvent replaces the whole list, since no event type is checked here.
    adapter.clear();
    adapter.addAll(event.getData());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
