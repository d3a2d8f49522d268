/*
 * Creates or edits one shop record on a single form. A null or empty "ID" extra starts create
 * mode, which sets default choices and checks for serial numbers; otherwise getShopDetail loads
 * the stored shop and fills every view. The three string fields hasDesk, stockSet and dateSet hold
 * radio-style choices as "0" or "1". Click handlers flip them and redraw their icons, and when
 * hasDesk is "0" the stock option that is not selected is greyed out and disabled. Saving runs
 * buildPrams, which reads the views and those fields, then calls ShopService.saveShop, guarded by
 * mSubmitFlag; deleting goes through a confirm dialog to shopDelete, and both set result 1 and
 * finish.
 */
package com.solsarex.saas.module.basic.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SerialNumberEntity
import com.solsarex.saas.entity.ShopSaveParams
import com.solsarex.saas.event.ShopDetail
import com.solsarex.saas.module.basic.employee.ChargeUserSelectActivity
import com.solsarex.saas.service.ShopService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.AdditionalPromptDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CommonTipDialog
import com.solsarex.saas.view.roundview.RoundTextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer

/**
 * Keeps form state in a few fields and reads everything else straight from the views at save time,
 * so the views themselves are the source of truth for text and switches.
 */
class ShopDetailActivity : ToolbarActivity() {

    /**
     * Read from the "ID" extra in initView; null or empty means create mode, and the same value is
     * sent as shop_id on save and used as the target of getShopDetail and shopDelete.
     */
    private var shopId: String? = null
    /**
     * Set from the loaded detail or from the EMPLOYEE_ID result of the picker, sent as
     * charge_user_id, and passed back to the picker as "selectId" so it can preselect the current
     * user.
     */
    private var chargeUserId: String? = null
    /**
     * "0" selects iv_desk_no, "1" selects iv_desk_has; onCreate sets "0" in create mode, while in
     * edit mode it stays null until getShopDetail succeeds.
     */
    private var hasDesk: String? = null
    /**
     * "0" selects stock option one, "1" selects option two; assigned together with hasDesk in
     * onCreate or getShopDetail.
     */
    private var stockSet: String? = null
    /**
     * "1" selects date option one and hides ll_auto_open_close_shop; "0" selects option two and
     * shows it. setDateSetAttr is the only place that toggles it after load.
     */
    private var dateSet: String? = null
    /**
     * True while a save request is outstanding; saveShop sets it and its onFinish clears it.
     */
    private var mSubmitFlag = false
    private var serialId: String? = null

