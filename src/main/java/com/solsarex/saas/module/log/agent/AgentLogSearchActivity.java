/*
 * Searches logs by keyword for one ID passed in from the caller. Intent extras supply TYPE, ID and
 * NAME. Pressing the keyboard's search action stores the keyword and restarts paging through
 * refresh(), which chooses the agent or owner request by type. Tapping a result opens
 * AgentLogDetailActivity with that row's agent_sell_id plus the same TYPE and NAME. Paging state
 * (start, limit, isRunning, isFinish) is shared by refresh and the request methods, and each
 * request runs only when neither flag is set.
 */
package com.solsarex.saas.module.log.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentLogHomeSearchAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.AgentLogListEntity;
import com.solsarex.saas.event.AgentLog;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

@Deprecated
public class AgentLogSearchActivity extends BaseActivity {
  @BindView(R.id.edit_search)
  EditText edit_search;
  @BindView(R.id.lv_search)
  ListView lv_search;
  @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
  private AgentLogHomeSearchAdapter logHomeAdapter;
  private int start = 0;
  private int limit = 15;
  private Integer type;
  private LogController logController;
  private boolean isFinish = false;
  private boolean isRunning = false;
  private String id;
  private String keyword;
  private String name;

  private void inte() {
    type = getIntent().getIntExtra("TYPE", 0);
    id = getIntent().getStringExtra("ID");
    name = getIntent().getStringExtra("NAME");
    toolbar_save.setVisibility(View.GONE);
    logController = new LogController(mContext);
    logHomeAdapter = new AgentLogHomeSearchAdapter(mContext, type);
    // Only the search action triggers a query, and returning true consumes it. Any other editor
    // action falls through to the default handling.
    edit_search.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        keyword = edit_search.getText().toString();
        refresh();
        return true;
      }
      return false;
    });
    edit_search.setHint("请输入单号、批次号");
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    inte();
    lv_search.setAdapter(logHomeAdapter);

    // The caller's TYPE and NAME are passed on unchanged, so the detail screen works in the same
    // mode as this search.
    lv_search.setOnItemClickListener((parent, view, position, id) -> {
      AgentLog agentLog = logHomeAdapter.getItem(position);
      Intent intent = new Intent(mContext, AgentLogDetailActivity.class);
      intent.putExtra("ID", agentLog.getAgent_sell_id());
      intent.putExtra("TYPE", type);
      intent.putExtra("NAME", name);
      startActivity(intent);
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  /**
   * Clears both flags and the offset first, so a new keyword is not blocked by a request still
   * marked as running or by an earlier finished result.
   */
  private void refresh() {
    isFinish = false;
    isRunning = false;
    start = 0;
    // 7: agent log search, 8: owner log search
    if (type.intValue() == 7) {
      getAgentLogDetail();
    } else if (type.intValue() == 8) {
      getOwnerLogDetail();
    }

  }


  private void getAgentLogDetail() {
    if (!isFinish && !isRunning) {
      isRunning = true;
      // The offset and page size are sent as strings. The three null arguments leave those filters
      // unset, and the keyword is the last argument.
      logController.getAgentLogDetail(id, start + "", limit + "", null, null, null, keyword);
    }
  }

  private void getOwnerLogDetail() {
    if (!isFinish && !isRunning) {
      isRunning = true;
    }
  }

  public void onEventMainThread(BaseEntity<AgentLogListEntity> entity) {
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_agent_log_detail_search;
  }
}
