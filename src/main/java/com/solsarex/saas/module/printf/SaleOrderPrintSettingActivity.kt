/*
 * Runs the sale-order print settings screen: it loads the saved settings, lets the user edit them,
 * and sends the whole set back on save. onLoad asks the presenter for data, and
 * returnSellPrintSetResult fills the views and builds one SaleOrderPrintSettingFragment per entry
 * in settingList, one for each copy tab. Fragments write back into settingList by index through
 * addSellPrintSet and addPrintUniteSet. saveSellPrintSet reads every view into
 * SaleOrderPrintSettingAllParams, and returnSaveSellPrintSetResult reloads everything afterwards.
 * The QR image goes through these steps in order: permission check, picker result (request 188),
 * upload, then background decoding in returnUploadImageResult.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductCommissionSelectAdapter
import com.solsarex.saas.adapter.TemplateAdapter
import com.solsarex.saas.adapter.WarehousePrintSettingAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.CommissionEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllParams
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.zxing.QRCodeDecoder
import com.solsarex.saas.view.FragmentAdapter
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.PrintFieldNameEditDialog
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 销售单打印设置
 */
class SaleOrderPrintSettingActivity : ProgressActivity() {

    /**
     * Created on first access with this activity passed in. Every load, save, permission check and
     * upload in this class goes through it.
     */
    private val presenter: SaleOrderPrintSettingPresenter by lazy {
        SaleOrderPrintSettingPresenter(this)
    }

    override fun onCreateToolbarTitle(): CharSequence {
        return "销售单打印设置"
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    /**
     * imageId is sent as qr_code_url, imagePath only feeds the preview image, and qrCode (the
     * decoded QR text) is sent as qr_code_wx. The delete button and a failed decode always clear
     * all three together.
     */
    private var imageId: String? = null
    private var imagePath: String? = null
    private var qrCode: String? = null
    /**
     * Index into templateList that the template dialog shows as selected. It is set on load by
     * matching the saved template id, and set again when the user picks a template.
     */
    private var templateSelectIndex: Int = 0
    /**
     * Built only on the first successful load. Later loads refresh these fragments in place, and
     * only when the count matches settingList.
     */
    private val fragmentList = arrayListOf<SaleOrderPrintSettingFragment>()
    private lateinit var fragmentAdapter: FragmentAdapter
    /**
     * Replaced on every load. Fragments change entries by index, and the whole list is sent as
     * params.list on save.
     */
    var settingList = arrayListOf<SaleOrderPrintSettingEntity>()
    var templateList = arrayListOf<SaleOrderPrintSettingAllEntity.TemplateListBean>()
    var isGoodsMerge = false//是否商品合并
    /**
     * isTempFour and isMergeTemp are set only from the loaded template id. So the save-time
     * warning appears only when the current id is "8" or "7" and the saved one differs. Example:
     * saved "7", save again with "7", isMergeTemp is true, and the presenter is called directly.
     */
    var isTempFour = false//临时记住模板，在切换到模板四的时候，弹窗提示，再次点保存的时候就不可以在提示
    var isMergeTemp = false ///临时记住模板，合并打印,弹窗提示，再次点保存的时候就不可以在提示
    /**
     * "0" shows the small-font label; any other value shows the large-font label.
     */
    var foot_print_font: String = "0" //字体： 0小，1大
    private var selectImage = arrayListOf<LocalMedia>()
    private val warehousePrintSettingAdapter: WarehousePrintSettingAdapter by lazy {
        WarehousePrintSettingAdapter(
            null
        )
    }
    /**
     * Drives which rows are visible: "3" shows the same-line row, and "8" shows the market-name
     * row. On save, "7" and "8" can trigger a confirmation.
     */
    var templateId: String = ""
    /**
     * True only when the stored "sp_version_type" equals 5; the default of 1 gives false. When
     * true, the hand-print row and the fifth tab are hidden.
     */
    private val isBasicVersion: Boolean = 5 == SpUtils.getInt("sp_version_type", 1)

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sale_order_print_setting
    }
    /**
     * Returns "1" only for template "3" with the switch on. Example: the switch is left on but
     * template "8" is picked, so this returns "0".
     */
    fun getIsSameRow(): String {
        if(templateId == "3"){
            val isSameRow:Switch = findViewById(R.id.sv_same_line)
            if(isSameRow.isChecked){
                return "1";
            }
        }
        return "0";
    }

