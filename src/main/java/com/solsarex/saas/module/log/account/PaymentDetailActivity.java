/*
 * Loads one journal entry by the id and type from the launching intent, shows it in an editable
 * form, and saves it back or deletes it as a draft. Requests go through AccountController and
 * CommonController, and the three onEventMainThread overloads receive results by event type: the
 * detail, the save or delete outcome, and each image upload. Registering in onCreate before the
 * first request gives the detail event a receiver. detailPost keeps the ids (shop, deal user type,
 * deal user) behind the names shown in the text items, and picker screens update both through
 * onActivityResult. save copies the remaining fields from the views and sends detailPost as JSON.
 */
package com.solsarex.saas.module.log.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import java.io.Serializable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ExpendCostAdapter;
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountlLogDetail;
import com.solsarex.saas.event.account.AccountlLogShowDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity;
import com.solsarex.saas.module.log.agent.custom.ClientSelectActivity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.MessageDialog;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaymentDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.ti_order)
    TextItem tiOrder;
    @BindView(R.id.ti_operator)
    TextItem tiOperator;
    @BindView(R.id.ti_date)
    TextItem tiDate;
    @BindView(R.id.ti_deal_object)
    TextItem tiDealObject;
    @BindView(R.id.ti_deal_user_name)
    TextItem tiDealUserName;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.et_deal_company)
    EditTextItem etDealCompany;
    @BindView(R.id.et_note)
    EditTextItem etNote;
    @BindView(R.id.rcy_expend)
    RecyclerView rcyExpend;
    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;

    private AccountController accountController;
    private ExpendCostAdapter expendCostAdapter;

    /**
     * Record id from the intent extra intent_id; used by the detail request, the save body and the
     * delete call.
     */
    private String dealId;
    /**
     * Intent extra intent_type: "14" loads through getOtherInDetail and "13" through
     * getOtherOutDetail; save sends type "1" for "14" and "2" otherwise, and the payment-type
     * picker gets TYPE 1 or 2 the same way.
     */
    public String dealType;

    /**
     * Request body for save. Between load and save it also holds the deal user type, deal user id
     * and shop id, because the text items show only names; the pickers update these ids.
     */
    private AccountlLogDetail detailPost;

    /**
     * Same list instance the expense adapter was given, so rows changed here appear after a notify
     * call; the detail event refills it in place.
     */
    private List<AccountlLogShowDetail.Account> accountList = new ArrayList<>();
    /**
     * Set before the payment-type or account picker opens, then read in onActivityResult to know
     * which row the result belongs to.
     */
    private int initPosition = 0; //当前编辑的条目位置

    private SupplierLogUploadImageAdapter uploadImageAdapter;
    /**
     * Shared with the image adapter in the same way as accountList; it holds loaded voucher images
     * plus new uploads.
     */
    private List<UploadImageEntity> uploadImageList = new ArrayList<>();
    private CommonController commonController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents a second registration, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getPaymentDetail();
    }

    private void initView() {
        toolbar_title.setText("流水详情");
        commonController = new CommonController(this);
        accountController = new AccountController(this);
        detailPost = new AccountlLogDetail();

        dealId = getIntent().getStringExtra("intent_id");
        dealType = getIntent().getStringExtra("intent_type");

        // Both free-text fields are capped at 100 characters and pass through the emoji filter.
        etDealCompany.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),
                new EmojiInputFilter()});
        etNote.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),
                new EmojiInputFilter()});

        expendCostAdapter = new ExpendCostAdapter(accountList);
        // The adapter is told it is in "14" mode, decided once here from the intent type.
        expendCostAdapter.setLogIn(dealType.equals("14"));
        rcyExpend.setLayoutManager(new LinearLayoutManager(this));
        rcyExpend.setAdapter(expendCostAdapter);
        rcyExpend.setNestedScrollingEnabled(false);
        rcyExpend.setHasFixedSize(true);
        expendCostAdapter.addChildClickViewIds(R.id.iv_delete);
        expendCostAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // The last expense row can't be removed; a dialog explains instead, so this button
                // never leaves the payment list empty.
                if (adapter.getData().size() == 1) {
                    showKeepRecordDialog();
                } else {
                    accountList.remove(position);
                    expendCostAdapter.notifyDataSetChanged();
                }
            }
        });
        expendCostAdapter.setOnClickListener(new ExpendCostAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int type) {
                // The picker answers later in onActivityResult, so the row index is stored now.
                // Type 1 opens the payment-type picker (request 11); any other type opens the
                // account picker (request 49).
                initPosition = position;
                if (type == 1) {
                    Intent intent = new Intent(mContext, PaymentTypeSelectActivity
                            .class);
                    if (dealType.equals("14"))
                        intent.putExtra("TYPE", 1);
                    else
                        intent.putExtra("TYPE", 2);
                    startActivityForResult(intent, 11);
                } else {
                    Intent intent = new Intent(mContext, AccountSelectActivity
                            .class);
                    // The account picker receives the current shop id, which stays null until the
                    // detail loads or a shop is picked.
                    intent.putExtra("shop_id",detailPost.getShop_id());
                    startActivityForResult(intent, 49);
                }
            }
        });

        tiDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the date currently shown and writes the formatted choice
                // back only into tiDate, which save reads.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        tiDate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, tiDate.getContent());
            }
        });

        tiDealObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DealOBJTypeSeachActivity.class);
                // Request 50; its result sets a new deal user type and clears the chosen user.
                intent.putExtra("IS_ALL", false);
                startActivityForResult(intent, 50);
            }
        });

        tiDealUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user can be picked only after a deal object type; null, empty or "0" stops
                // here. Each type has its own picker and request code: "2" uses 1, "3" uses 33,
                // "1" uses 2, "6" uses 29, and any other value opens nothing.
                if (TextUtils.isEmpty(detailPost.getDeal_user_type())||detailPost.getDeal_user_type().equals("0")){
                    ToastUtil.show("请先选择交易对象！");
                }else {
                    switch (detailPost.getDeal_user_type()) {
                        //客户
                        case "2":
                            Intent intent = new Intent(mContext, CustomSelectActivity.class);
                            intent.putExtra("isNoCustomer", true);
                            startActivityForResult(intent, 1);
                            break;
                        //货主
                        case "3":
                            intent = new Intent(mContext, OwnerSelectActivity.class);
                            startActivityForResult(intent, 33);
                            break;
                        //供应商
                        case "1":
                            intent = new Intent(mContext, SupplierSelectActivity.class);
                            startActivityForResult(intent, 2);
                            break;
                        //客户
                        case "6":
                            intent = new Intent(mContext, ClientSelectActivity.class);
                            startActivityForResult(intent, 29);
                            break;
                    }
                }
            }
        });

        tiShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                // Request 4 returns SHOP_ID and SHOP_NAME.
                intent.putExtra("isFilterShop", true);
                startActivityForResult(intent, 4);
            }
        });

        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        rcyImage.setHasFixedSize(true);
        rcyImage.setNestedScrollingEnabled(false);
        uploadImageAdapter = new SupplierLogUploadImageAdapter(uploadImageList);
        uploadImageAdapter.setEdit(true);
        rcyImage.setAdapter(uploadImageAdapter);
        uploadImageAdapter.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete);
        uploadImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_add_image) {
                // The limit counts every entry, loaded or uploaded: with 3 images a tap only shows
                // a toast. Uploads still in progress are not counted.
                if (uploadImageList.size() >= 3) {
                    ToastUtil.show("上传图片不能多于3张");
                    return;
                }
                showPermissionDialog();
            } else if (view.getId() == R.id.iv_delete) {
                // Removal is local; the image drops out of the request on the next save.
                uploadImageList.remove(position);
                uploadImageAdapter.notifyDataSetChanged();
            }
        });
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            UploadImageEntity entity = (UploadImageEntity) adapter.getItem(position);
            // Only entries with a URL open the preview, which gets the whole list and the tapped
            // index.
            if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                Intent intent = new Intent(this, PhotoPreActivity.class);
                intent.putExtra("image_list", (Serializable) uploadImageList);
                intent.putExtra("image_position", position);
                startActivity(intent);
            }
        });
    }

    private void getPaymentDetail() {
        // A dealType other than "14" or "13" sends no request, so the form stays empty.
        if (dealType.equals("14")) {
            getAccountLogInDetail();
        } else if (dealType.equals("13")) {
            getAccountLogOutDetail();
        }
    }

    private void getAccountLogInDetail() {
        accountController.getOtherInDetail(dealId);
    }

    private void getAccountLogOutDetail() {
        accountController.getOtherOutDetail(dealId);
    }

    //收支详情
    public void onEventMainThread(BaseEntity<AccountlLogShowDetail> accountlLogShowDetail) {
        // Handles the detail response for both types. The ids go into detailPost so that an
        // unchanged form can still be saved; the names go into the text items.
        detailPost.setDeal_user_type(accountlLogShowDetail.getData().getDeal_user_type());
        detailPost.setDeal_user_id(accountlLogShowDetail.getData().getDeal_user_id());
        detailPost.setShop_id(accountlLogShowDetail.getData().getShop_id());

        tiOrder.setContent(accountlLogShowDetail.getData().getOrder_no());
        tiOperator.setContent(accountlLogShowDetail.getData().getCreate_user_name());
        tiDate.setContent(accountlLogShowDetail.getData().getTdate());
        tiDealObject.setContent(accountlLogShowDetail.getData().getDeal_user_type_name());
        tiDealUserName.setContent(accountlLogShowDetail.getData().getDeal_user_name());
        tiShop.setContent(accountlLogShowDetail.getData().getShop_name());
        etDealCompany.setContent(accountlLogShowDetail.getData().getDeal_company());
        etNote.setContent(accountlLogShowDetail.getData().getRemark());
        // clear followed by addAll keeps the list reference the adapter holds.
        accountList.clear();
        accountList.addAll(accountlLogShowDetail.getData().getChild());
        expendCostAdapter.notifyDataSetChanged();

        uploadImageList.clear();
        // A null or empty voucher list leaves the image grid empty, and images from a previous
        // load are cleared either way.
        if (accountlLogShowDetail.getData().getVoucher_image() != null
                && !accountlLogShowDetail.getData().getVoucher_image().isEmpty()) {
            uploadImageList.addAll(accountlLogShowDetail.getData().getVoucher_image());
        }
        uploadImageAdapter.notifyDataSetChanged();
    }

    private void showKeepRecordDialog() {
        MessageDialog.newInstance("提醒", "不能删除，至少保留一条记录！")
                .show(getSupportFragmentManager(), "message");
    }

    private void showDeleteDialog() {
        DefinedDialog dialog = DefinedDialog.newInstance("提醒", "是否删除该草稿单?",
                "确定", "取消");
        dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
            @Override
            public void OnClick() {
                deleteAccountInDraft();
            }
        });
        dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
    }

    private void deleteAccountInDraft() {
        // The flag is true when dealType is "14".
        accountController.deleteAccountDraft(dealId, (dealType.equals("14")));
    }

    //接收返回结果
    public void onEventMainThread(CommonResultEvent event) {
        // Result code 1 is set for every event, before its type is checked, so the caller gets 1
        // even for types not handled below.
        setResult(1);
        switch (event.getType()) {
            case R.string.account_log_save:
                ToastUtils.showShort("保存成功");
                // State "0" is 提交's value (btn_save_draft): the entry is booked and the screen is
                // replaced by the read-only detail view. 保存's state "3" keeps the draft and reloads
                // this screen.
                if (detailPost.getState().equals("0")) {
                    Intent intent = new Intent(mContext, AccountLogDetailShowActivity.class);
                    intent.putExtra("TYPE", dealType);
                    intent.putExtra("ID", dealId);
                    startActivity(intent);
                    finish();
                } else {
                    // A reload refreshes the form, and detailPost's ids, from the server.
                    getPaymentDetail();
                }
                break;
            case R.string.account_log_delete_out:
            case R.string.account_log_delete_in:
                ToastUtils.showShort("删除成功");
                finish();
                break;
        }
    }

    private boolean checkData() {
        // Checks run in order and stop at the first failure with a toast: the shop first, then
        // each expense row's payment type, amount and account. An empty row list passes.
        if (TextUtils.isEmpty(detailPost.getShop_id())) {
            ToastUtils.showShort("请选择门店");
            return false;
        }
        for (AccountlLogShowDetail.Account account : expendCostAdapter.getData()) {
            if (TextUtils.isEmpty(account.getPayment_type())) {
                ToastUtils.showShort("支出类别不能为空");
                return false;
            } else if (TextUtils.isEmpty(account.getAmount())) {
                ToastUtils.showShort("金额不能为空");
                return false;
            } else if (TextUtils.isEmpty(account.getAccount_id())) {
                ToastUtils.showShort("结算账户不能为空");
                return false;
            }
        }
        return true;
    }

    private void save(String state) {
        if (!checkData()) {
            return;
        }
        // Only id, type, state and the fields held by views are copied here; the deal user and
        // shop ids are already in detailPost from the load or the pickers.
        detailPost.setId(dealId);
        detailPost.setType(dealType.equals("14") ? "1" : "2");
        detailPost.setState(state);
        detailPost.setDeal_company(etDealCompany.getContent());
        detailPost.setNote(etNote.getContent());
        detailPost.setTdate(tiDate.getContent());
        // This is accountList itself, including the picker edits applied in onActivityResult.
        detailPost.setPayment_data(expendCostAdapter.getData());
        List<UploadImageEntity> list = new ArrayList<>();  //过滤出上传成功的图片
        list.clear();
        // For example, of three entries where one has an empty filename, two are sent.
        for (UploadImageEntity entity : uploadImageList) {
            if (!TextUtils.isEmpty(entity.getFilename())) {
                list.add(entity);
            }
        }
        // When no image qualifies, voucher_image is cleared to null rather than set to an empty
        // list.
        detailPost.setVoucher_image(list.isEmpty() ? null : list);
        Gson gson = new Gson();
        // The whole detailPost is serialized, including the deal user fields filled during load.
        accountController.saveAccountLogDetail(gson.toJson(detailPost));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first switch handles camera (22) and gallery (23) results with its own checks; the
        // second switch runs only for result code 1.
        switch (requestCode) {
            case 22: //拍照
                // cameraSavePath is null if goCamera did not run in this instance, for example
                // after the activity was recreated.
                if (resultCode != RESULT_OK || cameraSavePath == null) {
                    break;
                }
                // From API 24 uri is a content URI, so the path comes from the file itself; older
                // versions read it out of the file URI.
                File realFile = PhotoFromPhotoAlbum.compressImage(Build.VERSION.SDK_INT >= 24 ? String.valueOf(cameraSavePath) :
                        uri.getEncodedPath());
                if (realFile != null && !TextUtils.isEmpty(realFile.getPath())) {
                    commonController.updatePayImage(realFile.getPath());
                }
                break;
            case 23: //相册
                // A cancelled pick gives null data and nothing is uploaded.
                if (data != null) {
                    File file = PhotoFromPhotoAlbum.compressImage(PhotoFromPhotoAlbum
                            .getRealPathFromUri(this, data.getData())); //压缩图片
                    if (file != null && !TextUtils.isEmpty(file.getPath())) {
                        commonController.updatePayImage(file.getPath());
                    }
                }
                break;
        }
        // RESULT_OK is -1, so camera and gallery results stop here; picker screens must return 1
        // for their data to be applied.
        if (resultCode != 1) return;
        switch (requestCode) {
            //交易客户
            case 1:
                detailPost.setDeal_user_id(data.getStringExtra("customId"));
                tiDealUserName.setContent(data.getStringExtra("customName"));
                break;
            case 2://交易供应商
                detailPost.setDeal_user_id(data.getStringExtra("SUPPLIER_ID"));
                tiDealUserName.setContent(data.getStringExtra("SUPPLIER_NAME"));
                break;
            case 4:
                detailPost.setShop_id(data.getStringExtra("SHOP_ID"));
                tiShop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 11: //支出类别
                // initPosition selects the row whose button opened the picker.
                expendCostAdapter.getItem(initPosition).setPayment_type(data.getStringExtra("PAYMENT_TYPE_ID"));
                expendCostAdapter.getItem(initPosition).setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
                expendCostAdapter.notifyItemChanged(initPosition);
                break;
            case 29://交易客户
                detailPost.setDeal_user_id(data.getStringExtra("ClientId"));
                tiDealUserName.setContent(data.getStringExtra("ClientName"));
                break;
            case 33://交易货主
                detailPost.setDeal_user_id(data.getStringExtra("Id"));
                tiDealUserName.setContent(data.getStringExtra("Name"));
                break;
            case 49://结算账户
                // The account picker returns a Serializable Account under ACCOUNT; its id and name
                // go into the chosen row.
                Account account = (Account) data.getSerializableExtra("ACCOUNT");
                expendCostAdapter.getItem(initPosition).setAccount_id(account.getAccount_id());
                expendCostAdapter.getItem(initPosition).setAccount_name(account.getName());
                expendCostAdapter.notifyItemChanged(initPosition);
                break;
            case 50://交易对象
                // Changing the object type clears the user id and name, since the old user belongs
                // to the previous type, and the user picker then opens the list for the new one.
                detailPost.setDeal_user_type(data.getStringExtra("ID"));
                tiDealObject.setContent( data.getStringExtra("NAME"));
                detailPost.setDeal_user_id(null);
                tiDealUserName.setContent("");
                break;
        }
    }

    @OnClick({R.id.btn_delete, R.id.btn_save_all, R.id.btn_save_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.btn_save_all:
                // 保存: "3" keeps the record as a draft and 提交 (btn_save_draft) books it as "0";
                // the value is read again when the save result arrives.
                save("3");
                break;
            case R.id.btn_save_draft:
                save("0");
                break;
        }
    }

    /**
     * 选择拍照
     */
    private void showPermissionDialog() {
        // The stored flag skips the explanation dialog after permissions were granted once;
        // judgePermission writes it.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission();
        } else {
            PermissionConfirmDialog dialog = PermissionConfirmDialog.Companion.newInstance(getResources()
                    .getString(R.string.permission_album_description));
            dialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm(int type) {
                    // Only confirm type 2 goes on to request permissions; other types do nothing.
                    if (type == 2) {
                        judgePermission();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "permission");
        }
    }

    private void judgePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when both storage and camera are
        // granted.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            SpUtils.put("sp_is_album_permission_agree", true);
                            List<String> data = new ArrayList<>();
                            data.add("拍照");
                            data.add("本地照片");
                            SelectDialog selectDialog = SelectDialog.newInstance(data);
                            selectDialog.setOnClickListener((parent, view, position, id) -> {
                                // Position 0 starts the camera (request 22); position 1 opens the
                                // gallery picker (request 23).
                                switch (position) {
                                    case 0:
                                        goCamera();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 23);
                                        break;
                                }
                            });
                            selectDialog.show(getFragmentManager(), "product_edit");
                        } else {
                            ToastUtils.showShort("读取内存卡权限被拒绝");
                        }
                    }
                });
    }

    private File cameraSavePath;
    private Uri uri;

    //启动相机程序
    private void goCamera() {
        // A timestamped name in the external cache dir gives each photo its own file; the field
        // must stay set until the camera result arrives.
        cameraSavePath = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //Android 7.0及以上获取文件 Uri
        if (Build.VERSION.SDK_INT >= 24) {
            uri = MyFileProvider.getUriForFile(PaymentDetailActivity.this,
                    "com.solsarex.saas.fileProvider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // The camera writes the full image to this URI, and onActivityResult then compresses and
        // uploads that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 22);
    }

    public void onEventMainThread(ImageUpdateEvent imageUpdateEvent) {
        // Only code 0 with a non-empty URL counts as success. The new entry keeps the filename,
        // which save requires, and the URL, which the preview requires.
        if (imageUpdateEvent.getCode() == 0) {
            if (!TextUtils.isEmpty(imageUpdateEvent.getData().getUrl())) {
                ToastUtils.showShort("上传成功");
                UploadImageEntity entity = new UploadImageEntity();
                entity.setFilename(imageUpdateEvent.getData().getFilename());
                entity.setUrl(imageUpdateEvent.getData().getUrl());
                uploadImageList.add(entity);
                uploadImageAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShort("上传失败");
            }
        } else {
            ToastUtils.showShort("上传失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_detail;
    }
}
