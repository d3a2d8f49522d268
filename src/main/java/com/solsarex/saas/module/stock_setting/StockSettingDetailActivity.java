/*
 * Shows one stock adjustment document, lets a draft be edited, and sends it back to be saved,
 * published or deleted. The ID intent extra becomes detail_post's change id, and onCreate asks
 * StockSettingController for the detail. The controller's answers arrive through EventBus in the
 * onEventMainThread handlers, which refill the product group adapter, the action buttons and the
 * picture grid. Product lines are edited in StockSettingProductActivity and come back through
 * onActivityResult. Picked pictures are uploaded one at a time, and saving copies the adapter
 * rows, the note and the uploaded images into detail_post.
 */
package com.solsarex.saas.module.stock_setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSettingGroupAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.controller.StockSettingController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.entity.UploadImageParams;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockSettingDetail;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.event.StockSettingPost;
import com.solsarex.saas.event.StockSettingPostProduct;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 库存调整单详情
 */
public class StockSettingDetailActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ll_state)
    LinearLayout ll_state;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_date)
    TextItem ti_date;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.view_cat)
    Cat view_cat;
    @BindView(R.id.view_head_stock_setting_product)
    View view_head_stock_setting_product;
    @BindView(R.id.lv_product)
    ListView lv_product;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.tv_pic_tips)
    TextView tv_pic_tips;
    /**
     * Stays null until the first detail event arrives. The toolbar click reads it, but
     * toolbar_save stays GONE until that event makes it visible, so the click cannot happen before
     * it is set.
     */
    private ActionHelper actonHelper = null;
    private ActionButtonHelper buttonHelper;
    /**
     * One post object is reused for every save, so saveStockSettingDetail must clear its product
     * list before refilling it.
     */
    private StockSettingPost detail_post = new StockSettingPost();//post用于上传订单信息

    private StockSettingGroupAdapter groupAdapter;//货品分组适配器
    /**
     * Only setBillEditEnable writes this; the event handler sets it true for state "3" and false
     * for state "0".
     */
    private boolean editEnable = false;//订单是否可编辑
    private UploadImageCommonAdapter uploadImageAdapter;
    /**
     * Holds both images loaded from the server and newly uploaded ones. Only entries with a
     * filename are sent on save.
     */
    private ArrayList<UploadImageEntity> uploadImageList = new ArrayList<>();
    /**
     * The latest picker selection; uploadImageData walks it by index.
     */
    private ArrayList<LocalMedia> selectImage = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_setting_detail;
    }

    private StockSettingController stockSettingController;

    public boolean isEditenable() {
        return editEnable;
    }


    /**
     * Toggles only the note field and the product section. Disabling also resets the section
     * label; enabling leaves the label unchanged.
     */
    private void setBillEditEnable(Boolean enable) {
        editEnable = enable;
        if (enable) {
            et_note.setEnabled(true);
            view_cat.setEnabled(true);
        } else {
            et_note.setEnabled(false);
            view_cat.setEnabled(false);
            view_cat.setLabel("调整明细");
        }
    }

    /**
     * Copies each warehouse line's current quantity and cost price into its adjustment fields, so
     * a line the user leaves alone is saved with its existing values. For example, a line with
     * quantity 5 and cost 2.0 starts with quantity_setting 5 and cost_price_setting 2.0. The
     * handler calls this before addAll, so the adapter only ever shows initialized values.
     */
    private void detailInit(StockSettingDetail detail) {//用当前数量和成本价初始化调整值
        for (int i = 0; i < detail.getProducts().size(); i++) {
            for (int j = 0; j < detail.getProducts().get(i).getList().size(); j++) {
                detail.getProducts().get(i).getList().get(j).setQuantity_setting(detail.getProducts().get(i).getList().get(j).getQuantity());
                detail.getProducts().get(i).getList().get(j).setCost_price_setting(detail.getProducts().get(i).getList().get(j).getCost_price());
            }
        }
    }

    /**
     * Calls setOptionalIconsVisible through reflection on the platform's internal MenuBuilder
     * class so that popup items show their icons. Any failure is caught and printed, and the menu
     * then shows without icons. Such failures include a missing class or method, or a menu that is
     * not a MenuBuilder.
     */
    private void setIconEnable(Menu menu, boolean enable) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);

            // MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象(java的多态特征)
            m.invoke(menu, enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates groupAdapter and the controller, so onCreate must call it before
     * lv_product.setAdapter and before any fetch. The change id comes from the ID intent extra and
     * may be null, in which case no detail is loaded.
     */
    private void init() {
        detail_post.setChange_id(getIntent().getStringExtra("ID"));
        buttonHelper = new ActionButtonHelper(mContext);//初始化按钮
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_more_black, 0, 0, 0);//初始化标题栏
        // Hidden until a loaded detail grants the DELETE action.
        toolbar_save.setVisibility(View.GONE);
        // 控制器
        stockSettingController = new StockSettingController(mContext);
        // 适配器
        groupAdapter = new StockSettingGroupAdapter(mContext);
        view_cat.setTheme(true, false);
        // PUBLISH saves with state "0" and DRAFT with state "3", the same codes the event handler
        // reads as adjusted and draft. Any other type is ignored.
        buttonHelper.setActionListener(new ActionButtonHelper.ActionListener() {
            @Override
            public void OnClick(String type) {
                switch (type) {
                    case "PUBLISH":
                        saveStockSettingDetail("0");
                        break;
                    case "DRAFT":
                        saveStockSettingDetail("3");
                        break;
                }
            }
        });

        // Sends a snapshot of the current groups as STOCK_ARRAY. The edited array returns under
        // request code 6 in onActivityResult.
        view_cat.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<StockSettingDetailGroup> stocksettingDetailGroupArray = new ArrayList<>();
                for (int i = 0; i < groupAdapter.getCount(); i++) {
                    stocksettingDetailGroupArray.add(groupAdapter.getItem(i));
                }
                Intent intent = new Intent(mContext, StockSettingProductActivity.class).putExtra("STOCK_ARRAY", stocksettingDetailGroupArray);
                startActivityForResult(intent, 6);
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示PopupMenu
                PopupMenu popup = new PopupMenu(StockSettingDetailActivity.this, v);

                setIconEnable(popup.getMenu(), true);

                MenuInflater menuInflater = popup.getMenuInflater();
                if (actonHelper.isAction("DELETE")) {// 如果有删除权限
                    menuInflater.inflate(R.menu.menu_bill_stock_setting, popup.getMenu());
                } else {
                    menuInflater.inflate(R.menu.menu_bill_stock_setting, popup.getMenu());
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_delete:
                                deleteStockSetting();
                                break;
                        }

                        return false;
                    }
                });

                popup.show();
            }
        });


        // Pictures are laid out in a three-column grid.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rv_pic.setAdapter(uploadImageAdapter);
        // Only child views registered here trigger the child click listener below.
        uploadImageAdapter.addChildClickViewIds(
                R.id.iv_delete,
                R.id.iv_upload_image_item_add
        );
        uploadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // The add tile opens UploadImageUtils' permission dialog, passing the current
                // image list. The delete icon removes the entry at the clicked position and
                // redraws the grid.
                if (view.getId() == R.id.iv_upload_image_item_add) {
                    UploadImageUtils.INSTANCE.showPermissionDialog(StockSettingDetailActivity.this, uploadImageList, false);

                } else if (view.getId() == R.id.iv_delete) {
                    uploadImageList.remove(position);
                    uploadImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // Preview only covers entries that have a path. The position check makes taps past the
        // last of them do nothing. For example, with two viewable images, a tap at position 2
        // opens no preview.
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArrayList<LocalMedia> localMedias = new ArrayList<>();
            for (UploadImageEntity entity : uploadImageList) {
                if (!TextUtils.isEmpty(entity.getPath())) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(entity.getPath());
                    localMedias.add(media);
                }
            }
            if (position < localMedias.size()) {
                PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(position, false, localMedias);
            }
        });


    }

    /**
     * EventBus registration is guarded so that a repeated register cannot throw. Without an ID the
     * screen stays empty, with the toolbar hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        lv_product.setAdapter(groupAdapter);
        if (!TextUtils.isEmpty(detail_post.getChange_id())) {
            getStockSettingDetail();
        }
    }

    /**
     * 获取调整单详情
     */
    private void getStockSettingDetail() {

        // The answer arrives in onEventMainThread as a BaseEntity typed stock_change_detail.
        stockSettingController.getStockSettingDetail(this.detail_post.getChange_id());
    }

    /**
     * Builds one post product per warehouse line of each product group, using the adjusted
     * quantity and cost. For example, a group with two warehouse lines yields two entries that
     * share its product_id. The state argument is "0" to publish or "3" for a draft. The saved
     * detail comes back typed stock_change_save.
     */
    private void saveStockSettingDetail(String state) {
        StockSettingPost stockSettingPost = this.detail_post;

        // Without this clear, a second save would send the lines from the first save again.
        stockSettingPost.getProducts().clear();
        stockSettingPost.setState(state);
        stockSettingPost.setNote(this.et_note.getContent());

        for (int i = 0; i < groupAdapter.getCount(); i++) {
            for (int j = 0; j < groupAdapter.getItem(i).getList().size(); j++) {
                StockSettingDetailGroupItem item = groupAdapter.getItem(i).getList().get(j);
                StockSettingPostProduct product = new StockSettingPostProduct();
                product.setProduct_id(groupAdapter.getItem(i).getProduct_id());
                product.setWarehouse_id(item.getWarehouse_id());
                product.setQuantity(item.getQuantity_setting());
                product.setCost_price(item.getCost_price_setting());
                stockSettingPost.getProducts().add(product);
            }
        }
        List<UploadImageParams> uploadImageParamsList = new ArrayList<>();
        uploadImageParamsList.clear();
        // Entries without a filename are skipped and not sent with the save.
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                UploadImageParams params = new UploadImageParams();
                params.setFilename(entity.getFilename());
                params.setUrl(entity.getUrl());
                uploadImageParamsList.add(params);
            }
        }
        detail_post.setImages(uploadImageParamsList);

        stockSettingController.saveStockSettingDetail(stockSettingPost);
    }

    /**
     * Uploads selectImage[position]. On success it adds the result to the grid and then calls
     * itself for the next index, so pictures upload one after another in selection order. For
     * example, with three selected pictures it runs 0, 1, 2 and stops when 3 > 3 fails. A missing
     * file or a failed upload ends the chain, and later pictures are not uploaded.
     */
    private void uploadImageData(int position) {
        File file = new File(UploadImageUtils.INSTANCE.getImagePath(selectImage, position));
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径");
            return;
        }

        UploadService.INSTANCE
                .image(file, "sales")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Map<String, String>>() {

                    @Override
                    protected void onSucceed(Map<String, String> t) throws Exception {
                        UploadImageEntity uploadImageEntity = new UploadImageEntity();
                        // The returned url serves as both the preview path and the saved url. The
                        // local path is kept from the original selection.
                        uploadImageEntity.setPath(t.get("url"));
                        uploadImageEntity.setUrl(t.get("url"));
                        uploadImageEntity.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage, position));
                        uploadImageEntity.setFilename(t.get("filename"));
                        uploadImageList.add(uploadImageEntity);
                        uploadImageAdapter.notifyDataSetChanged();

                        if (selectImage.size() > position + 1) {
                            uploadImageData(position + 1);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable t, String message) {
                        super.onFailed(t, message);
                        ToastUtils.show("上传失败");
                    }
                });
    }

    /**
     * Success comes back as a CommonResultEvent typed stock_change_delete.
     */
    private void deleteStockSetting() {
        stockSettingController.deleteStockSetting(this.detail_post.getChange_id());
    }

    /**
     * The save case has no break, so after the toast it falls into the detail case. A successful
     * save therefore redraws the screen from the returned document, just as a fresh load does.
     */
    public void onEventMainThread(BaseEntity<StockSettingDetail> result) {
        switch (result.getType()) {
            case R.string.stock_change_save:
                ToastUtil.show("保存成功！");
            case R.string.stock_change_detail:
                detailInit(result.getData());//初始化调整值

                et_order_no.setVisibility(View.VISIBLE);
                // Clearing the adapter and the button row first stops repeated events from
                // duplicating rows or buttons.
                groupAdapter.clear();
                ll_tab.removeAllViews();

                actonHelper = new ActionHelper(result.getData().getActions());
                groupAdapter.addAll(result.getData().getProducts());
                // State "3" is a draft and stays editable; state "0" is adjusted and shows the
                // order number instead. Any other state leaves the edit flags and visibility as
                // they were.
                if (result.getData().getState().equals("3")) {//草稿
                    setBillEditEnable(true);
                    et_order_no.setVisibility(View.VISIBLE);
                    ll_state.setVisibility(View.GONE);
                } else if (result.getData().getState().equals("0")) {//已调整
                    setBillEditEnable(false);
                    et_order_no.setVisibility(View.GONE);
                    ll_state.setVisibility(View.VISIBLE);
                    tv_order_no.setText("单号: " + result.getData().getOrder_no());
                }

                if (actonHelper.isAction("DELETE")) {// 可删除
                    toolbar_save.setVisibility(View.VISIBLE);
                } else {
                    toolbar_save.setVisibility(View.GONE);
                }

                et_order_no.setContent(result.getData().getOrder_no());
                et_creater.setContent(result.getData().getCreate_user_name());
                ti_date.setContent(result.getData().getTdate());
                ti_date.setContent(result.getData().getTdate());
                et_note.setContent(result.getData().getNote());

                // Rebuilds the bottom action buttons in ll_tab from the document's actions. These
                // buttons feed the PUBLISH and DRAFT listener set up in init.
                buttonHelper.setAction(11, result.getData().getActions(), ll_tab);
                count();

                uploadImageList.clear();
                // The picture area shows when the document has images or is a draft, so an
                // adjusted document without images hides it. Images stay editable only in drafts.
                if ((result.getData().getImages() != null && result.getData().getImages().size() > 0)
                        || "3".equals(result.getData().getState())) {
                    rv_pic.setVisibility(View.VISIBLE);
                    tv_pic_tips.setVisibility(View.VISIBLE);
                    if (result.getData().getImages() != null) {
                        for (UploadImageEntity imageEntity : result.getData().getImages()) {
                            // Server images have no local file, so their url doubles as the
                            // preview path.
                            imageEntity.setPath(imageEntity.getUrl());
                            imageEntity.setLocalPath("");
                            uploadImageList.add(imageEntity);
                        }
                    }
                    // 仅草稿状态可编辑图片
                    uploadImageAdapter.isEdit = "3".equals(result.getData().getState());
                    uploadImageAdapter.notifyDataSetChanged();
                } else {
                    rv_pic.setVisibility(View.GONE);
                    tv_pic_tips.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * Unregisters so that EventBus keeps no reference to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a delete succeeds, returns result code 1 to the caller and closes.
     */
    public void onEventMainThread(CommonResultEvent result) {
        if (result.getType() == R.string.stock_change_delete) {
            ToastUtil.show("删除成功！");
            this.setResult(1);
            this.finish();
        }
    }

    /**
     * Returns the index of the first group whose product id equals id, or null when none matches.
     */
    public Integer getProductIndex(String id) {//得到要删除项
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            if (groupAdapter.getItem(i).getProduct_id().equals(id)) {
                return i;
            }
        }
        return null;
    }

    public void deleteProduct(String id) {
        groupAdapter.remove(this.getProductIndex(id).intValue());
    }

    /**
     * Removes the first warehouse line of product id that matches warehosue_id. It returns right
     * after the removal, so the index shift inside the loop never matters. When that leaves the
     * group with no lines, the whole group is removed through deleteProduct(id); otherwise the
     * list is only redrawn.
     */
    public void deleteProduct(String id, String warehosue_id) {
        for (int j = 0; j < this.getProduct(id).getList().size(); j++) {
            if (this.getProduct(id).getList().get(j).getWarehouse_id().equals(warehosue_id)) {
                this.getProduct(id).getList().remove(j);
                if (this.getProduct(id).getList().size() <= 0) {
                    this.deleteProduct(id);
                } else {
                    groupAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Returns the adapter's own group object rather than a copy, so removing from its list changes
     * what is displayed.
     */
    public StockSettingDetailGroup getProduct(String id) {//得到要删除项目
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            if (groupAdapter.getItem(i).getProduct_id().equals(id)) {
                return groupAdapter.getItem(i);
            }
        }
        return null;
    }

    /**
     * Counts warehouse lines, not groups. For example, groups with 3 and 1 lines show a total of
     * 4. The list header is hidden when the count is 0.
     */
    public void count() {//合计
        Integer count = 0;
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            count += groupAdapter.getItem(i).getList().size();
        }

        if (count > 0) {
            view_head_stock_setting_product.setVisibility(View.VISIBLE);
        } else {
            view_head_stock_setting_product.setVisibility(View.GONE);
        }


        tv_number.setText("合计货品数: " + count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 replaces all groups with the edited array, but only when the result code is 1;
        // other codes keep the current groups. Request 188 treats data as a picture-selector
        // result. A non-empty selection replaces selectImage and starts the upload chain at index
        // 0.
        switch (requestCode) {
            case 6:
                if (resultCode == 1) {
                    ArrayList<StockSettingDetailGroup> list = (ArrayList<StockSettingDetailGroup>) data.getExtras().getSerializable("STOCK_ARRAY");
                    groupAdapter.clear();
                    groupAdapter.addAll(list);
                    this.count();
                }
                break;
            case 188:
                List<LocalMedia> mediaSelectList = PictureSelector.obtainSelectorList(data);
                if (!mediaSelectList.isEmpty()) {
                    selectImage.clear();
                    selectImage.addAll(mediaSelectList);
                    uploadImageData(0);
                }
                break;
        }

    }

}
