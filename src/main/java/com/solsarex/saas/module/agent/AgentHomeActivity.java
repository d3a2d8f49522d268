/*
 * Shows a deprecated agent-sale history screen as four tabbed pages, each an AgentOwnerFragment
 * given a different status argument. One search-criteria object and the search box text feed every
 * page. Typing in the box refreshes all pages immediately. Results from the filter screen replace
 * the criteria object and trigger the same refresh. A result code 0x01 under request 0x10 also
 * refreshes the pages with the unchanged criteria.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.entity.AgentHistorySearchEntity;
import com.solsarex.saas.module.agent_new.AgentOrderNewActivity;
import com.solsarex.saas.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 代售管理
 */
@Deprecated
public class AgentHomeActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tab_layout;
    @BindView(com.solsarex.saas.R.id.vp_sell_agent)
    ViewPager vp_sell_agent;
    @BindView(R.id.toolbar_more)
    TextView toolbar_more;
    /**
     * Indexed in step with titles: entry i is the page shown under tab title i.
     */
    private List<AgentOwnerFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    /**
     * Passed to each fragment when it is created and again on every refresh; onActivityResult
     * swaps in a new instance rather than mutating this one.
     */
    private AgentHistorySearchEntity searchEntity;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_sell_agent_home;
    }

    @Override
    protected boolean showProgress() { return false; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("代卖历史");
        searchEntity = new AgentHistorySearchEntity();
        // The add button is configured below but hidden, so its click target stays unreachable
        // while it is GONE.
        toolbar_more.setVisibility(View.GONE);
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.solsarex.saas.R.mipmap.ic_add_title_black, 0);
        toolbar_more.setOnClickListener(v -> startActivity(new Intent(AgentHomeActivity.this, AgentOrderNewActivity.class)));
        et_search.setHint("搜索批次号/货主名称/单据编号");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke triggers a refresh of all four pages with
                // the current criteria and full box text.
                for (AgentOwnerFragment fragment: fragmentList) {
                    fragment.refresh(searchEntity, et_search.getText().toString());
                }
            }
        });
        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setOnClickListener(view -> {
            // Hands the current criteria to the filter screen; the edited criteria come back
            // through onActivityResult under request code 0x0f.
            FilterHistoryOrderActivity.Companion.start(AgentHomeActivity.this, searchEntity);
        });
        titles.add("全部");
        titles.add("已代卖");
        titles.add("草稿");
        titles.add("已撤单");


        // Status arguments map to tabs by position: null for the first tab, then "0", "3" and "7".
        fragmentList.add(AgentOwnerFragment.Companion.newInstance(null, searchEntity));
        fragmentList.add(AgentOwnerFragment.Companion.newInstance("0", searchEntity));
        fragmentList.add(AgentOwnerFragment.Companion.newInstance("3", searchEntity));
        fragmentList.add(AgentOwnerFragment.Companion.newInstance("7", searchEntity));
        tab_layout.setTabSpaceEqual(true);
        vp_sell_agent.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, fragmentList));
        // With four pages the limit is 3, which keeps every fragment alive so the refresh loops
        // reach pages that are not on screen.
        vp_sell_agent.setOffscreenPageLimit(fragmentList.size() - 1);
        tab_layout.setViewPager(vp_sell_agent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x0f:
                if (resultCode == RESULT_OK) {
                    // Replaces the shared criteria with the deserialized copy from the result;
                    // fragments get the new object on the refresh that follows.
                    searchEntity = (AgentHistorySearchEntity)data.getSerializableExtra("intent_search_entity");
                    for (AgentOwnerFragment fragment: fragmentList) {
                        fragment.refresh(searchEntity, et_search.getText().toString());
                    }
                }
                break;
            case 0x10:
                // Compares against the literal 1, not RESULT_OK (-1), so only a screen that sets
                // result code 1 causes this refresh.
                if (resultCode == 0x01) {
                    for (AgentOwnerFragment fragment: fragmentList) {
                        fragment.refresh(searchEntity, et_search.getText().toString());
                    }
                }
                break;
        }
    }

}
