/*
 * Edits stock-setting rows for the products held by the hosting StockSettingProductActivity, lets
 * the user attach pictures, and posts the result either as a draft or as a published change.
 * Groups come from the activity into groupAdapter through onActivityCreated and reFresh.
 * saveStockSettingDetail flattens every group row into detail_post and hands it to
 * StockSettingController. The save reply arrives later on the main thread through EventBus, which
 * is why the fragment registers before anything can be saved and unregisters in onDestroy.
 * uploadImageList is the shared picture state that the add, delete, preview and save paths all
 * read or change.
 */
package com.solsarex.saas.module.stock_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSettingGroupSelectAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.controller.StockSettingController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.entity.UploadImageParams;
import com.solsarex.saas.event.StockSettingDetail;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.event.StockSettingPost;
import com.solsarex.saas.event.StockSettingPostProduct;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockSettingDetailFragment extends BaseFragment {

	@BindView(R.id.lv_stock_setting_detail) MyListView lv_stock_setting_detail;
	@BindView(R.id.view_head_stock_setting_product) View view_head_stock_setting_product;
	@BindView(R.id.ll_tab) LinearLayout ll_tab;
	@BindView(R.id.tv_number)
	TextView tv_number;
	@BindView(R.id.rv_pic)
	RecyclerView rv_pic;
	private StockSettingGroupSelectAdapter groupAdapter;
	private StockSettingController stockSettingController;
	/**
	 * Reused for every save, so saveStockSettingDetail clears its product list first to keep
	 * repeated taps from stacking rows.
	 */
	private StockSettingPost detail_post = new StockSettingPost();
	private ActionButtonHelper buttonHelper;
	private UploadImageCommonAdapter uploadImageAdapter;
	/**
	 * Pictures in display order. setUploadImage adds to it and the delete icon removes from it.
	 */
	private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_stock_setting_detail;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// EventBus throws if the same subscriber registers twice, so this check keeps a second
		// onActivityCreated from failing.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// inte creates groupAdapter, so it must run before the adapter is attached and filled.
		inte();
		lv_stock_setting_detail.setAdapter(groupAdapter);
		groupAdapter.addAll(((StockSettingProductActivity)getActivity()).getProducts());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void inte(){
		groupAdapter = new StockSettingGroupSelectAdapter(mContext);
		stockSettingController = new StockSettingController(mContext);
		buttonHelper = new ActionButtonHelper(mContext);
		// The helper reports the chosen action string. PUBLISH posts with state "0", DRAFT posts
		// with "3", and any other string does nothing.
		buttonHelper.setActionListener(action -> {
			switch (action) {
				case "PUBLISH"://发布
					saveStockSettingDetail("0");
					break;
				case "DRAFT"://草稿
					saveStockSettingDetail("3");
					break;
			}
		});
		List<String> actions = new ArrayList<>();
		actions.add("DRAFT");//草稿
		actions.add("PUBLISH");//发布
		buttonHelper.setAction(11,actions,ll_tab);

		rv_pic.setLayoutManager(new GridLayoutManager(mContext, 3));
		uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
		rv_pic.setAdapter(uploadImageAdapter);
		uploadImageAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add);
		uploadImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			if(view.getId() == R.id.iv_upload_image_item_add) {
				UploadImageUtils.INSTANCE.showPermissionDialog((StockSettingProductActivity) getActivity(), uploadImageList, false);
			} else if(view.getId() == R.id.iv_delete) {
				// Removal uses the adapter position directly and then redraws the whole grid.
				uploadImageList.remove(position);
				uploadImageAdapter.notifyDataSetChanged();
			}
		});
		uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
			ArrayList<LocalMedia> medias = new ArrayList<>();
			// Only entries with a path can be previewed, so the preview list can be shorter than
			// the grid. With three such images, tapping position 3 opens nothing because of the
			// size check below.
			for (UploadImageEntity i : uploadImageList) {
				if(!TextUtils.isEmpty(i.getPath())) {
					LocalMedia media = new LocalMedia();
					media.setPath(i.getPath());
					medias.add(media);
				}
			}
			if(position < medias.size()){
				PictureSelector.create(this)
						.openPreview()
						.setImageEngine(GlideEngine.Companion.createGlideEngine())
						.startActivityPreview(position, false, medias);
			}
		});
	}

	/**
	 * Reloads the groups from the activity, scrolls back to the top and updates the header and the
	 * total.
	 */
	public void reFresh(){
		groupAdapter.clear();
		groupAdapter.addAll(((StockSettingProductActivity)getActivity()).getProducts());
		lv_stock_setting_detail.setSelection(0);
		count();
	}

	private void saveStockSettingDetail(String state) {
		// Example: two groups holding 3 and 1 warehouse rows yield 4 post products. Each carries
		// its group's product id and the row's warehouse, quantity and cost settings.
		detail_post.getProducts().clear();
		detail_post.setState(state);
		for(int i = 0 ; i < groupAdapter.getCount() ; i++) {
			for(int j = 0 ; j < groupAdapter.getItem(i).getList().size() ; j ++) {
				StockSettingDetailGroupItem item = groupAdapter.getItem(i).getList().get(j);
				StockSettingPostProduct p = new StockSettingPostProduct();
				p.setProduct_id(groupAdapter.getItem(i).getProduct_id());
				p.setWarehouse_id(item.getWarehouse_id());
				p.setQuantity(item.getQuantity_setting());
				p.setCost_price(item.getCost_price_setting());
				detail_post.getProducts().add(p);
			}
		}
		List<UploadImageParams> imageList = new ArrayList<>();
		imageList.clear();
		// Images without a filename are left out of the post. The rest send their filename and
		// url.
		for (UploadImageEntity img : uploadImageList) {
			if(!TextUtils.isEmpty(img.getFilename())) {
				UploadImageParams paramsImg = new UploadImageParams();
				paramsImg.setFilename(img.getFilename());
				paramsImg.setUrl(img.getUrl());
				imageList.add(paramsImg);
			}
		}
		detail_post.setImages(imageList);
		// The outcome comes back through onEventMainThread rather than as a return value.
		stockSettingController.saveStockSettingDetail(detail_post);
	}

	/**
	 * Shows the header only when there is at least one group, and totals the rows across all
	 * groups. For example, groups of 3 and 1 rows show 4.
	 */
	public void count(){
		if(groupAdapter.getCount() > 0) {
			view_head_stock_setting_product.setVisibility(View.VISIBLE);
		} else {
			view_head_stock_setting_product.setVisibility(View.GONE);
		}
		Integer productCount = 0;
		for(int i=0;i<groupAdapter.getCount();i++) {
			productCount += groupAdapter.getItem(i).getList().size();
		}
		tv_number.setText("合计货品数: " + productCount);
	}

	public void onEventMainThread(BaseEntity<StockSettingDetail> entity){
		// Generic arguments are erased, so EventBus delivers any BaseEntity here, and the type
		// check picks out the save reply.
		if(entity.getType() == R.string.stock_change_save) {
			ToastUtil.show("保存成功！");
			// Result 1 is what StockSettingHomeActivity waits for on request 16 before it reloads
			// its list.
			getActivity().setResult(1);
			getActivity().finish();
		}
	}

	/**
	 * Public entry point for adding one picture: it extends the list and redraws the grid.
	 */
	public void setUploadImage(UploadImageEntity img) {
		uploadImageList.add(img);
		uploadImageAdapter.notifyDataSetChanged();
	}

}
