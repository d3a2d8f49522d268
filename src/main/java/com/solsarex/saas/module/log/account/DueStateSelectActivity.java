/*
 * Offers four due states as a single-choice list and returns the picked Due object under the DUE
 * extra with result code 1. onCreate calls init, which hides the save button, fills dueList and
 * creates the adapter. onCreate then sets the click listener and the adapter and copies the list
 * into it. The first entry carries a null code in place of an id.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.DueStateAdapter;
import com.solsarex.saas.event.Due;

import java.util.ArrayList;
import java.util.List;

public class DueStateSelectActivity extends BaseActivity {

    private List<Due> dueList = new ArrayList<>();
    private DueStateAdapter dueStateAdapter;
    @BindView(R.id.lv_due_state_select)
    ListView lv_due_state_select;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_due_state_select;
    }

    private void init() {
        toolbar_save.setVisibility(View.GONE);
        // Filling dueList before the adapter exists is fine, as the items reach the adapter only
        // at the end of onCreate.
        dataInit();
        dueStateAdapter = new DueStateAdapter(mContext);
    }

    private void dataInit() {
        // This entry has a null code, so a receiver of DUE sees null for it.
        dueList.add(new Due(null,"全部"));
        dueList.add(new Due("1","未到期"));
        dueList.add(new Due("2","已到期"));
        dueList.add(new Due("3","已逾期"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        lv_due_state_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read from the adapter, which holds the same items in the same order as dueList.
                Due due = (Due) dueStateAdapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("DUE",due);
                setResult(1,intent);
                finish();
            }
        });
        lv_due_state_select.setAdapter(dueStateAdapter);
        dueStateAdapter.addAll(dueList);
    }
}