    override fun onInit(savedInstanceState: Bundle?) {

        // Each text field gets the emoji filter. The QR note also gets LengthInputFilter(10).
        findViewById<EditText>(R.id.et_market_name).filters = arrayOf(EmojiInputFilter())
        findViewById<EditText>(R.id.et_qc_note).filters = arrayOf(EmojiInputFilter(),LengthInputFilter(10))
        findViewById<EditText>(R.id.et_order_head).filters = arrayOf(EmojiInputFilter())
        findViewById<EditText>(R.id.et_order_foot).filters = arrayOf(EmojiInputFilter())

        findViewById<TextView>(R.id.tv_order_foot_font).setOnClickListener {
            // Opens with the current font value. The callback ignores the field name, keeps only
            // the font, and updates the label with the same "0" rule used on load.
            val footer = PrintFieldNameEditDialog.newInstance(null, null, true, foot_print_font, "底部文字", false, false)
            footer.setRightListener(object : PrintFieldNameEditDialog.RightListener {
                override fun onClick(diyFieldName: String, font: String) {
                    foot_print_font = font
                    findViewById<TextView>(R.id.tv_order_foot_font).text = if (foot_print_font == "0") "(字体:小)" else "(字体:大)"
                }

            })
            footer.show(supportFragmentManager, "dialog")
        }

        findViewById<LinearLayout>(R.id.ll_template).setOnClickListener {
            showCategoryListDialog(templateList)
        }

        // Only opens an explanation dialog; the switch state is read separately.
        findViewById<TextView>(R.id.tv_same_line).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance(title = "商品名称与其数值保持同行显示",
                    content = "1、该设置只生效于打印模板1；\n2、设置开启后，“数量”、“净重”、“去皮”、“重量”、“单价”、“佣金”、“小计”只能开启其中的四项”。",
                    showNegative = false,
                    gravity = 3, confirmText = "我知道了")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
        // Does nothing on toggle; the state is read only when getIsSameRow runs during save.
        findViewById<Switch>(R.id.sv_same_line).setOnCheckedChangeListener { buttonView, isChecked -> }

        //二维码设置
        findViewById<LinearLayout>(R.id.ll_qc_code).setOnClickListener {
            showPermissionDialog()
        }

        // Clears the QR URL, decoded text, preview and picker selection, so the next save sends
        // null for both QR fields.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            imageId = null
            imagePath = null
            qrCode = null
            findViewById<ImageView>(R.id.iv_qc_code).setImageResource(0)
            selectImage.clear()
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_print_num).setOnClickListener {
            showPrintNumSelectPop()
        }

        //商品合并设置
        findViewById<TextView>(R.id.tv_goods_merge).setOnClickListener {
            showTipDialog(0)
        }

        // Tracks the switch, but saving reads the switch itself rather than this flag.
        findViewById<Switch>(R.id.sv_goods_merge).setOnCheckedChangeListener { buttonView, isChecked ->
            isGoodsMerge = isChecked
        }

        //门店打印
        findViewById<Switch>(R.id.sv_shop_print).setOnCheckedChangeListener { buttonView, isChecked ->
            if (findViewById<Switch>(R.id.sv_warehouse_print).isChecked && isChecked) {
                // Shop and warehouse printing exclude each other: turning this one on unchecks the
                // warehouse switch. That fires the warehouse listener with false, which also hides
                // its list.
                findViewById<Switch>(R.id.sv_warehouse_print).isChecked = false
                findViewById<RecyclerView>(R.id.rcy_warehouse_print).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.ll_shop_print).visibility = if (!isChecked) View.GONE else View.VISIBLE
        }
        // The shop and warehouse tips both use type 1, the header-title text.
        findViewById<TextView>(R.id.tv_shop_print).setOnClickListener {
            showTipDialog(1)
        }
        //仓库打印
        findViewById<Switch>(R.id.sv_warehouse_print).setOnCheckedChangeListener { buttonView, isChecked ->

            if (findViewById<Switch>(R.id.sv_shop_print).isChecked && isChecked) {
                // Mirror of the shop rule: turning warehouse printing on unchecks the shop switch
                // and hides its panel.
                findViewById<Switch>(R.id.sv_shop_print).isChecked = false
                findViewById<LinearLayout>(R.id.ll_shop_print).visibility = View.GONE
            }
            findViewById<RecyclerView>(R.id.rcy_warehouse_print).visibility = if (!isChecked) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_warehouse_print).setOnClickListener {
            showTipDialog(1)
        }

