/*
 * Shows a header above a list of menu entries, plus an area that opens an online-service web page.
 * onActivityCreated runs init to build the entries, the adapter and the service click. It then
 * attaches the header and adapter, and routes list taps to the help-center page or to an entry's
 * activity. refresh and setValidEndTime forward to the header.
 */
package com.solsarex.saas.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.MineAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.MineList;
import com.solsarex.saas.module.basic.system.H5Activity;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.view.head.MineHead;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {

    @BindView(R.id.lv_mine_home)
    ListView lvMineHome;
    /**
     * Shared by the adapter and the click handler, so its indexes match list rows after the
     * one-row header offset.
     */
    private List<MineList.Mine> mines;
    @BindView(R.id.ll_service)
    View ll_service;
    private MineAdapter mineAdapter;
    private MineHead userHead;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    public void refresh() {
        // userHead is built in onActivityCreated, so this must not run before then; unlike
        // setValidEndTime, it has no null check.
        userHead.refresh();
    }

    private void init() {
        mines = new ArrayList<>();
        // Walks every index of the Mine enum and keeps only those that getMine resolves to a
        // non-null entry, so the list may be shorter than the enum.
        for (int i = 0; i < MineList.Mine.values().length; i++) {
            if(MineList.Mine.getMine(i)!=null){
                mines.add(MineList.Mine.getMine(i));
            }
        }
        mineAdapter = new MineAdapter(getActivity(), R.layout.item_lv_mine_home, mines);
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5Activity.start(getActivity(), R.style.AppTheme,
                        "https://www.bangwo8.com/osp2016/im/h5/index.php?vendorID=YOUR_VENDOR_ID", HttpUtil.getHeaders(), "在线客服");

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        userHead = new MineHead(mContext, null);
        // The header is added before the adapter is set, an order older ListView versions require.
        lvMineHome.addHeaderView(userHead);
        lvMineHome.setAdapter(mineAdapter);
        lvMineHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                // Row 3 maps to mines.get(2). Entries without an activity do nothing on tap.
                MineList.Mine mine = mines.get(position - 1);
                // The help center is matched by its title text and opens as a web page rather than
                // an activity.
                if (mine.getTitle().equals("帮助中心")) {
                    enterHelpCenter();
                } else {
                    if (mine.getActivity() != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, mines.get(position - 1).getActivity());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    public void setValidEndTime(String validEndTime) {
        if (userHead != null)
            userHead.setValidEndTime(validEndTime);
    }

    /**
     * 跳转帮助中心
     */
    private void enterHelpCenter() {
        H5Activity.start(getActivity(), R.style.AppTheme, Constant.HOME_HELP_URL, HttpUtil.getHeaders(), "帮助中心");
    }
}