    /**
     * initView must run before the branch because it is what reads shopId from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_detail)
        initView()
        // Create mode: defaults are hasDesk "0", stockSet "0", dateSet "1", both times "00:00",
        // and no delete button, since there is nothing stored to delete yet.
        if (shopId.isNullOrEmpty()) {
            setToolbarTitle("新增门店")
            hasDesk = "0"
            stockSet = "0"
            // With no desk and stock option one selected, option two is the unselected one, so it
            // is disabled, the same rule the ll_desk_no handler applies.
            findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = false
            findViewById<ImageView>(R.id.iv_desk_no).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_02)
            dateSet = "1"
            findViewById<RoundTextView>(R.id.tv_open_time).text = "00:00"
            findViewById<RoundTextView>(R.id.tv_close_time).text = "00:00"
            findViewById<RoundTextView>(R.id.tv_delete).visibility = View.GONE
            // Only create mode checks serial numbers; an empty list prompts the user before they
            // fill the form.
            getSerialNumberList()
        } else {
            setToolbarTitle("编辑门店")
            findViewById<RoundTextView>(R.id.tv_delete).visibility = View.VISIBLE
            // Edit mode shows delete and fills the form asynchronously, so choices stay unset
            // until the request succeeds.
            getShopDetail()
        }

    }

    /**
     * Reads shopId and wires input limits and click handlers; it makes no network call and does
     * not set any choice field.
     */
    private fun initView() {
        shopId = intent.getStringExtra("ID")
        // Colors the "*" in the shop label with color_ff0000 to mark the field as required.
        SpanUtil.setTextColorSpan(
            findViewById(R.id.tv_shop_label),
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )
        // Name and number reject emoji and stop at 30 characters; the address below allows 100.
        findViewById<EditText>(R.id.et_shop_name).filters = arrayOf(
            EmojiInputFilter(),
            InputFilter.LengthFilter(30)
        )
        findViewById<EditText>(R.id.et_shop_number).filters = arrayOf(
            EmojiInputFilter(),
            InputFilter.LengthFilter(30)
        )
        findViewById<EditText>(R.id.et_address).filters = arrayOf(
            InputFilter.LengthFilter(100),
            EmojiInputFilter()
        )
        // Request code 5 must match the check in onActivityResult, which accepts only that code
        // with result 1.
        findViewById<LinearLayout>(R.id.ll_charge_user).setOnClickListener {
            val intent = Intent(this@ShopDetailActivity, ChargeUserSelectActivity::class.java)
            intent.putExtra("selectId", chargeUserId)
            startActivityForResult(intent, 5)
        }
        // Each label opens CommonTipDialog with its own number under the shared tag
        // "commonTipDialog".
        findViewById<TextView>(R.id.tv_desk_label).setOnClickListener {
            CommonTipDialog.newInstance(13).show(
                supportFragmentManager, "commonTipDialog"
            )
        }
        findViewById<TextView>(R.id.tv_stock_set_label).setOnClickListener {
            CommonTipDialog.newInstance(14).show(
                supportFragmentManager, "commonTipDialog"
            )
        }
        findViewById<TextView>(R.id.tv_date_set_label).setOnClickListener {
            CommonTipDialog.newInstance(15).show(
                supportFragmentManager, "commonTipDialog"
            )
        }
        findViewById<TextView>(R.id.tv_auto_open_close_shop_label).setOnClickListener {
            CommonTipDialog.newInstance(16).show(
                supportFragmentManager, "commonTipDialog"
            )
        }
        findViewById<TextView>(R.id.tv_static_state_label).setOnClickListener {
            CommonTipDialog.newInstance(17).show(
                supportFragmentManager, "commonTipDialog"
            )
        }

        findViewById<RoundTextView>(R.id.tv_delete).setOnClickListener {
            showDeleteDialog()
        }
        // Choosing "no desk" locks the stock choice: the option not currently selected is greyed
        // with ic_button_select_03 and disabled. For example, with stockSet "1" option one is
        // disabled, and option two stays enabled with its selected icon. Returns early when
        // already "0", so icons are not redrawn.
        findViewById<LinearLayout>(R.id.ll_desk_no).setOnClickListener {
            if (hasDesk == "0") return@setOnClickListener
            hasDesk = "0"
            findViewById<ImageView>(R.id.iv_desk_no).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<ImageView>(R.id.iv_desk_has).setImageResource(R.mipmap.ic_button_select_01)
            if (stockSet == "0") {
                findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = false
                findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_03)
                findViewById<TextView>(R.id.tv_stock_set_two).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_9CA3AF
                    )
                )
            } else {
                findViewById<LinearLayout>(R.id.ll_stock_set_one).isEnabled = false
                findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_03)
                findViewById<TextView>(R.id.tv_stock_set_one).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_9CA3AF
                    )
                )
            }
        }
        // Choosing "has desk" enables both stock options and restores their text color. Only the
        // unselected option's icon is reset to ic_button_select_01; the selected one keeps
        // ic_button_select_02.
        findViewById<LinearLayout>(R.id.ll_desk_has).setOnClickListener {
            if (hasDesk == "1") return@setOnClickListener
            hasDesk = "1"
            findViewById<ImageView>(R.id.iv_desk_no).setImageResource(R.mipmap.ic_button_select_01)
            findViewById<ImageView>(R.id.iv_desk_has).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<LinearLayout>(R.id.ll_stock_set_one).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = true
            if (stockSet == "0") {
                findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_01)
            } else {
                findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_01)
            }
            findViewById<TextView>(R.id.tv_stock_set_one).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_line_title
                )
            )
            findViewById<TextView>(R.id.tv_stock_set_two).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_line_title
                )
            )
        }
        // Swaps the two stock icons. While a desk handler has disabled this layout, Android does
        // not deliver its clicks, so the locked option cannot be chosen.
        findViewById<LinearLayout>(R.id.ll_stock_set_one).setOnClickListener {
            if (stockSet == "0") return@setOnClickListener
            stockSet = "0"
            findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_01)
        }
        // Mirror of option one, setting stockSet to "1"; the early return keeps a repeat tap from
        // redrawing.
        findViewById<LinearLayout>(R.id.ll_stock_set_two).setOnClickListener {
            if (stockSet == "1") return@setOnClickListener
            stockSet = "1"
            findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_01)
            findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_02)
        }
        // Option one means dateSet "1". setDateSetAttr toggles rather than sets, so the early
        // return is what guarantees it only runs when switching away from "0". Edit mode asks for
        // confirmation first.
        findViewById<LinearLayout>(R.id.ll_date_set_one).setOnClickListener {
            if (shopId.isNullOrEmpty()) {
                if (dateSet == "1") return@setOnClickListener
                setDateSetAttr()
            } else {
                if (dateSet == "1") return@setOnClickListener
                showSwitchDateSetTipDialog()
            }
        }
        // Option two means dateSet "0", guarded the same way so the toggle lands on "0"; for
        // example, a tap while dateSet is "1" toggles it to "0" and shows the auto open/close
        // block.
        findViewById<LinearLayout>(R.id.ll_date_set_two).setOnClickListener {
            if (shopId.isNullOrEmpty()) {
                if (dateSet == "0") return@setOnClickListener
                setDateSetAttr()
            } else {
                if (dateSet == "0") return@setOnClickListener
                showSwitchDateSetTipDialog()
            }
        }
        // Seeds the time picker with the current open and close text; onConfirm writes both back,
        // and buildPrams reads them from these views.
        findViewById<LinearLayout>(R.id.ll_data).setOnClickListener {
            val dateSelectedUtil = DateSelectUtils(this)
            dateSelectedUtil.showDateDialog(
                findViewById<RoundTextView>(R.id.tv_open_time).text.toString(), findViewById<RoundTextView>(
                    R.id.tv_close_time
                ).text.toString(), object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        dateSelectedUtil.dismiss()
                        findViewById<RoundTextView>(R.id.tv_open_time).text = start
                        findViewById<RoundTextView>(R.id.tv_close_time).text = end
                    }
                }, 0, false, 0, false, 4
            )
        }
        // ClickUtils filters rapid repeat taps, and mSubmitFlag inside saveShop blocks a second
        // request while one is pending. Only an empty name is rejected here; no other field is
        // checked before sending.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            val shopName = findViewById<EditText>(R.id.et_shop_name).text
            if (shopName.isNullOrEmpty()) {
                ToastUtil.show("请输入门店名称")
                return@setOnClickListener
            }
            saveShop()
        }
    }

    /**
     * Shows the additional prompt when the list is null or has no entries; a non-empty list leaves
     * the screen unchanged, and errors go to HttpObserver's default handling.
     */
    private fun getSerialNumberList() {
        ShopService.getSerialNumberList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SerialNumberEntity>>() {
                override fun onSucceed(t: ListData<SerialNumberEntity>?) {
                    if (t?.list.isNullOrEmpty()) {
                        showAdditionalPromptDialog()
                    }
                }
            })
    }

    /**
     * 显示附加tip
     */
    private fun showAdditionalPromptDialog() {
        // Also shown from saveShop when the API answers with code 126.
        AdditionalPromptDialog.newInstance(1)
            .show(supportFragmentManager, "additionalPromptDialog")
    }

    /**
     * Fetches the stored shop and writes every field into the form and the choice fields; a null
     * body leaves the form as initView left it.
     */
    private fun getShopDetail() {
        ShopService.getShopDetail(shopId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShopDetail>() {
                override fun onSucceed(t: ShopDetail?) {
                    if (t != null) {
                        findViewById<EditText>(R.id.et_shop_name).setText(t.name)
                        findViewById<EditText>(R.id.et_shop_number).setText(t.shop_no)
                        findViewById<EditText>(R.id.et_address).setText(t.address)
                        chargeUserId = t.charge_user_id
                        findViewById<TextView>(R.id.tv_charge_user).text = t.charge_user_name
                        findViewById<EditText>(R.id.et_shop_phone).setText(t.tel)
                        findViewById<EditText>(R.id.et_note).setText(t.note)
                        // The enable switch is on when state is "0"; buildPrams maps it back the
                        // same way, on to "0" and off to "1".
                        findViewById<Switch>(R.id.sv_enable).isChecked = t.state == "0"

                        // Values are taken as sent by the server. Any hasDesk other than "0"
                        // counts as "has desk", and any stockSet other than "0" takes the
                        // option-two branch.
                        hasDesk = t.has_desk
                        stockSet = t.stock_set
                        if (hasDesk == "0") {
                            findViewById<ImageView>(R.id.iv_desk_no).setImageResource(R.mipmap.ic_button_select_02)
                            findViewById<ImageView>(R.id.iv_desk_has).setImageResource(R.mipmap.ic_button_select_01)
                        } else {
                            findViewById<ImageView>(R.id.iv_desk_no).setImageResource(R.mipmap.ic_button_select_01)
                            findViewById<ImageView>(R.id.iv_desk_has).setImageResource(R.mipmap.ic_button_select_02)
                        }
                        // Covers all four combinations. For example, stockSet "1" with hasDesk "0"
                        // selects and enables option two, and greys out and disables option one,
                        // which matches what the ll_desk_no handler would produce.
                        if (stockSet == "0") {
                            findViewById<LinearLayout>(R.id.ll_stock_set_one).isEnabled = true
                            findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_02)
                            findViewById<TextView>(R.id.tv_stock_set_one).setTextColor(
                                ContextCompat.getColor(
                                    this@ShopDetailActivity,
                                    R.color.color_line_title
                                )
                            )
                            if (hasDesk == "0") {
                                findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = false
                                findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_03)
                                findViewById<TextView>(R.id.tv_stock_set_two).setTextColor(
                                    ContextCompat.getColor(
                                        this@ShopDetailActivity,
                                        R.color.color_9CA3AF
                                    )
                                )
                            } else {
                                findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = true
                                findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_01)
                                findViewById<TextView>(R.id.tv_stock_set_two).setTextColor(
                                    ContextCompat.getColor(
                                        this@ShopDetailActivity,
                                        R.color.color_line_title
                                    )
                                )
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_stock_set_two).isEnabled = true
                            findViewById<ImageView>(R.id.iv_stock_set_two).setImageResource(R.mipmap.ic_button_select_02)
                            findViewById<TextView>(R.id.tv_stock_set_two).setTextColor(
                                ContextCompat.getColor(
                                    this@ShopDetailActivity,
                                    R.color.color_line_title
                                )
                            )
                            if (hasDesk == "0") {
                                findViewById<LinearLayout>(R.id.ll_stock_set_one).isEnabled = false
                                findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_03)
                                findViewById<TextView>(R.id.tv_stock_set_one).setTextColor(
                                    ContextCompat.getColor(
                                        this@ShopDetailActivity,
                                        R.color.color_9CA3AF
                                    )
                                )
                            } else {
                                findViewById<LinearLayout>(R.id.ll_stock_set_one).isEnabled = true
                                findViewById<ImageView>(R.id.iv_stock_set_one).setImageResource(R.mipmap.ic_button_select_01)
                                findViewById<TextView>(R.id.tv_stock_set_one).setTextColor(
                                    ContextCompat.getColor(
                                        this@ShopDetailActivity,
                                        R.color.color_line_title
                                    )
                                )
                            }
                        }

                        // "0" shows the auto open/close block; any other value, null included,
                        // hides it.
                        dateSet = t.tdate_set
                        if (dateSet == "0") {
                            findViewById<ImageView>(R.id.iv_date_set_one).setImageResource(R.mipmap.ic_button_select_01)
                            findViewById<ImageView>(R.id.iv_date_set_two).setImageResource(R.mipmap.ic_button_select_02)
                            findViewById<LinearLayout>(R.id.ll_auto_open_close_shop).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.iv_date_set_one).setImageResource(R.mipmap.ic_button_select_02)
                            findViewById<ImageView>(R.id.iv_date_set_two).setImageResource(R.mipmap.ic_button_select_01)
                            findViewById<LinearLayout>(R.id.ll_auto_open_close_shop).visibility =
                                View.GONE
                        }
                        findViewById<Switch>(R.id.sv_is_auto_open_close_shop).isChecked =
                            t.is_auto_open_close_shop == "1"
                        // Empty or missing times fall back to "00:00", the same default used in
                        // create mode.
                        findViewById<RoundTextView>(R.id.tv_open_time).text =
                            if (t.auto_open_time.isNullOrEmpty()) "00:00" else t.auto_open_time
                        findViewById<RoundTextView>(R.id.tv_close_time).text =
                            if (t.auto_close_time.isNullOrEmpty()) "00:00" else t.auto_close_time

                        // "1" checks radio option two and anything else option one; buildPrams
                        // sends "0" only when option one is checked.
                        if (t.is_show_product_short_name == "1") {
                            findViewById<RadioGroup>(R.id.rg_show_product_set).check(R.id.rb_show_product_set_two)
                        } else {
                            findViewById<RadioGroup>(R.id.rg_show_product_set).check(R.id.rb_show_product_set_one)
                        }
                        findViewById<Switch>(R.id.sv_is_need_change_duty).isChecked =
                            t.is_need_change_duty == "1"
                        findViewById<Switch>(R.id.sv_is_duty_modify).isChecked =
                            t.is_duty_modify == "1"
                        findViewById<Switch>(R.id.sv_is_show_overdue).isChecked =
                            t.is_show_overdue == "1"
                        findViewById<Switch>(R.id.sv_is_show_profit).isChecked =
                            t.is_show_profit == "1"
                        // Like state, static_state is inverted: "0" turns the switch on.
                        findViewById<Switch>(R.id.sv_static_state).isChecked =
                            t.static_state == "0"
                        findViewById<Switch>(R.id.sv_is_merge_cash).isChecked =
                            t.is_merge_cash == "1"

                    }
                }
            })
    }

    /**
     * In edit mode, dateSet changes only on confirm. Dismissing the dialog another way leaves
     * dateSet and the icons as they were.
     */
    private fun showSwitchDateSetTipDialog() {
        val commonConfirmDialog = CommonConfirmDialog.newInstance(
            "温馨提示",
            "切换之后开档日期会发生改变，或者需要重新开档，请确定是否切换！"
        )
        commonConfirmDialog.show(supportFragmentManager, "common")
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                setDateSetAttr()
                commonConfirmDialog.dismiss()
            }
        })
    }

    /**
     * Toggles dateSet and redraws the icons and the auto block. A null or any value other than "0"
     * becomes "0", so callers must check the current value first, as the click handlers do.
     */
    private fun setDateSetAttr() {
        if (dateSet == "0") {
            dateSet = "1"
            findViewById<ImageView>(R.id.iv_date_set_one).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<ImageView>(R.id.iv_date_set_two).setImageResource(R.mipmap.ic_button_select_01)
            findViewById<LinearLayout>(R.id.ll_auto_open_close_shop).visibility = View.GONE
        } else {
            dateSet = "0"
            findViewById<ImageView>(R.id.iv_date_set_one).setImageResource(R.mipmap.ic_button_select_01)
            findViewById<ImageView>(R.id.iv_date_set_two).setImageResource(R.mipmap.ic_button_select_02)
            findViewById<LinearLayout>(R.id.ll_auto_open_close_shop).visibility = View.VISIBLE
        }
    }

    /**
     * Builds the request from the views and choice fields as they are at call time. The open and
     * close times are sent even when the auto block is hidden.
     */
    private fun buildPrams(): ShopSaveParams {
        val shopSaveParams = ShopSaveParams()
        shopSaveParams.shop_id = shopId
        shopSaveParams.name = findViewById<EditText>(R.id.et_shop_name).text.toString()
        shopSaveParams.shop_no = findViewById<EditText>(R.id.et_shop_number).text.toString()
        shopSaveParams.address = findViewById<EditText>(R.id.et_address).text.toString()
        shopSaveParams.charge_user_id = chargeUserId
        shopSaveParams.tel = findViewById<EditText>(R.id.et_shop_phone).text.toString()
        shopSaveParams.note = findViewById<EditText>(R.id.et_note).text.toString()
        // The enable and static_state switches send "0" when on, while the other switches send "1"
        // when on.
        shopSaveParams.state = if (findViewById<Switch>(R.id.sv_enable).isChecked) "0" else "1"
        shopSaveParams.has_desk = hasDesk
        shopSaveParams.stock_set = stockSet
        shopSaveParams.tdate_set = dateSet
        shopSaveParams.is_need_change_duty = if (findViewById<Switch>(R.id.sv_is_need_change_duty).isChecked) "1" else "0"
        shopSaveParams.is_duty_modify = if (findViewById<Switch>(R.id.sv_is_duty_modify).isChecked) "1" else "0"
        shopSaveParams.is_show_overdue = if (findViewById<Switch>(R.id.sv_is_show_overdue).isChecked) "1" else "0"
        shopSaveParams.is_show_profit = if (findViewById<Switch>(R.id.sv_is_show_profit).isChecked) "1" else "0"
        shopSaveParams.static_state = if (findViewById<Switch>(R.id.sv_static_state).isChecked) "0" else "1"
        shopSaveParams.is_show_product_short_name = if (findViewById<RadioButton>(R.id.rb_show_product_set_one).isChecked) "0" else "1"
        shopSaveParams.is_merge_cash = if (findViewById<Switch>(R.id.sv_is_merge_cash).isChecked) "1" else "0"
        shopSaveParams.is_auto_open_close_shop =
            if (findViewById<Switch>(R.id.sv_is_auto_open_close_shop).isChecked) "1" else "0"
        shopSaveParams.auto_open_time = findViewById<RoundTextView>(R.id.tv_open_time).text.toString()
        shopSaveParams.auto_close_time = findViewById<RoundTextView>(R.id.tv_close_time).text.toString()
        return shopSaveParams
    }

    /**
     * Returns at once if a save is pending. Success toasts by mode, sets result 1 and closes the
     * screen.
     */
    private fun saveShop() {
        if (mSubmitFlag) return
        mSubmitFlag = true
        ShopService.saveShop(buildPrams())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(any: Any?) {
                    if (shopId.isNullOrEmpty()) {
                        ToastUtil.show("保存成功")
                    } else {
                        ToastUtil.show("编辑成功")
                    }
                    setResult(1)
                    finish()
                }

                // Default error handling runs first; code 126 then also opens the additional
                // prompt dialog.
                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 126) {
                        showAdditionalPromptDialog()
                    }
                }

                // Clearing the flag here, not only on success, lets the user retry after a failed
                // save.
                override fun onFinish() {
                    super.onFinish()
                    mSubmitFlag = false
                }
            })
    }

    /**
     * The listener is attached before show, and the request starts only on confirm.
     */
    private fun showDeleteDialog() {
        val commonConfirmDialog = CommonConfirmDialog.newInstance("提示", "是否删除？", true)
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                shopDelete()
                commonConfirmDialog.dismiss()
            }
        })
        commonConfirmDialog.show(supportFragmentManager, "common")
    }

    /**
     * Deletes by shopId and closes with the same result code 1 that a save uses.
     */
    private fun shopDelete() {
        ShopService.shopDelete(shopId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(any: Any?) {
                    setResult(1)
                    ToastUtil.show("删除成功")
                    finish()
                }
            })
    }

    /**
     * Accepts only request code 5 with result 1 and non-null data. Both extras overwrite the
     * current charge user, even when they are null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5 && resultCode == 1 && data != null) {
            chargeUserId = data.getStringExtra("EMPLOYEE_ID")
            findViewById<TextView>(R.id.tv_charge_user).text = data.getStringExtra("EMPLOYEE_NAME")
        }
    }
}
