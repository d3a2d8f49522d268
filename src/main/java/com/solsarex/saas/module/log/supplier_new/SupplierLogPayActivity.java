/*
 * Records a payment to a supplier, either against the bills passed in the "ACCOUNT" extra or
 * against the supplier's overall balance at the chosen shop. onCreate registers with EventBus and
 * runs initView, which reads the extra and sets shopId and isBillPay. It then fires controller
 * requests whose replies come back as onEventMainThread events carrying the account list, the owed
 * amount, uploaded images and the save result. Photos pass from the permission check to camera or
 * album, then through onActivityResult into an upload, and each success is added to
 * uploadImageList. Submitting checks shopId, accountId, isMultipleAccount, accountList,
 * payToAmount and discountAmount, sends one SupplierLogAccount, and closes the screen with result
 * 1 once the save event arrives.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import java.io.Serializable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogAccountAdapter;
import com.solsarex.saas.adapter.UploadImageCommonAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.SupplierLogAccountEntity;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.SupplierLogAccount;
import com.solsarex.saas.event.SupplierShopOweEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountSelectListEvent;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.keyboard.DiscountAmountKeyBoard;
import com.solsarex.saas.view.keyboard.MultipleAccountKeyBoard;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 供应商记录-供应商付款
 */
public class SupplierLogPayActivity extends BaseActivity {
    /**
     * The view fields are assigned by the SupplierLogPayActivity_ViewBinding constructor and set
     * to null again by its unbind.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ti_supplier)
    TextItem tiSupplier;
    @BindView(R.id.ti_shop)
    TextItem tiShop;
    @BindView(R.id.tv_payable_amount)
    TextView tvPayableAmount;
    @BindView(R.id.tv_amount_discount)
    TextView tvAmountDiscount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.rcy_account)
    RecyclerView rcyAccount;
    @BindView(R.id.ti_date)
    TextItem tiDate;
    @BindView(R.id.et_note)
    EditTextItem etNote;
    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;
    private boolean mShopFlag = false;

    /**
     * Taken from the "ACCOUNT" extra. It supplies the supplier id, orders, bill-pay flag and
     * default shop, and getSupplierOwed and saveSupplierLogPay read it.
     */
    private SupplierLogSelectEntity supplierLogSelectEntity;
    /**
     * When true, the payable amount comes from the passed entity instead of the owed query, and
     * the save is sent with type "1" instead of "2".
     */
    private boolean isBillPay;

    private SupplierLogAccountAdapter supplierLogAccountAdapter;

