/*
 * Shows a paged, searchable list of owners and returns the one the user picks to the calling
 * screen. The base list class drives paging through onLoad, which queries the cargo service with
 * the current keyword and hands each page to onLoadSuccess. Tapping a row finishes with result
 * code 1 and the Id and Name extras. A new owner created through the toolbar button is returned
 * the same way when the caller set the isAgentSelect extra. Otherwise the new owner only triggers
 * a reload so it can appear in the list.
 */
package com.solsarex.saas.module.basic.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.agentsell.OwnerSelectAdapter;
import com.solsarex.saas.base.activity.ListActivity;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.event.owner.Owner;
import com.solsarex.saas.service.CargoManagerService;
import com.solsarex.saas.util.HttpObserver;

public class OwnerSelectActivity extends ListActivity<OwnerSelectAdapter, Owner> {

    TextView toolbar_save;
    EditText et_search;
    /**
     * Search text last submitted from the keyboard. It stays null until the first search, and an
     * empty submission sends an empty string rather than null.
     */
    private String keyword;

    @Override
    protected OwnerSelectAdapter onCreateAdapter() {
        // The selectId extra is handed to the adapter together with the shared backing list; it is
        // null when the caller sent none.
        return new OwnerSelectAdapter(list, getIntent().getStringExtra("selectId"));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Owner data = list.get(position);
        Intent intent = new Intent();
        intent.putExtra("Id", data.getOwner_id());
        intent.putExtra("Name", data.getName());
        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so callers must test for
        // 1 to read the Id and Name extras.
        setResult(1, intent);
        finish();
    }

    @Override
    protected int onCreateContentResId() {
        return com.solsarex.saas.R.layout.activity_owner_select;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        TextView toolbar_title = (TextView) findViewById(com.solsarex.saas.R.id.toolbar_title);
        toolbar_title.setText("选择货主");

        toolbar_save = (TextView) findViewById(R.id.toolbar_save);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OwnerSelectActivity.this, OwnerDetailActivity.class);
                // Request code 16 is the one onActivityResult checks for, and the new-owner screen
                // must answer RESULT_OK to be handled there.
                startActivityForResult(intent, 16);
            }
        });
        TextView tv_back = (TextView) findViewById(com.solsarex.saas.R.id.toolbar_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search = (EditText) findViewById(com.solsarex.saas.R.id.et_search);
        et_search.setHint("搜索货主名称");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; other editor actions return
                // false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLoad(final boolean refresh) {
        // The offset comes from the shared list state. It is captured as final so the success
        // callback stamps the same offset on the page it receives.
        final int start = listData.getPageStart(refresh);
        // Pages are 15 rows; the last two arguments are passed as fixed values on every load.
        CargoManagerService.INSTANCE.list(start, 15, keyword, "0", null)
                .compose(ResponseTransformer.transform())
                .compose(this.<ListData<Owner>>bindUntilDestroy())
                .subscribe(new HttpObserver<ListData<Owner>>() {
                    @Override
                    protected void onSucceed(ListData<Owner> data) throws Exception {
                        data.setStart(start);
                        onLoadSuccess(data);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (getIntent().getBooleanExtra("isAgentSelect", false)) {
                //代卖选择货主时，直接返回新添加的货主
                Intent intent = new Intent();
                // The child reports the new owner under ownerId and ownerName. They are re-sent
                // under the Id and Name keys a row tap uses, so the caller handles both paths
                // alike.
                intent.putExtra("Id", data.getStringExtra("ownerId"));
                intent.putExtra("Name", data.getStringExtra("ownerName"));
                setResult(1, intent);
                finish();
            } else {
                // Otherwise stay on the list and reload it so the newly added owner can show up.
                refresh();
            }
        }
    }
}
