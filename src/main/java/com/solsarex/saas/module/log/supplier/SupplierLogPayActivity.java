/*
 * Records a payment to a supplier in one of three modes, picked in onCreate from the intent
 * extras: viewing a saved record by ID (read-only), paying a set of pending orders (ACCOUNT
 * extra), or paying a supplier with no orders (SUPPLIER extra). The shop and the settlement
 * account come from picker activities through onActivityResult. Images go through a permission
 * prompt, then the camera or album, then compression and upload; each successful upload lands in
 * uploadImageList, which the grid adapter shares. Saving checks the amount, shop and account,
 * builds a SupplierLogAccount and posts it. Server replies arrive as EventBus events, so
 * registration in onCreate must come before any request.
 */
package com.solsarex.saas.module.log.supplier;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import java.io.Serializable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OrderAdapter;
import com.solsarex.saas.adapter.UploadImageAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.SupplierLogAccountEntity;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierLogAccount;
import com.solsarex.saas.event.log.PaySupplierEvent;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SupplierLogPayActivity extends BaseActivity {

    @BindView(R.id.ti_supplier) TextItem ti_supplier;
    /**
     * Its id comes from the common library's R. It serves as the revoke action and is shown only
     * for a detail record whose state is "0".
     */
    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
    @BindView(R.id.et_pay_all) EditTextItem et_pay_all;
    @BindView(R.id.et_pay) EditTextItem et_pay;
    @BindView(R.id.et_discount) EditTextItem et_discount;
    @BindView(R.id.ti_account) TextItem ti_account;
    @BindView(R.id.et_note) EditTextItem et_note;
    @BindView(R.id.tvImageMax) TextView tvImageMax;
    @BindView(R.id.rcyImage) RecyclerView rcyImage;
    @BindView(R.id.bt_save) Button bt_save;
    @BindView(R.id.iv_revoke) ImageView iv_revoke;
    @BindView(R.id.ti_pay_type) TextItem ti_pay_type;
    @BindView(R.id.ti_tdate) TextItem ti_tdate;
    @BindView(R.id.ti_shop) TextItem ti_shop;

    private CommonController commonController;
    private OrderAdapter orderAdapter;

    /**
     * Record id from the "ID" extra. When it is non-null the screen is in detail mode, and the
     * same id is sent when revoking.
     */
    private String id;
    /**
     * Set only from the shop picker result (request 4). It is required before saving and is passed
     * to the account picker as the "shop_id" extra.
     */
    private String shop_id;
    /**
     * Set only from the account picker result (request 49). It is required before saving.
     */
    private String account_id;
    /**
     * Pending-order selection from the "ACCOUNT" extra. In both onCreate and the save handler it
     * is checked before supplier, so it wins when both are present.
     */
    private SupplierLogSelectEntity event;
    private Supplier supplier;

    /**
     * The file the camera is told to write to. goCamera sets it, and request 22 in
     * onActivityResult reads it back.
     */
    private File cameraSavePath;
    /**
     * Output Uri handed to the camera. Below API 24 its encoded path is used to find the photo
     * afterwards.
     */
    private Uri uri;
    private UploadImageAdapter uploadImageAdapter;
    /**
     * Backing list shared with uploadImageAdapter. Successful uploads append to it, a loaded
     * detail record replaces it, and the add button refuses to add once it holds 3 entries.
     */
    List<UploadImageEntity> uploadImageList = new ArrayList<>();

    private LogController logController;

    /**
     * 可用
     * @param enable
     */
    private void setBillEditEnable(Boolean enable) {
        et_pay.setEnabled(enable);
        ti_shop.setEnabled(enable);
        et_discount.setEnabled(enable);
        et_note.setEnabled(enable);
        ti_account.setEnabled(enable);
        ti_tdate.setEnabled(enable);
        if (enable) {
            bt_save.setVisibility(View.VISIBLE);
        } else {
            bt_save.setVisibility(View.GONE);
        }
        tvImageMax.setVisibility(enable ? View.VISIBLE : View.GONE);
        uploadImageAdapter.setEdit(enable);
    }

    private void init() {
        commonController = new CommonController(mContext);
        logController = new LogController(mContext);
        orderAdapter = new OrderAdapter(mContext);

        // The three extras choose the mode. Detail mode (ID) is checked first, then ACCOUNT, then
        // SUPPLIER.
        id = getIntent().getStringExtra("ID");
        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");
        event = (SupplierLogSelectEntity) getIntent().getSerializableExtra("ACCOUNT");

        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current text is passed in as the date to preselect, and the chosen
                // date is written back into the same field.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, month, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });

        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                intent.putExtra("shop_id",shop_id);
                // Request code 49 is matched in onActivityResult. The picker must return result
                // code 1 with ACCOUNT_ID and ACCOUNT_NAME.
                startActivityForResult(intent, 49);
            }
        });

        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                // Request code 4 is matched in onActivityResult. The picker must return result
                // code 1 with SHOP_ID and SHOP_NAME.
                startActivityForResult(intent, 4);
            }
        });

        // This must run before onCreate calls setBillEditEnable, which uses the adapter created
        // here.
        iniUploadImage();

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. For example, an amount of
                // "0.00" parses to 0 and is rejected before the shop is even checked. If neither
                // event nor supplier is set, nothing is sent.
                if (NumberUtil.stringToFloat(et_pay.getContent()) == 0) {
                    ToastUtil.show("付款金额不能为0！");
                } else if (TextUtils.isEmpty(shop_id)) {
                    ToastUtil.show("请选择门店！");
                } else if (TextUtils.isEmpty(account_id)) {
                    ToastUtil.show("请选择结算账户！");
                } else if (event != null) {
                    //待付款单据，支付
                    saveSupplierLogPay();

                } else if (supplier != null) {
                    //无待付款单据，支付
                    saveSupplierLogPayDefault();
                }
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the server reply arrives as a CommonResultEvent of type
                // log_supplier_pay_revoke, which closes the screen.
                logController.revokeSupplierPay(id);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard stops EventBus from registering the same activity twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        init();
        // The toolbar action starts hidden, with its icon removed and revoke text set.
        // onEventMainThread(PaySupplierEvent) shows it later for records in state "0".
        toolbar_save.setVisibility(View.GONE);
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
        toolbar_save.setText("废除");

        /**
         * 详情
         */
        if (id != null) {
            // The form is locked now, and its fields are filled only when the PaySupplierEvent
            // reply arrives.
            setBillEditEnable(false);
            logController.getLogPayDetail(id);
        } else if (event != null) {
            //待付款单据
            setBillEditEnable(true);
            ti_supplier.setContent(event.getSupplier_name());
            et_pay_all.setContent(NumberUtil.numberDeal2(event.getAmount_receivable()));
            ti_tdate.setContent(TimeUtil.getDate());
        } else if (supplier != null) {
            setBillEditEnable(true);
            ti_supplier.setContent(supplier.getName());
            et_pay_all.setContent(NumberUtil.numberDealPrice2_RMB(supplier.getAmount_topay()));
            ti_tdate.setContent(TimeUtil.getDate());
        }
    }


    private void iniUploadImage() {
        // Five thumbnails per row.
        rcyImage.setLayoutManager(new GridLayoutManager(this, 5));
        uploadImageAdapter = new UploadImageAdapter(uploadImageList);
        rcyImage.setAdapter(uploadImageAdapter);

        uploadImageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete);
        uploadImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_upload_image_item_add) {
                    // Adding is refused once the list holds three entries. Otherwise the
                    // permission flow runs before any picker opens.
                    if (uploadImageList.size() >= 3) {
                        ToastUtil.show("上传图片不能多于3张");
                        return;
                    }
                    showPermissionDialog();
                } else if (view.getId() == R.id.iv_delete) {
                    // The clicked position is used directly as the index into uploadImageList.
                    uploadImageList.remove(position);
                    uploadImageAdapter.notifyDataSetChanged();
                }
            }
        });

        // A tap opens the preview with the whole list and the tapped index. Entries without a URL
        // do nothing.
        uploadImageAdapter.setOnItemClickListener((adapter, view, i) -> {
            UploadImageEntity uploadImageEntity = (UploadImageEntity) adapter.getItem(i);
            if (uploadImageEntity == null) {
                return;
            }
            if (TextUtils.isEmpty(uploadImageEntity.getUrl())) {
                return;
            }
            Intent intent = new Intent(this, PhotoPreActivity.class);
            // The cast holds because uploadImageList is created as an ArrayList.
            intent.putExtra("image_list", (Serializable) uploadImageList);
            intent.putExtra("image_position", i);
            startActivity(intent);
        });

    }

    /**
     * 有待付款单据
     */
    private void saveSupplierLogPay() {
        // Builds a pending-order payment: type "1", payable amount taken from the selection, and
        // the selected orders attached. It is sent as an object through saveSupplierLogPayById.
        SupplierLogAccount supplierLogAccount = new SupplierLogAccount();
        supplierLogAccount.setAmount_payable(event.getAmount_receivable());
        supplierLogAccount.setDiscount_amount(et_discount.getContent());
        supplierLogAccount.setDeal_user_type("1");
        supplierLogAccount.setDeal_user_id(event.getSupplier_id());
        supplierLogAccount.setShop_id(shop_id);
        supplierLogAccount.setTdate(ti_tdate.getContent());
        supplierLogAccount.setType("1");
        supplierLogAccount.setNote(et_note.getContent());
        supplierLogAccount.setOrders(event.getOrders());
        // There is exactly one settlement account entry, carrying the amount entered as paid.
        supplierLogAccount.getAccounts().add(new SupplierLogAccountEntity(account_id,
                et_pay.getContent()));

        /*
        图片
         */
        List<UploadImageEntity> list = new ArrayList<>();
        list.clear();
        // Only entries with a filename are sent. Uploaded entries get one in
        // onEventMainThread(ImageUpdateEvent).
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                list.add(entity);
            }
        }
        supplierLogAccount.setImages(list);
        logController.saveSupplierLogPayById(supplierLogAccount);
    }

    /**
     * Builds a payment with no orders: type "2", payable amount from the supplier's amount to pay.
     * The object is turned into a JSON string with Gson before paySupplier sends it.
     */
    private void saveSupplierLogPayDefault() {
        SupplierLogAccount supplierLogAccount = new SupplierLogAccount();
        supplierLogAccount.setAmount_payable(supplier.getAmount_topay());
        supplierLogAccount.setDiscount_amount(et_discount.getContent());
        supplierLogAccount.setDeal_user_type("1");
        supplierLogAccount.setDeal_user_id(supplier.getSupplier_id());
        supplierLogAccount.setShop_id(shop_id);
        supplierLogAccount.setTdate(ti_tdate.getContent());
        supplierLogAccount.setType("2");
        supplierLogAccount.setNote(et_note.getContent());
        supplierLogAccount.getAccounts().add(new SupplierLogAccountEntity(account_id,
                et_pay.getContent()));

        List<UploadImageEntity> list = new ArrayList<>();
        list.clear();
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                list.add(entity);
            }
        }
        supplierLogAccount.setImages(list);
        Gson gson = new Gson();
        logController.paySupplier(gson.toJson(supplierLogAccount));
    }

    /**
     * Fills the read-only detail view from the loaded record and locks the form again.
     */
    public void onEventMainThread(PaySupplierEvent event) {
        setBillEditEnable(false);
        ti_supplier.setContent(event.getData().getDeal_user_name());
        ti_pay_type.setContent(event.getData().getAccount_name());
        ti_shop.setContent(event.getData().getShop_name());
        ti_account.setContent(event.getData().getAccount_name());
        et_pay_all.setContent(NumberUtil.numberDealPrice2_RMB(event.getData().getAmount_payable()));
        et_pay.setContent(event.getData().getAmount_paid());
        et_discount.setContent(event.getData().getDiscount_amount());
        et_note.setContent(event.getData().getNote());
        // An empty date or "0000-00-00" is shown as a blank field.
        if (TextUtils.isEmpty(event.getData().getTdate()) || event.getData().getTdate().equals("0000-00-00")) {
            ti_tdate.setContent("");
        } else {
            ti_tdate.setContent(event.getData().getTdate());
        }

        // State "1" shows the revoke stamp and hides the toolbar action. State "0" does the
        // reverse. Any other state leaves both as they were.
        if (event.getData().getState().equals("1")) {
            iv_revoke.setVisibility(View.VISIBLE);
            toolbar_save.setVisibility(View.GONE);
        } else if (event.getData().getState().equals("0")){
            iv_revoke.setVisibility(View.GONE);
            toolbar_save.setVisibility(View.VISIBLE);
        }

        /**
         * 图片
         */
        if (event.getData().getImages().isEmpty() || event.getData().getImages().size() <= 0) {
            rcyImage.setVisibility(View.GONE);
        } else {
            uploadImageList.clear();
            rcyImage.setVisibility(View.VISIBLE);
            uploadImageList.addAll(event.getData().getImages());
            uploadImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the save and revoke result types are handled. Each shows a toast, returns result code 1
     * to the caller and closes.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.log_supplier_pay_order_add:
                ToastUtil.show("付款成功！");
                setResult(1);
                finish();
                break;
            case R.string.log_supplier_pay_revoke:
                ToastUtil.show("废除成功！");
                setResult(1);
                finish();
                break;
        }
    }

    /**
     * 弹出权限对话框
     */
    private void showPermissionDialog() {
        // The flag is stored once permissions are granted, so the explanation dialog is shown only
        // until then.
        final boolean isPermissionDialog = SpUtils.getBoolean("sp_is_album_permission_agree");

        if (isPermissionDialog) {
            judgePermission();
        } else {
            PermissionConfirmDialog dialog = PermissionConfirmDialog.Companion.newInstance(getResources().getString(R.string.permission_album_description));
            dialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm(int type) {
                    // Only confirm type 2 moves on to the system permission request. Any other
                    // type does nothing.
                    if (type == 2) {
                        judgePermission();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "permission");
        }
    }

    private void judgePermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits true only when both permissions are granted. On true the flag is
        // saved and a two-choice dialog opens: position 0 opens the camera, position 1 opens the
        // album with request 23.
        rxPermission.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    SpUtils.put("sp_is_album_permission_agree", true);
                    List<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("本地照片");
                    SelectDialog selectDialog = SelectDialog.newInstance(list);
                    selectDialog.setOnClickListener(new SelectDialog.OnClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    goCamera();
                                    break;
                                case 1:
                                    //调用相册
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    startActivityForResult(intent,  23);
                                    break;
                            }
                        }
                    });
                    selectDialog.show(getFragmentManager(), "product_edit");
                } else {
                    ToastUtils.showShort("读取内存卡权限被拒绝");
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void goCamera() {
        // The name comes from the current time in milliseconds, so each shot gets its own file in
        // the external cache directory.
        cameraSavePath = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 the camera must get a content Uri from the FileProvider authority, with read
        // permission granted. Older versions take a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = MyFileProvider.getUriForFile(this, "com.solsarex.saas.fileProvider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 22 is handled in onActivityResult.
        startActivityForResult(intent, 22);
    }

    /**
     * An upload counts as a success only when the code is 0 and a URL is present. Only then is an
     * entry with filename and URL appended to the grid.
     */
    public void onEventMainThread(ImageUpdateEvent event){
        if(event.getCode() == 0){
            if(!TextUtils.isEmpty(event.getData().getUrl())){
                ToastUtils.showShort("上传成功");
                UploadImageEntity imageEntity = new UploadImageEntity();
                imageEntity.setFilename(event.getData().getFilename());
                imageEntity.setUrl(event.getData().getUrl());
                uploadImageList.add(imageEntity);
                uploadImageAdapter.notifyDataSetChanged();
            }else{
                ToastUtils.showShort("上传失败");
            }
        }else{
            ToastUtils.showShort("上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image requests are handled whatever the result code. Request 22 also needs RESULT_OK
        // and a saved path; request 23 only needs non-null data.
        switch (requestCode) {
            case 22:
                if (resultCode != RESULT_OK || cameraSavePath == null) {
                    break;
                }
                //调用相机
                String targetPath = Build.VERSION.SDK_INT >= 24 ? String.valueOf(cameraSavePath) : uri.getEncodedPath();
                // The image is compressed and then uploaded. The outcome comes back through
                // onEventMainThread(ImageUpdateEvent).
                File file = PhotoFromPhotoAlbum.compressImage(targetPath);
                if (file != null && !TextUtils.isEmpty(file.getPath()))
                    commonController.updatePayImage(file.getPath());
                break;
            case 23:
                //调用相册
                if (data != null) {
                    String fileImagePath = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
                    File fileAlbum = PhotoFromPhotoAlbum.compressImage(fileImagePath);
                    if (fileAlbum != null && !TextUtils.isEmpty(fileAlbum.getPath()))
                        commonController.updatePayImage(fileAlbum.getPath());
                }
                break;
        }
        // Result code 1 is what the shop and account pickers return. Each updates both the stored
        // id and the text shown.
        if (resultCode == 1) {
            switch (requestCode) {
                case 4:
                    shop_id = data.getStringExtra("SHOP_ID");
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                    break;
                case 49:
                    account_id = data.getStringExtra("ACCOUNT_ID");
                    ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events no longer reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_pay;
    }

}