    private CommonController commonController;
    private LogController logController;
    private AccountController accountController;
    /**
     * Starts as the entity's shop or the user's shop, and a shop-selection result replaces it. The
     * account list, owed query and save all use it.
     */
    private String shopId;
    /**
     * Set only by tapping a single account. While it is empty outside multi-account mode, submit
     * is rejected.
     */
    private String accountId;
    /**
     * Payable amount as a string. Bill payments take it from the entity, otherwise the owed-amount
     * event sets it. The discount subtracts from it only for display.
     */
    private String payToAmount;
    /**
     * True while the multi-account dialog's amounts drive the payment. The amount field is then
     * disabled and holds their sum.
     */
    private Boolean isMultipleAccount = false;
    /**
     * Per-account amounts confirmed in the multi-account dialog. The next opening of the dialog
     * receives them again.
     */
    private List<Account> accountList;
    private File cameraSavePath;//拍照照片路径
    private Uri uri;//图片uri
    private UploadImageCommonAdapter uploadImageAdapter;
    /**
     * The adapter is built on this same list, so adds and removals only need notifyDataSetChanged.
     * The add button caps it at 3 entries.
     */
    List<UploadImageEntity> uploadImageList = new ArrayList<>();
    /**
     * Null until the discount keyboard confirms a value. A value of "-" is sent as "0" on save.
     */
    private String discountAmount;//优惠金额

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice. Registration comes before the controller calls below
        // so their reply events reach this activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run first, because getAccountList and getSupplierOwed read the shopId and isBillPay
        // that it sets.
        initView();
        getAccountList();
        // A bill payment already has its payable amount from the entity, so the supplier's overall
        // owed amount is queried only otherwise.
        if (!isBillPay) {
            getSupplierOwed();
        }
    }

    private void initView() {
        toolbar_title.setText("供应商付款");
        //过滤只能输入小数点后面两位的数字
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        etAmount.setFilters(filters);
        //过滤限制String长度
        etNote.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});
        Intent intent = getIntent();

        supplierLogSelectEntity = (SupplierLogSelectEntity) intent.getSerializableExtra("ACCOUNT");
        if (supplierLogSelectEntity != null) {
            isBillPay = supplierLogSelectEntity.isBillPay();
            tiSupplier.setContent(supplierLogSelectEntity.getSupplier_name());
            // Falls back to the logged-in user's shop when the entity carries none. The shop name
            // on the next line falls back the same way.
            shopId = !TextUtils.isEmpty(supplierLogSelectEntity.getShopId()) ? supplierLogSelectEntity.getShopId() : UserInfoCRUD.getShopId();
            tiShop.setContent(!TextUtils.isEmpty(supplierLogSelectEntity.getShopName()) ? supplierLogSelectEntity.getShopName() : UserInfoCRUD.getShopName());
            if (isBillPay) {
                //账单付款：按传入标记决定门店能否切换
                tiShop.setEnabled(!getIntent().getBooleanExtra("intent_boolean_value", false));
            } else {
                tiShop.setEnabled(true);
            }

            if (isBillPay) {
                payToAmount = supplierLogSelectEntity.getAmount_receivable();
                tvPayableAmount.setText(NumberUtil.toStringDecimal(payToAmount));
            }
        }
        tiDate.setContent(TimeUtil.getDate());
        tiShop.setOnClickListener(view -> {
            Intent shopIntent = new Intent(mContext, ShopSelectActivity.class);
            shopIntent.putExtra("isFilterShop", true);
            // Request code 4 is matched in onActivityResult together with result code 1.
            startActivityForResult(shopIntent, 4);
        });
        // The picker opens at the date already shown and writes the chosen date back into the same
        // item.
        tiDate.setOnClickListener(view -> DatePickerUtils.initTime(getFragmentManager(), (view1, year, monthOfYear, dayOfMonth) -> {
            tiDate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
        }, tiDate.getContent()));
        rcyAccount.setLayoutManager(new GridLayoutManager(this, 3));
        rcyAccount.setHasFixedSize(true);
        rcyAccount.setNestedScrollingEnabled(false);
        supplierLogAccountAdapter = new SupplierLogAccountAdapter();
        rcyAccount.setAdapter(supplierLogAccountAdapter);
        supplierLogAccountAdapter.setOnItemClickListener((adapter, view, position) -> {
            Account account = (Account) adapter.getItem(position);
            // "more" is the sentinel entry appended in onEventMainThread(AccountSelectListEvent).
            // Tapping it opens the multi-account dialog instead of selecting one account.
            if ("more".equals(account.getAccount_type_id())) {
                //如果是多账户-弹出多账户账单填写弹框
                showMultipleAccountList(supplierLogAccountAdapter.getData());
            } else {
                // Choosing a single account leaves multi-account mode and unlocks the amount field
                // for manual entry.
                etAmount.setEnabled(true);
                isMultipleAccount = false;
                accountId = account.getAccount_id();
            }
            // The tapped item is highlighted in both branches.
            supplierLogAccountAdapter.setSelectPosition(position);
            supplierLogAccountAdapter.notifyDataSetChanged();
        });
        commonController = new CommonController(this);
        logController = new LogController(this);
        accountController = new AccountController(this);
        iniUploadImage();
    }

    /**
     * 上传图片
     */
    private void iniUploadImage() {
        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        rcyImage.setHasFixedSize(true);
        rcyImage.setNestedScrollingEnabled(false);
        uploadImageAdapter = new UploadImageCommonAdapter(uploadImageList);
        rcyImage.setAdapter(uploadImageAdapter);
        uploadImageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete);
        uploadImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_upload_image_item_add) {
                // The check rejects once the list already holds 3 entries.
                if (uploadImageList.size() >= 3) {
                    ToastUtil.show("上传图片不能多于3张");
                    return;
                }
                showPermissionDialog();
            } else if (view.getId() == R.id.iv_delete) {
                // Removes the entry at the tapped position and refreshes the grid.
                uploadImageList.remove(position);
                uploadImageAdapter.notifyDataSetChanged();
            }

        });
        //图片预览
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            UploadImageEntity entity = (UploadImageEntity) adapter.getItem(position);
            // Entries without a URL open no preview.
            if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                return;
            }
            //图片的点击事件
            Intent intent = new Intent(this, PhotoPreActivity.class);
            // The cast holds because uploadImageList is an ArrayList, which is Serializable.
            intent.putExtra("image_list", (Serializable) uploadImageList);
            intent.putExtra("image_position", position);
            startActivity(intent);
        });
    }

    /**
     * 多账户-弹出多账户账单填写弹框
     *
     * @param allAccountList 所有的账户
     */
    private void showMultipleAccountList(List<Account> allAccountList) {
        // The dialog receives every account plus the previously confirmed entries.
        MultipleAccountKeyBoard multipleAccountKeyBoard = new MultipleAccountKeyBoard().createDialog(this, allAccountList, accountList, 0.0);
        multipleAccountKeyBoard.setOnClickListener(new MultipleAccountKeyBoard.OnClickListener() {
            @Override
            public void onConfirm(List<Account> list) {
                // Confirming switches to multi-account mode, locks the amount field and fills it
                // with the sum of the entries.
                accountList = list;
                isMultipleAccount = true;
                etAmount.setEnabled(false);
                count();
            }
        });
        multipleAccountKeyBoard.show();
    }

    /**
     * 多账户金额合计，填入付款金额
     */
    private void count() {
        // Sums each account's price with NumberUtil.add. For example, prices "100.5" and "20" give
        // 120.5, which is then formatted into the amount field.
        double result = 0;
        for (int i = 0; i < accountList.size(); i++) {
            result = NumberUtil.add(result, NumberUtil.toDouble(accountList.get(i).getPrice()));
        }
        etAmount.setText(NumberUtil.toStringDecimal(result));
    }

    /**
     * 获取账户列表
     */
    private void getAccountList() {
        // The reply arrives as AccountSelectListEvent and refills the account grid.
        accountController.getAccountSelectList(shopId);
    }

    public void onEventMainThread(AccountSelectListEvent event) {
        // A "more" sentinel is appended to the end of the received list so the grid always offers
        // multi-account entry after the real accounts.
        Account account = new Account("more", "多账户");
        account.setAccount_type_id("more");
        List<Account> list = event.getData();
        list.add(account);
        supplierLogAccountAdapter.setNewData(list);
    }

    /**
     * 查询供应商应付/预付
     */
    private void getSupplierOwed() {
        // The reply arrives as SupplierShopOweEvent. Only the log_supplier_owed type is used to
        // set payToAmount.
        logController.getSupplierOwed(supplierLogSelectEntity.getSupplier_id(), shopId);
    }

    public void onEventMainThread(SupplierShopOweEvent event) {
        if (event.getType() == R.string.log_supplier_owed) {
            payToAmount = event.getData().getOwed_amount();
            tvPayableAmount.setText(NumberUtil.toStringDecimal(payToAmount));
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Only the pay-order save result is handled. setResult(1) tells the caller that a payment
        // was recorded before the screen closes.
        if (event.getType() == R.string.log_supplier_pay_order_add) {
            ToastUtil.show("付款成功！");
            setResult(1);
            finish();
        }
    }

    /**
     * 权限的提示框
     */
    private void showPermissionDialog() {
        // Once the stored flag is true, the explanation dialog is skipped and permissions are
        // requested at once.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission();
        } else {
            PermissionConfirmDialog permissionConfirmDialog = PermissionConfirmDialog.Companion.newInstance(getResources().getString(R.string.permission_album_description));
            permissionConfirmDialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm(int position) {
                    // Only choice 2 of the explanation dialog goes on to the permission request.
                    if (position == 2) {
                        judgePermission();
                    }
                }
            });
            permissionConfirmDialog.show(getSupportFragmentManager(), "permission");
        }

    }

    /**
     * 判断权限
     */
    private void judgePermission() {
        //读取内存卡的权限返回
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when both storage and camera are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // The flag is stored so that later image adds skip the explanation dialog.
                    SpUtils.put("sp_is_album_permission_agree", true);
                    List<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("本地照片");
                    SelectDialog selectDialog = SelectDialog.newInstance(list);
                    selectDialog.setOnClickListener((v, titleView, position, id) -> {
                        switch (position) {
                            case 0:
                                goCamera();
                                break;
                            case 1:
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                // Request code 23 marks the album return in onActivityResult.
                                startActivityForResult(intent, 23);
                                break;
                            default:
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

    /**
     * 去拍照
     */
    private void goCamera() {
        // A new file named by the current millisecond time in the external storage root receives
        // the photo.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpeg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = MyFileProvider.getUriForFile(this, "com.solsarex.saas.fileProvider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 22 marks the camera return in onActivityResult.
        startActivityForResult(intent, 22);
    }

    /**
     * 返回照片地址
     */
    public void onEventMainThread(ImageUpdateEvent event) {
        // Success needs both code 0 and a non-empty URL. The stored filename is what
        // saveSupplierLogPay later sends.
        if (event.getCode() == 0) {
            if (!TextUtils.isEmpty(event.getData().getUrl())) {
                ToastUtils.showShort("上传成功");
                UploadImageEntity uploadImageEntity = new UploadImageEntity();
                uploadImageEntity.setFilename(event.getData().getFilename());
                uploadImageEntity.setUrl(event.getData().getUrl());
                uploadImageList.add(uploadImageEntity);
                uploadImageAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShort("上传失败");
            }
        } else {
            ToastUtils.showShort("上传失败");
        }
    }

    /**
     * 付款/下单
     */
    private void saveSupplierLogPay(String type) {
        SupplierLogAccount supplierLogAccount = new SupplierLogAccount();
        supplierLogAccount.setAmount_payable(payToAmount);
        supplierLogAccount.setDiscount_amount("-".equals(discountAmount) ? "0" : NumberUtils.toStringDecimal(discountAmount));
        supplierLogAccount.setDeal_user_type("1");
        supplierLogAccount.setDeal_user_id(supplierLogSelectEntity.getSupplier_id());
        supplierLogAccount.setShop_id(shopId);
        supplierLogAccount.setTdate(tiDate.getContent());
        supplierLogAccount.setType(type);
        supplierLogAccount.setNote(etNote.getContent());
        supplierLogAccount.setOrders(supplierLogSelectEntity.getOrders());
        // In multi-account mode, accounts left without a price are skipped. A single account sends
        // one entry with the typed amount.
        if (isMultipleAccount) {
            //多账户模式
            for (Account account : accountList) {
                if (TextUtils.isEmpty(account.getPrice())) {
                    continue;
                }
                supplierLogAccount.getAccounts().add(new SupplierLogAccountEntity(account.getAccount_id(), NumberUtils.toStringDecimal(account.getPrice())));
            }
        } else {
            //单账户
            supplierLogAccount.getAccounts().add(new SupplierLogAccountEntity(accountId, NumberUtils.toStringDecimal(etAmount.getText().toString())));
        }
        // Only images that have a filename are sent with the payment.
        List<UploadImageEntity> uploadImageListTem = new ArrayList<>();
        uploadImageListTem.clear();
        for (UploadImageEntity uploadImageEntity : uploadImageList) {
            if (!TextUtils.isEmpty(uploadImageEntity.getFilename())) {
                uploadImageListTem.add(uploadImageEntity);
            }
        }
        supplierLogAccount.setImages(uploadImageListTem);
        // The result returns as CommonResultEvent with type log_supplier_pay_order_add.
        logController.saveSupplierLogPayById(supplierLogAccount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22://调用系统相机返回
                // A cancelled capture or a missing target file skips the upload.
                if (resultCode != RESULT_OK || cameraSavePath == null) {
                    break;
                }
                // From Android 7.0 the Uri is a content Uri, so the file path is read from
                // cameraSavePath. Before that, the file Uri's path is used.
                File file = PhotoFromPhotoAlbum.compressImage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        String.valueOf(cameraSavePath) : uri.getEncodedPath());
                if (file != null && !TextUtils.isEmpty(file.getPath())) {
                    commonController.updatePayImage(file.getPath());
                }
                break;
            case 23://调用系统相册返回
                // The album returns no data when cancelled, and then nothing is uploaded.
                if (null != data) {
                    File imgFile = PhotoFromPhotoAlbum.compressImage(PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()));
                    if (imgFile != null && !TextUtils.isEmpty(imgFile.getPath())) {
                        commonController.updatePayImage(imgFile.getPath());
                    }
                }
                break;
        }
        // This runs outside the switch so a new shop from ShopSelectActivity refreshes shopId, the
        // owed amount (for non-bill payments) and that shop's accounts.
        if (resultCode == 1 && requestCode == 4) {
            //记录选择的門店
            shopId = data.getStringExtra("SHOP_ID");
            tiShop.setContent(data.getStringExtra("SHOP_NAME"));
            if (!isBillPay) {
                getSupplierOwed();//切换門店时，再去查一遍单据金额
            }
            getAccountList();//重新获取账户列表
        }
    }

    @OnClick({R.id.btn_discount, R.id.btn_submit, R.id.btn_all_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_discount://优惠
                // Only the display changes, and payToAmount stays the base. For example, payable
                // 500 with discount 20 shows 480, and a later discount of 30 shows 470 rather than
                // 450.
                new DiscountAmountKeyBoard().createDialog(this, false).setOnClickListener(discountAmount -> {
                    this.discountAmount = discountAmount;
                    tvPayableAmount.setText(NumberUtil.toStringDecimal(NumberUtil.sub(payToAmount, this.discountAmount)));
                    tvAmountDiscount.setText(String.format("已优惠: %s", this.discountAmount));
                }).setGoodAttr(payToAmount, discountAmount).show();
                break;
            case R.id.btn_submit://提交
                // A zero amount is allowed only when payable minus discount is zero. Payable 100
                // with discount 100 may submit 0, but payable 100 with no discount may not.
                if (NumberUtil.toDouble(etAmount.getText()) == 0 && NumberUtil.sub(NumberUtil.toDouble(payToAmount), NumberUtil.toDouble(discountAmount)) != 0) {
                    ToastUtil.show("付款金额不能为0！");
                    return;
                }
                if (TextUtils.isEmpty(shopId)) {
                    ToastUtil.show("请选择门店！");
                    return;
                }
                // A single account must be chosen unless multi-account entries are in use.
                if (TextUtils.isEmpty(accountId) && !isMultipleAccount) {
                    ToastUtil.show("请选择结算账户！");
                    return;
                }
                saveSupplierLogPay(isBillPay ? "1" : "2");
                break;
            case R.id.btn_all_pay:
                // Copies the shown payable amount, which is already net of discount, into the
                // amount field.
                etAmount.setText(tvPayableAmount.getText());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