        // The adapter starts with null data and receives the warehouse list through setNewData on
        // each load.
        findViewById<RecyclerView>(R.id.rcy_warehouse_print).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_warehouse_print).adapter = warehousePrintSettingAdapter
        //订单底部
        findViewById<TextView>(R.id.tv_order_foot).setOnClickListener {
            showTipDialog(2)
        }
        //单独管控卖手端销售单打印样式
        findViewById<TextView>(R.id.tv_hand_print_set).setOnClickListener {
            showTipDialog(3)
        }
        // Four tabs in the basic version; other versions get a fifth tab. The tab order matches
        // the fragment order, which follows settingList.
        val tabTitles = if (isBasicVersion) {
            arrayListOf("一联","二联", "三联", "四联").also {
                findViewById<RelativeLayout>(R.id.rl_hand_print_set).visibility = View.GONE
            }
        } else {
            arrayListOf("一联","二联", "三联", "四联", "卖手联")
        }

        // The tabs and the pager are kept in step both ways: selecting a tab moves the pager, and
        // paging moves the tab.
        findViewById<SegmentTabLayout>(R.id.segment_tab_layout).setTabData(tabTitles.toTypedArray())

        findViewById<SegmentTabLayout>(R.id.segment_tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // The adapter wraps fragmentList while it is still empty. returnSellPrintSetResult fills
        // the list and calls notifyDataSetChanged.
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        // With a limit of 4 pages on each side and at most five tabs, every fragment stays alive
        // once created, so the refreshData calls reach live fragments.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                findViewById<SegmentTabLayout>(R.id.segment_tab_layout).currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Opens the preview with no extras.
        findViewById<RoundRelativeLayout>(R.id.rl_preview).setOnClickListener {
            startActivity(Intent(this@SaleOrderPrintSettingActivity, SaleOrderPrintPreviewActivity::class.java))
        }
        // isSave true means the template-switch confirmations may be shown before the presenter
        // saves.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            saveSellPrintSet(true)
        }
    }

    /**
     * If the stored album-consent flag is true, this goes straight to the presenter's permission
     * check. Otherwise it shows a consent dialog, and only a confirm of type 2 continues. The flag
     * is not written here.
     */
    private fun showPermissionDialog() {
        var isAlbumPermission: Boolean = SpUtils.getBoolean("sp_is_album_permission_agree")
        if (isAlbumPermission) {
            presenter.judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources
                    .getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        presenter.judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Also runs after every save, so the screen always reflects what the server returned.
     */
    override fun onLoad() {
        presenter.getSellPrintSet()
    }

    /**
     * A null result changes nothing. The data path is: copy the entries into settingList, then
     * build fragments (first time) or refresh them, then set the template, then apply print_set to
     * the views.
     */
    fun returnSellPrintSetResult(t: SaleOrderPrintSettingAllEntity?) {
        if (t == null) {
            return
        }
        settingList.clear()
        settingList.addAll(t.list)
        fragmentList.apply {
            if (isNullOrEmpty()) {
                clear()
                for (i in 0 until settingList.size) {
                    fragmentList.add(SaleOrderPrintSettingFragment.newInstance(i, settingList[i]))
                }
                fragmentAdapter.notifyDataSetChanged()
            } else {
                // If the server returns a different number of entries than there are fragments,
                // existing fragments keep their old data while settingList already holds the new
                // entries.
                if (size == settingList.size) {
                    for (i in 0 until settingList.size) {
                        this@SaleOrderPrintSettingActivity.fragmentList[i].refreshData(settingList[i])
                    }
                }
            }
        }
        templateList.clear()
        // Each load resets templateId, and through it the same-line and market-name rows and both
        // warning flags.
        templateId = t.sell_print_template_id
        if(templateId == "3"){
            findViewById<LinearLayout>(R.id.ll_same_line).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_same_line).visibility = View.GONE
        }
        setMarketNameViewAttr()
        isTempFour = "8" == templateId
        isMergeTemp = "7" == templateId
        // The matching template name goes into the hint, not the text. If several entries share
        // the id, the last match wins.
        if (!t.template_list.isNullOrEmpty() && t.template_list.size > 0) {
            templateList.addAll(t.template_list)
            for (i in t.template_list.indices) {
                if (t.sell_print_template_id == t.template_list[i].sell_print_template_id) {
                    findViewById<TextView>(R.id.tv_template).hint = t.template_list[i].name
                    templateSelectIndex = i
                }
            }
        }
        // When print_set is null, every field keeps whatever it showed before.
        val print_set = t.print_set
        if (print_set != null) {

            imageId = print_set.qr_code_url
            qrCode = print_set.qr_code_wx
            // The delete icon depends on the decoded text, not the image. The preview loads
            // qr_code_urls, while imageId keeps qr_code_url for the next save; imagePath stays
            // unset.
            findViewById<ImageView>(R.id.iv_delete).visibility = if (qrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
            ImageLoader.getInstance().load(print_set.qr_code_urls).into(findViewById<ImageView>(R.id.iv_qc_code))
            findViewById<EditText>(R.id.et_qc_note).setText(print_set.qr_code_note)
            findViewById<TextView>(R.id.tv_print_num).apply {
                text = print_set.print_num
            }
            // Setting switches here fires their listeners. Example: both head_shop_set and
            // head_warehouse_set are "1". Shop is checked first, then checking warehouse unchecks
            // shop through the listener, so only warehouse stays on.
            findViewById<Switch>(R.id.sv_goods_merge).isChecked = print_set.is_merge_goods == "1"
            //商品合并
            isGoodsMerge = findViewById<Switch>(R.id.sv_goods_merge).isChecked

            findViewById<EditText>(R.id.et_market_name).setText(print_set.market_name)

            findViewById<Switch>(R.id.sv_shop_print).isChecked = print_set.head_shop_set == "1"
            findViewById<LinearLayout>(R.id.ll_shop_print).visibility = if (findViewById<Switch>(R.id.sv_shop_print).isChecked) View.VISIBLE else View.GONE
            findViewById<Switch>(R.id.sv_warehouse_print).isChecked = print_set.head_warehouse_set == "1"
            findViewById<RecyclerView>(R.id.rcy_warehouse_print).visibility = if (!findViewById<Switch>(R.id.sv_warehouse_print).isChecked) View.GONE else View.VISIBLE


            // The adapter's data list is what saveSellPrintSet sends as warehouse_list.
            warehousePrintSettingAdapter.setNewData(print_set.warehouse_list)
            findViewById<Switch>(R.id.sv_hand_print_set).isChecked = print_set.hand_print_set == "1"

            findViewById<EditText>(R.id.et_order_head).setText(print_set.print_head_set)
            findViewById<EditText>(R.id.et_order_foot).setText(print_set.print_foot_set)

            foot_print_font = print_set.foot_print_font
            findViewById<TextView>(R.id.tv_order_foot_font).text = if (print_set.foot_print_font == "0") "(字体:小)" else "(字体:大)"

            findViewById<Switch>(R.id.sv_same_line).isChecked = print_set.is_same_row == "1"
        }
    }

    /**
     * Picking a row updates the index, templateId, the same-line row, the label text and the
     * market-name row, then closes the dialog. It leaves isTempFour and isMergeTemp alone, so the
     * save-time warning still compares against the loaded template.
     */
    private fun showCategoryListDialog(list: ArrayList<SaleOrderPrintSettingAllEntity.TemplateListBean>) {
        val popView = layoutInflater.inflate(R.layout.dialog_print_template, null)
        val popupWindow = AlertDialog.Builder(this).create()
        popupWindow.setView(popView)

        val rcy = popView.findViewById<RecyclerView>(R.id.rcy_print_template)
        rcy.layoutManager = LinearLayoutManager(this)
        val adapter = TemplateAdapter(list)
        adapter.selectIndex = templateSelectIndex
        rcy.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            templateSelectIndex = position
            templateId = list[position].sell_print_template_id
            if(templateId == "3"){
                findViewById<LinearLayout>(R.id.ll_same_line).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_same_line).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_template).text = list[position].name
            setMarketNameViewAttr()
            popupWindow.dismiss()
        }
        popupWindow.show()
    }

    /**
     * Offers fixed copy counts 1 to 4. The current label text is preselected, and the chosen name
     * is written back to that label, which saving reads as print_num.
     */
    private fun showPrintNumSelectPop() {
        var list = arrayListOf<CommissionEntity>()
        list.add(CommissionEntity("1", "1"))
        list.add(CommissionEntity("2", "2"))
        list.add(CommissionEntity("3", "3"))
        list.add(CommissionEntity("4", "4"))

        val pop = ProductMultiUnitSelectPop(activity)
        val entity = ProductCommissionSelectAdapter(list)

        entity.selectUnit = findViewById<TextView>(R.id.tv_print_num).text.toString()
        pop.setAdapter(entity)
        entity.setOnItemClickListener { adapter, view, position ->
            val getList = adapter.getItem(position) as CommissionEntity
            findViewById<TextView>(R.id.tv_print_num).text = getList.name
            pop.dismiss()
        }
        pop.setLabel("选择打印份数")
        pop.show(findViewById<LinearLayout>(R.id.ll_print_num))
    }

    /**
     * Type 0 and any unknown type show the goods-merge text; 1 is the header title, 2 the footer,
     * 3 hand-print control.
     */
    private fun showTipDialog(type: Int) {
        var content = when (type) {
            0 -> "开启后，批次号、货主、溯源码和等级都取第一联的开关状态，其它联的状态不可操作，但卖手联不受管控"
            1 -> "替换销售单头部的标题，建议每行不超10个字"
            2 -> "替换销售单底部文字部分"
            3 -> "开启后，单独管控卖手端销售单打印样式"
            else -> "开启后，批次号、货主、溯源码和等级都取第一联的开关状态，其它联的状态不可操作，但卖手联不受管控"
        }
        val footerTips = CommonConfirmDialog.newInstance(title = "", content = content, showNegative = false)
        footerTips.show(supportFragmentManager, "common")
        footerTips.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                footerTips.dismiss()
            }
        })
    }

    /**
     * The market-name row is visible only for template "8".
     */
    private fun setMarketNameViewAttr() {
        findViewById<RelativeLayout>(R.id.rl_market_name).visibility = if ("8" == templateId) View.VISIBLE else View.GONE
    }

    /**
     * type must be a valid index into settingList. This saves with isSave false, so neither
     * template confirmation is ever shown for saves started from a fragment.
     */
    fun addSellPrintSet(type: Int, saleOrderPrintSettingEntity: MutableList<SaleOrderPrintSettingEntity.DetailBean>) {
        settingList[type].detail = saleOrderPrintSettingEntity
        saveSellPrintSet(false)
    }

    /**
     * Changes only the in-memory entry; it reaches the server with the next save.
     */
    fun addPrintUniteSet(type: Int, unite: String) {
        settingList[type].name = unite
    }

    /**
     * A null map is ignored. Decoding reads the local file selectImage[0], not the uploaded URL,
     * so the picker result must still be present. On success, the "url" and "filename" keys become
     * imagePath and imageId. On failure, all QR state is reset exactly as the delete button does.
     */
    fun returnUploadImageResult(map: Map<String, String>?) {
        if (map != null) {
            object : AsyncTask<Void, Void, String>() {
                override fun doInBackground(vararg p0: Void?): String? {
                    return QRCodeDecoder.syncDecodeQRCode(getImagePath(0))
                }

                override fun onPostExecute(result: String?) {
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.show("二维码图片识别失败，请重新选择")
                        imageId = null
                        imagePath = null
                        qrCode = null
                        findViewById<ImageView>(R.id.iv_qc_code).setImageResource(0)
                        findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                        selectImage.clear()
                    } else {
                        imagePath = map?.get("url")
                        imageId = map?.get("filename")
                        findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                        qrCode = result
                        ImageLoader.getInstance().load(imagePath).into(findViewById<ImageView>(R.id.iv_qc_code))
                    }
                }
            }.execute()
        }
    }

    /**
     * Every field is read straight from the views at call time. The "7" check runs before the "8"
     * check, so only one warning can show. Example: loaded "1", user picks "8", taps save;
     * isTempFour is false, the dialog appears, and only confirming calls
     * presenter.saveSellPrintSet(params, true).
     */
    private fun saveSellPrintSet(isSave: Boolean) {
        val params = SaleOrderPrintSettingAllParams()
        val print_set = SaleOrderPrintSettingAllEntity.PrintSetBean()
        print_set.qr_code_url = imageId
        print_set.qr_code_note = findViewById<EditText>(R.id.et_qc_note).text.toString()
        print_set.qr_code_wx = qrCode

        print_set.print_num = findViewById<TextView>(R.id.tv_print_num).text.toString()
        print_set.is_merge_goods = if (findViewById<Switch>(R.id.sv_goods_merge).isChecked) "1" else "0"
        print_set.market_name = findViewById<EditText>(R.id.et_market_name).text.toString()
        print_set.head_shop_set = if (findViewById<Switch>(R.id.sv_shop_print).isChecked) "1" else "0"
        print_set.print_head_set = findViewById<EditText>(R.id.et_order_head).text.toString()
        print_set.head_warehouse_set = if (findViewById<Switch>(R.id.sv_warehouse_print).isChecked) "1" else "0"
        print_set.warehouse_list = warehousePrintSettingAdapter.data
        print_set.print_foot_set = findViewById<EditText>(R.id.et_order_foot).text.toString()
        print_set.foot_print_font = foot_print_font
        print_set.hand_print_set = if (findViewById<Switch>(R.id.sv_hand_print_set).isChecked) "1" else "0"
        print_set.is_same_row = getIsSameRow()
        params.print_set = print_set
        params.list = settingList
        params.sell_print_template_id = templateId
        if (isSave && !isMergeTemp && "7" == params.sell_print_template_id) {
            val dialog = CommonConfirmDialog.newInstance(title = "提示", content = "切换到合并打印模块将自动更改以下配置：\n" +
                    "1、只能按门店设置打印标题\n" +
                    "2、以下字段开关状态无效：条形码、订单号、车牌、仓库、销售员、送货员、日期、备注、商品合计、本单总金额、本单实收、本单欠款\n是否继续操作？", gravity = 3)
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    presenter.saveSellPrintSet(params, isSave)
                }
            })
            dialog.show(supportFragmentManager, "temp")
        } else if (isSave && !isTempFour && "8" == params.sell_print_template_id) {
            val dialog = CommonConfirmDialog.newInstance(title = "提示", content = "切换到系统默认模板4时，有以下限制条件：\n" +
                    "1、字段将固定，无法开启更多字段或隐藏部分字段。\n" +
                    "2、只适配容大打印机。\n是否继续操作？", gravity = 3)
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                    presenter.saveSellPrintSet(params, isSave)
                }
            })
            dialog.show(supportFragmentManager, "temp")
        } else {
            presenter.saveSellPrintSet(params, isSave)
        }
    }

    /**
     * Reloading also resets isTempFour and isMergeTemp from the saved id, so the warning does not
     * return on the next save of the same template.
     */
    fun returnSaveSellPrintSetResult() {
        onLoad()
    }

    /**
     * The compressed path takes priority, then the cropped path, then the original. Example:
     * cropped and compressed gives compressPath; cropped only gives cutPath. Throws if position is
     * outside selectImage.
     */
    private fun getImagePath(position: Int): String {
        val media = selectImage[position]
        media.apply {
            return if (isCut && !isCompressed) {
                // 裁剪过
                cutPath
            } else if (isCompressed
            ) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                compressPath
            } else if (isCut
            ) {
                if (isCompressed
                ) compressPath else path
            } else {
                // 原图
                path
            }
        }
    }

    /**
     * Results that are not OK, and any request code other than 188, are ignored. A non-empty
     * selection replaces the previous one, and only its first item is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 188) {
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (!selectList.isNullOrEmpty()) {
                selectImage.clear()
                selectImage.addAll(selectList)
                presenter.uploadImageData(getImagePath(0))
            }
        }
    }

    /**
     * Builds a custom toolbar: the left text finishes the activity, "保存" saves with confirmations
     * allowed, and "预览" opens the preview. Both right-side items have their drawables removed.
     */
    private fun initToolBarView() {
        val mInflater = LayoutInflater.from(this)
        val mViewLayout = mInflater.inflate(R.layout.toolbar_layout_text2, null)
        mViewLayout.findViewById<TextView>(R.id.text_title).text = "销售单打印设置"
        mViewLayout.findViewById<TextView>(R.id.text_left).apply {
            setOnClickListener { finish() }
        }
        mViewLayout.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more).apply {
            text = "保存"
            setCompoundDrawables(null, null, null, null)
            setOnClickListener { saveSellPrintSet(true) }
        }
        mViewLayout.findViewById<TextView>(com.dralelin.common.R.id.toolbar_save).apply {
            text = "预览"
            setCompoundDrawables(null, null, null, null)
            setOnClickListener {
                startActivity(Intent(this@SaleOrderPrintSettingActivity, SaleOrderPrintPreviewActivity::class.java))
            }
        }
        setToolbarContainer(mViewLayout, false)
    }

    companion object {
        const val MENU_ITEM_PREVIEW_ID = 0x09
    }
}
