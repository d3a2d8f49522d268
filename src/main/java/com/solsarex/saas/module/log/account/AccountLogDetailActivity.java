/*
 * Builds one new account log entry from a form and hands it as JSON to AccountController. The
 * checked radio button sets `state` ("1" to "5"). `state` decides which rows are visible, which
 * picker each row opens, which checks `save` runs and which controller call sends the entry.
 * Picker screens report back through onActivityResult, which writes ids into the shared
 * `detail_post` and display names into the rows; `save` then copies the typed values in and
 * serializes that object. Save results and voucher image uploads come back as EventBus events on
 * the main thread, so registration in onCreate is paired with unregistration in onDestroy.
 */
package com.solsarex.saas.module.log.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.account.AccountlLogDetail;
import com.solsarex.saas.event.account.Amout;
import com.solsarex.saas.module.basic.account.AccountListSelectActivity;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.batch.BatchBuySelectActivity;
import com.solsarex.saas.module.basic.container.ContainerSelectActivity_2;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountLogDetailActivity extends BaseActivity
{

    /**
     * Toolbar button from the common layout. initView gives it a new label, removes its drawables
     * and uses it to open PaymentListActivity with request code 16.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Amount input. Its accepted characters change with `state`, it allows a minus sign only for
     * income and expense, and it is disabled while a multi-account total fills it.
     */
    @BindView(R.id.et_amount)
    EditTextItem et_amount;
    /**
     * Payment type row. The picker behind it (request 11) gets TYPE 1 for income and TYPE 2 for
     * every other state.
     */
    @BindView(R.id.ti_payment_type)
    TextItem ti_payment_type;

    /**
     * Horizontal scroller around the type radio buttons; the check listener scrolls it to bring
     * the checked button toward the middle.
     */
    @BindView(com.dralelin.common.R.id.scrollview)
    HorizontalScrollView scrollview;

    @BindView(R.id.ti_date)
    TextItem ti_date;

    /**
     * Account row. It shows either the single account's name or a fixed multi-account label, and
     * it is the row save checks for "account chosen".
     */
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.et_note)
    EditTextItem et_note;


    /**
     * Shop row, visible for income and expense only; save requires it for those two states.
     */
    @BindView(R.id.ti_shop)
    TextItem ti_shop;

    /**
     * Owner row, shown for states 4 and 5, whose save requires an owner id.
     */
    @BindView(R.id.ti_owner)
    TextItem ti_owner;

    /**
     * Batch row, shown for states 3 to 5; it opens a different picker for state 3 than for states
     * 4 and 5.
     */
    @BindView(R.id.ti_batch)
    TextItem ti_batch;
    /**
     * Paid or unpaid row for states 3 to 5. It drives `expendStatus`.
     */
    @BindView(R.id.ti_expend_status)
    TextItem tiExpendStatus;

    /**
     * Plain save; after success the activity finishes, or moves to the payment list when the entry
     * is unpaid.
     */
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * Save and continue; after success the form is reset for another entry of the same type
     * instead of finishing.
     */
    @BindView(R.id.tv_save_again)
    TextView tv_save_again;

    /**
     * Counterpart row for income and expense, filled from the picker with request code 50.
     */
    @BindView(R.id.ti_deal_user)
    TextItem ti_deal_user;

    @BindView(R.id.rb_account_log_get)
    RadioButton rb_account_log_get;

    @BindView(R.id.rb_account_log_pay)
    RadioButton rb_account_log_pay;

    @BindView(R.id.rb_account_log_other)
    RadioButton rb_account_log_other;

    @BindView(R.id.rb_agent_fee)
    RadioButton rb_agent_fee;

    @BindView(R.id.rg_account_log)
    RadioGroup rg_account_log;

    /**
     * Request body shared by the pickers, `save` and the save helpers. It is replaced with a fresh
     * object when switching to states 4 or 5 and after a save-and-continue, so ids stored earlier
     * are lost at those points.
     */
    private AccountlLogDetail detail_post;
    /**
     * Tells onEventMainThread what to do after a successful save: 0 finish, 1 reset and stay, 3
     * draft (open the payment list).
     */
    private int saveType = 0;

    private AccountController accountController;
    private CommonController commonController;


    /**
     * While false, tapping the shop row shows a toast instead of the picker; clear() sets it back
     * to true.
     */
    Boolean shopClickEnable = true;

    /**
     * Set from the intent in initView and then by the radio listener. Besides the three listed
     * values, "4" is the other-income button and "5" is the agent-fee button.
     */
    private String state = "1";//1 收入 2 支出 3 采购付款。
    /**
     * Becomes "1" when the account picker returns a multi-account choice. It is sent as
     * more_account_flag, and states 3 to 5 refuse to save while it is "1".
     */
    private String is_more = "0";  //是否多账户结算标志  用于判断其值

    /**
     * Per-account amounts from the multi-account picker. They are summed into the amount box,
     * filtered into `choose` at save time and passed back to the income account picker.
     */
    private List<Account> list = new ArrayList<>();

    /**
     * "1" paid, "0" unpaid; sent as is_pay. While "0", states 3 to 5 may save without an account,
     * and a successful save opens the payment list.
     */
    private String expendStatus = "1";

    /**
     * Draft save, visible for income and expense only; it calls save with mode "3".
     */
    @BindView(R.id.btn_draft)
    AppCompatButton btnDraft;

    /**
     * Voucher image section. It is shown only for income and expense, the only states whose save
     * sends voucher_image.
     */
    @BindView(R.id.ll_img)
    LinearLayout llImg;

    private SupplierLogUploadImageAdapter uploadImageAdapter;

    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;

    /**
     * 相机拍照保存的文件
     */
    private File cameraSavePath;
    /**
     * Camera output URI set by goCamera. Below API 24 onActivityResult reads the photo path back
     * from it.
     */
    private Uri uri;

    @BindView(R.id.view_one)
    View viewOne;

    /**
     * 上传成功的图片列表的数据源
     */
    private List<UploadImageEntity> uploadImageList = new ArrayList<>();


    @Override
    public int getLayoutResource()
    {
        return R.layout.activity_account_log_detail;
    }

    /**
     * Registration must come before any save or upload can post an event. The isRegistered check
     * keeps a recreated or repeated path from calling register twice on the default bus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // initView runs before iniUploadImage. Its rg_account_log.check call already triggers
        // clear(), while uploadImageAdapter is still null.
        initView();
        iniUploadImage();
    }

    private void initView()
    {
        // The toolbar action is relabelled and stripped of its icon so it acts as a text link to
        // the payment list.
        toolbar_save.setText("挂账");
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        toolbar_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AccountLogDetailActivity.this, PaymentListActivity.class);
                intent.putExtra("intent_type", "1");
                // Result code 16 only forwards success (setResult(1)) to this screen's caller in
                // onActivityResult.
                startActivityForResult(intent, 16);
            }
        });

        ti_date.setContent(TimeUtil.getDate());

        // Default body for income with today's date. The check() call further down may replace or
        // retype it through the radio listener.
        detail_post = new AccountlLogDetail();
        detail_post.setType("1");
        detail_post.setTdate(TimeUtil.getDate());
        accountController = new AccountController(mContext);
        commonController = new CommonController(mContext);

        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_amount.getEditText().setFilters(filters);

        // Notes are capped at 100 characters, and EmojiInputFilter is applied as well.
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), new EmojiInputFilter()});

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Half the display width, used as the scroll offset. For example, on a 1080px screen
        // screenW is 540.
        final int screenW = display.getWidth() / 2;

        // The agent-fee button appears only when SystemSetting allows it. The first button's start
        // margin and the other-income button's background are adjusted to match.
        rb_agent_fee.setVisibility(SystemSetting.isOpenAgentFee() ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (rb_agent_fee.getVisibility() == View.GONE)
        {
            layoutParams.setMarginStart(0);
            rb_account_log_other.setBackgroundResource(R.drawable.sel_check_account_log_r);
        }
        else
        {
            layoutParams.setMarginStart(SizeUtils.dp2px(24));
            rb_account_log_other.setBackgroundResource(R.drawable.sel_check_account_log_c);
        }
        rb_account_log_get.setLayoutParams(layoutParams);
        rg_account_log.setOnCheckedChangeListener((group, checkedId) ->
        {
            // Scrolls by the checked button's left edge minus half the screen. With scrollX 0, a
            // button at left 900 and screenW 540, it scrolls by 360, leaving the button's left
            // edge at the middle.
            int currentX = scrollview.getScrollX();
            RadioButton button = group.findViewById(checkedId);
            int checkedX = button.getLeft() - currentX;
            scrollview.smoothScrollBy(checkedX - screenW, 0);
            // Each branch sets `state` and the body's type, relabels the amount and type rows,
            // sets row visibility, and ends with clear() so nothing typed for the previous type
            // survives.
            switch (checkedId)
            {
                // Income: type "1"; the amount accepts digits, '.' and '-'. Shop, counterpart and
                // voucher images are offered.
                case R.id.rb_account_log_get://收入
                    state = "1";
                    detail_post.setType("1");
                    et_amount.setLabel("收入金额");
                    et_amount.setContent(null);
                    et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789-."));
                    ti_payment_type.setLabel("收入类型");
                    ti_payment_type.setVisibility(View.VISIBLE);
                    ti_account.setVisibility(View.VISIBLE);
                    ti_deal_user.setVisibility(View.VISIBLE);
                    ti_shop.setVisibility(View.VISIBLE);
                    ti_owner.setVisibility(View.GONE);
                    ti_batch.setVisibility(View.GONE);
                    tiExpendStatus.setVisibility(View.GONE);

                    llImg.setVisibility(View.VISIBLE);
                    rcyImage.setVisibility(View.VISIBLE);
                    btnDraft.setVisibility(View.VISIBLE);
                    viewOne.setVisibility(View.VISIBLE);
                    clear();
                    break;
                // Expense: same layout as income but with type "2" and expense labels.
                case R.id.rb_account_log_pay://支出
                    state = "2";
                    detail_post.setType("2");
                    et_amount.setLabel("支出金额");
                    et_amount.setContent(null);
                    et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789-."));
                    ti_payment_type.setLabel("支出类型");
                    ti_payment_type.setVisibility(View.VISIBLE);
                    ti_account.setVisibility(View.VISIBLE);
                    ti_deal_user.setVisibility(View.VISIBLE);
                    ti_shop.setVisibility(View.VISIBLE);
                    ti_owner.setVisibility(View.GONE);
                    ti_batch.setVisibility(View.GONE);
                    tiExpendStatus.setVisibility(View.GONE);

                    llImg.setVisibility(View.VISIBLE);
                    rcyImage.setVisibility(View.VISIBLE);
                    btnDraft.setVisibility(View.VISIBLE);
                    viewOne.setVisibility(View.VISIBLE);
                    clear();
                    break;
                // Purchase payment: type "2" with no minus sign allowed. Batch and paid status
                // replace shop and counterpart, and images and drafts are hidden.
                case R.id.rb_account_log_pay_buy://采购付款
                    state = "3";
                    detail_post.setType("2");
                    et_amount.setLabel("支出金额");
                    et_amount.setContent(null);
                    et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
                    ti_payment_type.setLabel("支出类型");
                    ti_payment_type.setVisibility(View.VISIBLE);
                    ti_account.setVisibility(View.VISIBLE);
                    ti_deal_user.setVisibility(View.GONE);
                    ti_shop.setVisibility(View.GONE);
                    ti_owner.setVisibility(View.GONE);
                    ti_batch.setVisibility(View.VISIBLE);
                    tiExpendStatus.setVisibility(View.VISIBLE);

                    llImg.setVisibility(View.GONE);
                    rcyImage.setVisibility(View.GONE);
                    btnDraft.setVisibility(View.GONE);
                    viewOne.setVisibility(View.GONE);
                    clear();
                    break;
                // Other income (state 4): starts from a new body with a null type. It adds the
                // owner row to the purchase-payment layout.
                case R.id.rb_account_log_other: //其他收入
                    detail_post = new AccountlLogDetail();
                    state = "4";
                    detail_post.setType(null);
                    et_amount.setLabel("支出金额");
                    et_amount.setContent(null);
                    et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
                    ti_payment_type.setLabel("支出类型");
                    ti_payment_type.setVisibility(View.VISIBLE);
                    ti_account.setVisibility(View.VISIBLE);
                    ti_deal_user.setVisibility(View.GONE);
                    ti_shop.setVisibility(View.GONE);
                    ti_owner.setVisibility(View.VISIBLE);
                    ti_batch.setVisibility(View.VISIBLE);
                    tiExpendStatus.setVisibility(View.VISIBLE);

                    llImg.setVisibility(View.GONE);
                    rcyImage.setVisibility(View.GONE);
                    btnDraft.setVisibility(View.GONE);
                    viewOne.setVisibility(View.GONE);
                    clear();
                    break;
                // Agent fee (state 5): same form as state 4; only the controller call in
                // saveAccountOther differs.
                case R.id.rb_agent_fee: //代销服务费
                    detail_post = new AccountlLogDetail();
                    state = "5";
                    detail_post.setType(null);
                    et_amount.setLabel("支出金额");
                    et_amount.setContent(null);
                    et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
                    ti_payment_type.setLabel("支出类型");
                    ti_payment_type.setVisibility(View.VISIBLE);
                    ti_account.setVisibility(View.VISIBLE);
                    ti_deal_user.setVisibility(View.GONE);
                    ti_shop.setVisibility(View.GONE);
                    ti_owner.setVisibility(View.VISIBLE);
                    ti_batch.setVisibility(View.VISIBLE);
                    tiExpendStatus.setVisibility(View.VISIBLE);

                    llImg.setVisibility(View.GONE);
                    rcyImage.setVisibility(View.GONE);
                    btnDraft.setVisibility(View.GONE);
                    viewOne.setVisibility(View.GONE);
                    clear();
                    break;
            }
        });
        
        // Initial type comes from the "state" extra, defaulting to income when missing or empty.
        // Checking the matching button runs the listener above.
        state = getIntent().getStringExtra("state");
        if (TextUtils.isEmpty(state))
        {
            state = "1";
        }
        if ("1".equals(state))
        {
            rg_account_log.check(R.id.rb_account_log_get);
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789-."));
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789-."));
            llImg.setVisibility(View.VISIBLE);
            rcyImage.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(state)) //支出
        {
            rg_account_log.check(R.id.rb_account_log_pay);
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
            llImg.setVisibility(View.VISIBLE);
            rcyImage.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(state)) //采购付款
        {
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
            rg_account_log.check(R.id.rb_account_log_pay_buy);
        }
        else if ("4".equals(state)) //其他收入
        {
            // Owner, container, agent-sell and shop values are read only after check(). The
            // listener replaces detail_post and clears the rows, so setting them earlier would be
            // wiped.
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
            try
            {
                rg_account_log.check(R.id.rb_account_log_other);
                String ownerId = getIntent().getStringExtra("owner_id");
                String owner_name = getIntent().getStringExtra("owner_name");
                detail_post.setOwner_id(ownerId);
                ti_owner.setContent(owner_name);
                String container_no = getIntent().getStringExtra("container_no");
                String agent_sell_id = getIntent().getStringExtra("agent_sell_id");
                String shop_id = getIntent().getStringExtra("shop_id");
                detail_post.setContainer_no(container_no);
                detail_post.setAgent_sell_id(agent_sell_id);
                ti_batch.setContent(container_no);
                detail_post.setShop_id(shop_id);
            } catch (Exception e)
            {
                // Any exception while reading these extras is only logged, leaving the form in
                // whatever state it reached.
                LogUtils.d(e.toString());
            }
        }
        else if ("5".equals(state))
        {
            et_amount.setKeyListener( DigitsKeyListener.getInstance("0123456789."));
            rg_account_log.check(R.id.rb_agent_fee);
        }

        // Owner picker, request 33; its result sets owner_id and the owner row.
        ti_owner.setOnClickListener(view -> startActivityForResult(new Intent(mContext, OwnerSelectActivity.class), 33));
        ti_batch.setOnClickListener(view ->
        {
            // State 3 picks a purchase batch (request 44), which also supplies a shop id. States 4
            // and 5 pick a container for the current owner (request 58). Other states do nothing
            // on tap.
            if (state.equals("3"))
            {
                Intent intent = new Intent(mContext, BatchBuySelectActivity.class);
                intent.putExtra("intent_boolean_value", true);
                startActivityForResult(intent, 44);
            }
            else if (state.equals("4") || state.equals("5"))
            {
                Intent intent = new Intent(mContext, ContainerSelectActivity_2.class);
                intent.putExtra("OWNER_ID", detail_post.getOwner_id());
                intent.putExtra("isFilterBatch", true);
                startActivityForResult(intent, 58);
            }

        });

        ti_payment_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
                if (state.equals("1"))
                {
                    intent.putExtra("TYPE", 1);
                }
                else
                {
                    intent.putExtra("TYPE", 2);
                }
                // isShowAll false is passed so the picker does not list its all option.
                intent.putExtra("isShowAll", false);
                startActivityForResult(intent, 11);
            }
        });

        ti_account.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Maps `state` to 0–4; an unknown state gives -1, and no picker opens.
                int type = -1;
                switch (state)
                {
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "4":
                        type = 3;
                        break;
                    case "5":
                        type = 4;
                        break;
                }
                switch (type)
                {
                    // Income passes the current multi-account flag and list along with the shop
                    // id. All three branches share request 49 and one result branch.
                    case 0://收入
                        Intent intent_account = new Intent(mContext, AccountListSelectActivity.class);
                        intent_account.putExtra("shop_id", detail_post.getShop_id());
                        intent_account.putExtra("IS_MORE", is_more);  //是否多账户结算
                        intent_account.putExtra("LIST", (Serializable) list);  //多账户结算数据源
                        startActivityForResult(intent_account, 49);

                        break;
                    case 1://支出
                        Intent account_select = new Intent(mContext, AccountListSelectActivity.class);
                        account_select.putExtra("shop_id", detail_post.getShop_id());
                        startActivityForResult(account_select, 49);
                        break;
                    // States 3 to 5 use AccountSelectActivity rather than the list picker, still
                    // filtered by the body's shop id.
                    case 3:
                    case 4:
                    case 2:
                        Intent intent_select = new Intent(mContext, AccountSelectActivity.class);
                        intent_select.putExtra("shop_id", detail_post.getShop_id());
                        startActivityForResult(intent_select, 49);
                        break;
                }
            }
        });

        tiExpendStatus.setOnClickListener(view ->
        {
            List<String> data = new ArrayList<>();
            data.add("已支出");
            data.add("未支出");
            SelectDialog dialog = SelectDialog.newInstance(data);
            dialog.setOnClickListener(new SelectDialog.OnClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Position 0 stores "1" (paid) and position 1 stores "0" (unpaid). save and
                    // onEventMainThread compare against these values.
                    switch (position)
                    {
                        case 0:
                            expendStatus = "1";
                            tiExpendStatus.setContent("已支出");
                            break;
                        case 1:
                            expendStatus = "0";
                            tiExpendStatus.setContent("未支出");
                            break;
                    }
                }
            });
            dialog.show(getFragmentManager(), "batch");
        });

        ti_deal_user.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent_payer = new Intent(mContext, PayObjectSelectActivity.class);
                startActivityForResult(intent_payer, 50);
            }
        });

        ti_shop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When the flag is false the picker is not opened, and the shop keeps its current
                // value.
                if (shopClickEnable)
                {
                    Intent intent_shop = new Intent(mContext, ShopSelectActivity.class);
                    intent_shop.putExtra("isFilterShop", true);
                    startActivityForResult(intent_shop, 4);
                }
                else
                {
                    ToastUtil.show("该账户已关联门店，不能切换！");
                }

            }
        });

        ti_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens on the row's current date. Only the row text changes here; the
                // save helpers copy it into tdate.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
                    {
                        ti_date.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_date.getContent());
            }
        });
        
        btnDraft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Draft: saveType 3 makes the success handler open the payment list, and mode "3"
                // is stored as the body's state.
                saveType = 3;
                save("3");
            }
        });


        tv_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveType = 0;
                // saveType 0 and 1 both send mode "0"; they differ only in what happens after the
                // save succeeds.
                save("0");
            }
        });

        tv_save_again.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveType = 1;
                save("0");
            }
        });
    }

    /**
     * 初始化RecyclerView的相关属性------上传相关凭证
     */
    private void iniUploadImage()
    {
        // Three-column grid inside the outer scroll. Nested scrolling is off so the outer page
        // does the scrolling.
        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        rcyImage.setHasFixedSize(true);
        rcyImage.setNestedScrollingEnabled(false);


        uploadImageAdapter = new SupplierLogUploadImageAdapter(uploadImageList);
        rcyImage.setAdapter(uploadImageAdapter);
        // Child clicks come from the add tile and the delete icon; both are routed to the listener
        // below.
        uploadImageAdapter.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete);
        uploadImageAdapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            if (view.getId() == R.id.iv_add_image)
            {
                // At most three vouchers. The limit is checked before the permission prompt, so no
                // picker opens once three are present.
                if (uploadImageList.size() >= 3)
                {
                    ToastUtil.show("上传图片不能多于3张");
                    return;
                }
                showPermissionDialog();
            }
            else if (view.getId() == R.id.iv_delete)
            {
                // Removing here only drops the image from what will be sent; nothing is deleted
                // remotely in this code.
                uploadImageList.remove(position);
                uploadImageAdapter.notifyDataSetChanged();
            }
        });

        uploadImageAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            UploadImageEntity item = (UploadImageEntity) adapter.getItem(position);
            // Items without a URL are ignored. Otherwise the whole list and the tapped index go to
            // the preview.
            if (item == null || TextUtils.isEmpty(item.getUrl()))
            {
                return;
            }
            Intent intent = new Intent(this, PhotoPreActivity.class);
            // The whole list goes to the preview with the tapped position; PhotoPreActivity reads
            // it back as a Serializable list.
            intent.putExtra("image_list", (Serializable) uploadImageList);
            intent.putExtra("image_position", position);
            startActivity(intent);
        });

    }

    /**
     * Runs the checks for the current state in order and stops at the first failing one with a
     * toast. A valid form reaches one of three senders. `modes` is used only on the income and
     * expense path.
     */
    private void save(String modes)
    {
        int type;
        switch (state)
        {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            default:
                type = -1;
        }
        switch (type)
        {
            case 0:
                // Income needs an amount, a payment type id, an account row and a shop row. The
                // account row counts as set for both single and multi-account choices.
                if (TextUtils.isEmpty(et_amount.getContent()))
                {
                    ToastUtil.show("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getPayment_type()))
                {
                    ToastUtil.show("请输入账目类型");
                    return;
                }
                if (TextUtils.isEmpty(ti_account.getContent()))
                {
                    ToastUtil.show("请选择结算账户");
                    return;
                }
                if (TextUtils.isEmpty(ti_shop.getContent()))
                {
                    ToastUtil.show("请选择门店");
                    return;
                }

                saveAccountLogDetail(modes);
                break;
            case 2:
                if (TextUtils.isEmpty(et_amount.getContent()))
                {
                    ToastUtil.show("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getPayment_type()))
                {
                    ToastUtil.show("请输入账目类型");
                    return;
                }
                // The account may be empty only when the entry is marked unpaid ("0"). The batch
                // number comes from the state-3 batch picker.
                if (TextUtils.isEmpty(ti_account.getContent()) && expendStatus.equals("1"))
                {
                    ToastUtil.show("请选择结算账户");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getBatch_number()))
                {
                    ToastUtil.show("请选择关联批次号");
                    return;
                }
                // Multi-account settlement is rejected for purchase payments, even after the other
                // checks pass.
                if (is_more.equals("1"))
                {
                    ToastUtil.show("采购支出不支持多账户结算！");
                    return;
                }
                saveAccountBuyLogDetail();
                break;
            case 1:
                if (TextUtils.isEmpty(et_amount.getContent()))
                {
                    ToastUtil.show("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getPayment_type()))
                {
                    ToastUtil.show("请输入账目类型");
                    return;
                }
                if (TextUtils.isEmpty(ti_account.getContent()))
                {
                    ToastUtil.show("请选择结算账户");
                    return;
                }
                if (TextUtils.isEmpty(ti_shop.getContent()))
                {
                    ToastUtil.show("请选择门店");
                    return;
                }
                saveAccountLogDetail(modes);
                break;
            // States 4 and 5 share the state-3 rules but need an owner and a container number
            // instead of a batch number.
            case 3:
            case 4:
                if (TextUtils.isEmpty(et_amount.getContent()))
                {
                    ToastUtil.show("请输入金额");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getPayment_type()))
                {
                    ToastUtil.show("请输入账目类型");
                    return;
                }
                if (TextUtils.isEmpty(ti_account.getContent()) && expendStatus.equals("1"))
                {
                    ToastUtil.show("请选择结算账户");
                    return;
                }
                if (TextUtils.isEmpty(detail_post.getOwner_id()))
                {
                    ToastUtil.show("请选择关联货主");
                    return;
                }

                if (TextUtils.isEmpty(detail_post.getContainer_no()))
                {
                    ToastUtil.show("请选择关联批次号");
                    return;
                }
                if (is_more.equals("1"))
                {
                    ToastUtil.show("采购支出不支持多账户结算！");
                    return;
                }
                saveAccountOther();
        }
    }

    /**
     * Copies amount, note and date from the form into the body, clears batch_number and attaches
     * per-account amounts when multi-account is set. The agent-fee state goes to
     * saveAccountAgentFeeLog and all others to saveAccountOtherLogDetail.
     */
    private void saveAccountOther()
    {
        detail_post.setAmount(et_amount.getContent());
        detail_post.setNote(et_note.getContent());
        detail_post.setTdate(ti_date.getContent());
        detail_post.setBatch_number(null);
        if (detail_post.getMore_account_flag() == 1)
        {
            List<Amout> listData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
            {
                // Only accounts with a positive amount are sent. For amounts "100", "" and "0",
                // only the first becomes an Amout entry.
                if (!TextUtils.isEmpty(list.get(i).getAmount()) && NumberUtil.stringToDouble(list.get(i).getAmount()) > 0)
                {
                    listData.add(new Amout(list.get(i).getAccount_id(), list.get(i).getAmount()));
                }
            }
            detail_post.setChoose(listData);
        }
        // is_pay carries the paid or unpaid choice; save already allowed an empty account only for
        // unpaid.
        detail_post.setIs_pay(expendStatus);
        Gson gson = new Gson();
        if ("5".equals(state))
        {
            accountController.saveAccountAgentFeeLog(gson.toJson(detail_post));
        }
        else
        {
            accountController.saveAccountOtherLogDetail(gson.toJson(detail_post));
        }
    }

    /**
     * Purchase-payment sender. shop_id is set to null before serialization, so the shop that came
     * with the chosen batch is not sent.
     */
    private void saveAccountBuyLogDetail()
    {
        detail_post.setAmount(et_amount.getContent());
        detail_post.setNote(et_note.getContent());
        detail_post.setTdate(ti_date.getContent());
        detail_post.setShop_id(null);
        if (detail_post.getMore_account_flag() == 1)
        {
            List<Amout> listData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
            {
                if (!TextUtils.isEmpty(list.get(i).getAmount()) && NumberUtil.stringToDouble(list.get(i).getAmount()) > 0)
                {
                    listData.add(new Amout(list.get(i).getAccount_id(), list.get(i).getAmount()));
                }
            }
            detail_post.setChoose(listData);
        }
        detail_post.setIs_pay(expendStatus);
        Gson gson = new Gson();
        accountController.saveAccountBuyLogDetail(gson.toJson(detail_post));
    }

    /**
     * Income and expense sender. `modes` ("0" save, "3" draft) becomes the body's state, and only
     * this path sends voucher images.
     */
    private void saveAccountLogDetail(String modes)
    {
        detail_post.setAmount(et_amount.getContent());
        detail_post.setState(modes);
        detail_post.setNote(et_note.getContent());
        detail_post.setTdate(ti_date.getContent());
        if (detail_post.getMore_account_flag() == 1)
        {
            List<Amout> listData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
            {
                if (!TextUtils.isEmpty(list.get(i).getAmount()) && NumberUtil.stringToDouble(list.get(i).getAmount()) > 0)
                {
                    listData.add(new Amout(list.get(i).getAccount_id(), list.get(i).getAmount()));
                }
            }
            detail_post.setChoose(listData);
        }
        // Only images that have a server filename are sent. With none, voucher_image is cleared
        // to null rather than sent as an empty list.
        List<UploadImageEntity> voucherImageList = new ArrayList<>();
        voucherImageList.clear();

        for (UploadImageEntity item : uploadImageList)
        {
            if (!TextUtils.isEmpty(item.getFilename()))
            {
                voucherImageList.add(item);
            }
        }
        // Only uploaded images (those with a server filename) are kept. With none left,
        // voucher_image is set to null rather than an empty list.
        detail_post.setVoucher_image(voucherImageList.isEmpty() ? null : voucherImageList);

        Gson gson = new Gson();
        // The result comes back as a CommonResultEvent of type account_log_save, handled in
        // onEventMainThread.
        accountController.saveAccountLogDetail(gson.toJson(detail_post));
    }


    /**
     * Resets every row, the multi-account state, the paid status and the voucher list. In the
     * body, only account, shop and agent-sell ids are nulled; other ids remain until detail_post
     * itself is replaced.
     */
    private void clear()
    {
        et_amount.setEnabled(true);
        et_amount.setContent("");
        ti_payment_type.setContent("");
        ti_shop.setContent("");

        ti_owner.setContent("");
        ti_batch.setContent("");

        ti_account.setContent("");
        ti_deal_user.setContent("");
        et_note.setContent("");
        ti_date.setContent(TimeUtil.getDate());
        // The date resets to today both in the row and in the body.
        detail_post.setTdate(TimeUtil.getDate());

        is_more = "0";
        list.clear();
        shopClickEnable = true;
        detail_post.setAccount_id(null);
        detail_post.setShop_id(null);
        detail_post.setAgent_sell_id(null);
        expendStatus = "1";
        tiExpendStatus.setContent("已支出");

        uploadImageList.clear();
        // The null check is needed because the first clear() runs from initView before
        // iniUploadImage creates the adapter.
        if (uploadImageAdapter != null)
        {
            uploadImageAdapter.notifyDataSetChanged();
        }

    }


    /**
     * EventBus delivers on the main thread by this method name. Any of the four save result types
     * counts as success and goes through the same steps.
     */
    public void onEventMainThread(CommonResultEvent event)
    {
        switch (event.getType())
        {
            case R.string.account_other_log_save:
            case R.string.account_buy_log_save:
            case R.string.account_log_save:
            case R.string.account_agent_fee_log_save:


                // Result code 1 is the success signal this screen also expects from its own
                // pickers in onActivityResult.
                setResult(1);
                ToastUtil.show("保存成功");
                if (saveType == 1)
                {
                    // Save-and-continue: a fresh body is given the type for the checked button
                    // (null for other and agent fee). clear() then empties the form for the next
                    // entry.
                    detail_post = new AccountlLogDetail();
                    switch (rg_account_log.getCheckedRadioButtonId())
                    {
                        case R.id.rb_account_log_get:
                            detail_post.setType("1");
                            break;
                        case R.id.rb_account_log_pay:
                        case R.id.rb_account_log_pay_buy:
                            detail_post.setType("2");
                            break;
                        case R.id.rb_account_log_other:
                        case R.id.rb_agent_fee:
                            detail_post.setType(null);
                            break;
                    }
                    detail_post.setTdate(TimeUtil.getDate());
                    clear();
                }
                else if (saveType == 3 || (expendStatus.equals("0")
                        && (rg_account_log.getCheckedRadioButtonId() == R.id.rb_account_log_pay_buy
                        || rg_account_log.getCheckedRadioButtonId() == R.id.rb_account_log_other
                        || rg_account_log.getCheckedRadioButtonId() == R.id.rb_agent_fee)))
                {
                    // A draft, or an unpaid entry of states 3 to 5, opens the payment list with
                    // the current state as intent_type before this screen closes.
                    Intent intent = new Intent(this, PaymentListActivity.class);
                    intent.putExtra("intent_type", state);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    finish();
                }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Camera (22) and album (23) results are handled before the resultCode filter below. Those
        // system screens report RESULT_OK (-1), while the app's pickers report 1.
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照
        if (requestCode == 22)
        {
            String imagePath;
            // From API 24 the camera wrote to a content URI, so the known file path is used
            // instead. Below that, `uri` is a file URI whose encoded path is the file path.
            if (Build.VERSION.SDK_INT >= 24)
            {
                imagePath = String.valueOf(cameraSavePath);
            }
            else
            {
                imagePath = uri.getEncodedPath();
            }
            // The photo is compressed before upload. A null or empty result stops here, and the
            // upload reply arrives as an ImageUpdateEvent.
            File file = PhotoFromPhotoAlbum.compressImage(imagePath);
            if (file == null || TextUtils.isEmpty(file.getPath()))
            {
                return;
            }
            commonController.updatePayImage(file.getPath());
        }
        // 从相册选择
        else if (requestCode == 23 && data != null)
        {
            // The album result's URI is resolved to a file path, then compressed and uploaded the
            // same way as a camera photo.
            Uri resultUri = data.getData();
            String path = PhotoFromPhotoAlbum.getRealPathFromUri(this, resultUri);
            File file = PhotoFromPhotoAlbum.compressImage(path);
            if (file == null || TextUtils.isEmpty(file.getPath()))
            {
                return;
            }
            commonController.updatePayImage(file.getPath());
        }


        // Every result below expects code 1 and non-null data from the picker screens.
        if (resultCode != 1)
        {
            return;
        }
        switch (requestCode)
        {
            case 4:
                // Only an actual shop change clears the chosen account, its id and the
                // multi-account list, and re-enables the amount. An account picked for the old
                // shop is therefore not kept.
                if (!data.getStringExtra("SHOP_ID").equals(detail_post.getShop_id()))
                {
                    detail_post.setShop_id(data.getStringExtra("SHOP_ID"));
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                    et_amount.setEnabled(true);
                    ti_account.setContent("");
                    detail_post.setAccount_id(null);
                    list.clear();
                }
                break;
            case 11: // 收入类型
                detail_post.setPayment_type(data.getStringExtra("PAYMENT_TYPE_ID"));
                ti_payment_type.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
                break;
            case 16: //挂账
                setResult(1);
                break;
            case 33:
                detail_post.setOwner_id(data.getStringExtra("Id"));
                ti_owner.setContent(data.getStringExtra("Name"));
                break;
            case 44: //采购付款挂选批次号
                // The batch supplies both the batch number used by save and a shop id for the
                // body.
                Batch batch = (Batch) data.getSerializableExtra("BATCH");
                detail_post.setBatch_number(batch.getBatch_number());
                detail_post.setShop_id(batch.getShop_id());
                ti_batch.setContent(batch.getBatch_number());

                break;
            case 49:
                // A missing IS_MORE counts as "0". The value is also stored as more_account_flag,
                // and the save helpers read that flag to decide whether to send `choose`.
                is_more = data.getStringExtra("IS_MORE");
                if (TextUtils.isEmpty(is_more))
                {
                    is_more = "0";
                }
                detail_post.setMore_account_flag(Integer.valueOf(is_more));
                if (is_more.equals("1")) //多账户结算
                {
                    ti_account.setContent("多账户");
                    list = (List<Account>) data.getSerializableExtra("LIST");
                    // Only positive per-account amounts are summed. For "50.5", "30" and "", the
                    // total is 80.5; it is written through numberDeal2 and the box is locked.
                    Double amount = 0.0;
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (!TextUtils.isEmpty(list.get(i).getAmount()) && NumberUtil.stringToDouble(list.get(i).getAmount()) > 0)
                        {
                            amount = amount + NumberUtil.stringToDouble(list.get(i).getAmount());
                        }
                    }
                    et_amount.setEnabled(false);
                    et_amount.setContent(NumberUtil.numberDeal2(amount + ""));


                }
                else //正常结算单账户
                {
                    // Single account: stores its id and name. If the account has a shop id that is
                    // neither empty nor "0", that shop fills the shop row and the body.
                    Account account = (Account) data.getSerializableExtra("ACCOUNT");
                    detail_post.setAccount_id(account.getAccount_id());
                    ti_account.setContent(account.getName());
                    et_amount.setEnabled(true);

                    if (!TextUtils.isEmpty(account.getShop_id()) && !account.getShop_id().equals("0"))
                    {
                        ti_shop.setContent(account.getShop_name());
                        detail_post.setShop_id(account.getShop_id());
                    }
                }
                break;
            case 50:  //往来对象
                // Counterpart id, type and name come back together from PayObjectSelectActivity.
                detail_post.setDeal_user_id(data.getStringExtra("ID"));
                detail_post.setDeal_user_type(data.getStringExtra("TYPE"));
                ti_deal_user.setContent(data.getStringExtra("NAME"));
                break;
            case 58://选择批次号（支出类型为其他收入的）
                // The container number returned as ID fills both the body and the batch row,
                // together with the agent-sell id and shop id from the same pick.
                detail_post.setContainer_no(data.getStringExtra("ID"));
                detail_post.setAgent_sell_id(data.getStringExtra("AGENT_SELL_ID"));
                ti_batch.setContent(data.getStringExtra("ID"));
                detail_post.setShop_id(data.getStringExtra("SHOP_ID"));
                break;
        }

    }


    private void showPermissionDialog()
    {
        // A stored agreement flag skips the explanation dialog. Otherwise the dialog must return 2
        // before permissions are requested.
        if (SpUtils.getBoolean("sp_is_album_permission_agree"))
        {
            //true 代表之前授权已通过
            judgePermission();
            return;
        }

        PermissionConfirmDialog dialog = PermissionConfirmDialog.Companion
                .newInstance(getResources().getString(R.string.permission_album_description));
        dialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener()
        {
            @Override
            public void onConfirm(int which)
            {
                if (which == 2)
                {
                    judgePermission();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "permission");
    }

    private void judgePermission()
    {
        RxPermissions permissions = new RxPermissions(this);
        // Storage and camera are requested together. RxPermissions emits a single true only when
        // both are granted, and that also stores the agreement flag.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>()
        {
            @Override
            public void accept(Boolean granted) throws Exception
            {
                if (granted)
                {
                    SpUtils.put("sp_is_album_permission_agree", true);
                    List<String> data = new ArrayList<>();
                    data.add("拍照");
                    data.add("本地照片");
                    SelectDialog dialog = SelectDialog.newInstance(data);
                    dialog.setOnClickListener((parent, view, position, id) ->
                    {
                        switch (position)
                        {
                            case 0:
                                // 拍照
                                goCamera();
                                break;
                            case 1: //本地照片
                                // Album pick for any image type, answered through request 23.
                                Intent picture = new Intent(Intent.ACTION_PICK);
                                picture.setType("image/*");
                                startActivityForResult(picture, 23);
                                break;
                        }
                    });
                    dialog.show(getFragmentManager(), "product_edit");
                }
                else
                {
                    ToastUtils.showShort("读取内存卡权限被拒绝");
                }

            }
        });
    }

    /**
     * 拍照
     */
    private void goCamera()
    {
        // Each photo gets a new file in the external cache, named by the current time in
        // milliseconds, so successive photos do not overwrite each other.
        cameraSavePath = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpeg");
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 适配 Android 版本
        if (Build.VERSION.SDK_INT >= 24)
        {
            uri = MyFileProvider.getUriForFile(this, "com.solsarex.saas.fileProvider", cameraSavePath);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            uri = Uri.fromFile(cameraSavePath);
        }
        // The camera writes to this URI. onActivityResult then reads the file through
        // cameraSavePath or uri.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, 22);
    }

    /**
     * 修改图片url的结果
     */
    public void onEventMainThread(ImageUpdateEvent updateEvent)
    {
        // Only code 0 with a non-empty URL adds an image; any other reply just shows a failure
        // toast. The stored filename is what later decides whether the image is sent.
        if (updateEvent.getCode() == 0)
        {
            if (!TextUtils.isEmpty(updateEvent.getData().getUrl()))
            {
                ToastUtils.showShort("上传成功");
                UploadImageEntity item = new UploadImageEntity();
                item.setFilename(updateEvent.getData().getFilename());
                item.setUrl(updateEvent.getData().getUrl());
                uploadImageList.add(item);
                uploadImageAdapter.notifyDataSetChanged();
            }
            else
            {
                ToastUtils.showShort("上传失败");
            }
        }
        else
        {
            ToastUtils.showShort("上传失败");
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs the register in onCreate, so a destroyed activity no longer receives save or
        // upload events.
        EventBus.getDefault().unregister(this);
    }
}
