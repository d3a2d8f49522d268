/*
 * Lets the user tick stores from a list of addresses loaded in pages of LIMIT. A made-up "all"
 * row, with a null mention id, sits at the top of the list. Stores in the "stockStoreLit" extra
 * whose entries match loaded rows through contains start ticked. selectedCount tracks how many
 * real rows are ticked, which keeps the "all" row in step with them. Pages arrive as
 * GetAddressEntity events after each controller request. The activity registers for these events
 * in onCreate and unregisters in onDestroy. The toolbar save returns the ticked real rows under
 * the same extra key with RESULT_OK.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.StockStoreListAdapter;
import com.solsarex.saas.controller.AddressController;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockStoreListActivity extends BaseActivity {

    @BindView(R.id.stock_store_list)
    PullToRefreshRecyclerView stockStoreRecyclerView;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    private StockStoreListAdapter stockStoreListAdapter;
	
	/**
	 * Page size for every request. A reply of at least this many rows is taken to mean that more
	 * pages may exist.
	 */
	private final int LIMIT = 100;
	/**
	 * Page index sent to the controller. It starts at 0 and goes up only after a full page
	 * arrives.
	 */
	private int page;
	private AddressController addressController;
	/**
	 * Stores passed in as already selected, or null if there is no such extra. confirm reuses this
	 * list for the result.
	 */
	private List<GetAddressEntity.DataBean.ListBean> addressMentionInfoEntities;
    /**
     * Ticked real rows, not counting "all". The value equals adapterList.size() - 1 exactly when
     * every real row is ticked.
     */
    private int selectedCount = 0;
    private List<GetAddressEntity.DataBean.ListBean> adapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("有货门店");
        toolbar_back.setText("");
        toolbar_save.setText("完成");
        toolbar_save.setTextColor(getResources().getColor(R.color.color_36));
        toolbar_save.setCompoundDrawables(null,null,null,null);
		// The listener on this toolbar view is what commits the selection and closes the screen.
		TextView tvSave = (TextView) toolbar.findViewById(R.id.toolbar_save);
        
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.colorMainBody));
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        addressMentionInfoEntities = getIntent().getParcelableArrayListExtra("stockStoreLit");
		addressController = new AddressController(mContext);
        initRecyclerView();
        stockStoreRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting to page 0 makes the reply rebuild the list from a new "all" row.
                page = 0;
                addressController.getAllAddress(page, LIMIT);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests the current page index, which was already moved forward when the last
                // full page arrived.
                addressController.getAllAddress(page, LIMIT);
            }
        });
        // The check avoids a second registration if this object is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

		addressController.getAllAddress(page, LIMIT);
    }

    private void initRecyclerView(){
        adapterList = new ArrayList<>();

        RecyclerView recyclerView = stockStoreRecyclerView.getRefreshableView();
        stockStoreListAdapter = new StockStoreListAdapter(adapterList);
        // Only taps on the selection icon reach the child-click listener below.
        stockStoreListAdapter.addChildClickViewIds(R.id.iv_selected);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.
                Builder(this).color(getResources().getColor(R.color.bg_text)).size(SizeUtils.dp2px(1)).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(stockStoreListAdapter);
        stockStoreListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            GetAddressEntity.DataBean.ListBean bean = adapterList.get(position);
            // The state is flipped first, so isSelected() below reads the new state.
            bean.reverseSelectedState();
            // The entry without a mention id is the "all" entry at the top
            if (bean.getMention_id() == null) {
                for (GetAddressEntity.DataBean.ListBean getAddressEntity : adapterList) {
						getAddressEntity.setSelected(bean.isSelected());
					}
					// The loop also sets the "all" row itself. With "all" plus 4 stores, ticking
					// "all" sets the count to 4, and unticking it sets the count to 0.
					selectedCount = bean.isSelected() ? adapterList.size() - 1 : 0;
                    stockStoreListAdapter.notifyDataSetChanged();
            } else {
                stockStoreListAdapter.notifyItemChanged(position);
                // With "all" plus 3 stores, the third tick brings the count to 3, which is size 4
                // minus 1, so "all" is ticked too.
                if(bean.isSelected()){
                selectedCount++;
                if (selectedCount == adapterList.size() - 1) {
                    adapterList.get(0).setSelected(true);
                        stockStoreListAdapter.notifyItemChanged(0);
                    }
                }else {
                    // Dropping from full to size - 2 means one store was just unticked from the
                    // all-selected state, so "all" is unticked.
                    selectedCount--;
                    if (selectedCount == adapterList.size() - 2) {
                        adapterList.get(0).setSelected(false);
                        stockStoreListAdapter.notifyItemChanged(0);
                    }
                }
            }

        });
	}

	public void onEventMainThread(GetAddressEntity event) {
        // The refresh indicator is stopped first, even for an empty reply.
        stockStoreRecyclerView.onRefreshComplete();
        List<GetAddressEntity.DataBean.ListBean> dataList = event.getData().getList();
		// Page 0 rebuilds the list and zeroes the count, so no ticks carry over from an earlier
		// load.
		if(page == 0 ){
            adapterList.clear();
            selectedCount = 0;
            GetAddressEntity.DataBean.ListBean bean = new GetAddressEntity.DataBean.ListBean();
            bean.setMention_name(getString(R.string.all));
            bean.setMention_id(null);
            // "all" starts unticked; it is ticked below once every listed store is selected.
            bean.setSelected(false);
            adapterList.add(bean);
		}
		// An empty page returns before the pull mode is updated, so the mode stays as it was. On
		// page 0 only the "all" row remains.
		if (dataList == null || dataList.isEmpty()) {
			stockStoreListAdapter.notifyDataSetChanged();
			return;
		}
		if(addressMentionInfoEntities != null){
			for(GetAddressEntity.DataBean.ListBean newEntity :dataList){
				// Matching uses contains, so ListBean's equals decides which loaded rows count as
				// preselected stores.
				if(addressMentionInfoEntities.contains(newEntity)){
					selectedCount++;
					newEntity.setSelected(true);
				}
			}
		}

        adapterList.addAll(dataList);
        // The "all" row is ticked only when every loaded real row is ticked.
        adapterList.get(0).setSelected(selectedCount == adapterList.size() - 1);
        stockStoreListAdapter.notifyDataSetChanged();

        // A reply of 100 rows moves to the next page and enables pull-up loading. A reply of 40
        // rows allows pull-down only.
        if (dataList.size() >= LIMIT) {
			page ++;
            stockStoreRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            stockStoreRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

	/**
	 * Rebuilds the passed-in list, or a new one if none was passed, from the ticked rows. Rows
	 * with a null mention id are skipped, which leaves out "all".
	 */
	private void confirm(){
	    if(addressMentionInfoEntities == null) {
	        addressMentionInfoEntities = new ArrayList<>();
        } else {
	        addressMentionInfoEntities.clear();
        }

		for(GetAddressEntity.DataBean.ListBean entity : adapterList){
			if(entity.isSelected() && entity.getMention_id() != null){
				addressMentionInfoEntities.add(entity);
			}
		}
		Intent data = new Intent();
		// The cast holds because the list is either the ArrayList read from the intent or a new
		// ArrayList.
		data.putParcelableArrayListExtra("stockStoreLit", (ArrayList<? extends Parcelable>) addressMentionInfoEntities);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

    /**
     * Unregistering here pairs with the registration in onCreate, so no events reach the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_store_list;
    }
}
