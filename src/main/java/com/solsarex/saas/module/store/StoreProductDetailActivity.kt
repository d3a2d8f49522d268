/*
 * Creates or edits a store product. onCreate chooses how the form is filled: it loads the product
 * from StoreService when a product id is passed, prefills it from a serialized detail passed for
 * copying, or leaves it empty. Images and the video are picked with PictureSelector and come back
 * in onActivityResult. They are uploaded through UploadService and appended to the shared lists
 * that back the two RecyclerView adapters, with uploadType choosing the list for each image. save
 * reads every field into a StoreProductDetailReq and sends it with StoreService.saveProduct. On a
 * successful save or delete, the screen posts StoreProductChangeEvent on EventBus and finishes.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.entity.event.StoreProductChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreProductCreateSucceedDialog
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreProductTagSelectDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreProductTextAndImageAdapter
import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.StoreProductDetailReq
import com.solsarex.saas.entity.StoreProductDetailResult
import com.solsarex.saas.entity.StoreProductTextAndImageEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.module.basic.system.VideoPlayActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.FlowLayout

import de.greenrobot.event.EventBus

import java.io.File
import java.io.Serializable
import java.lang.reflect.Type

/**
 * 商品详情
 */
class StoreProductDetailActivity : ToolbarActivity() {

    /**
     * Read from the intent in onCreate. When null or empty the screen is in add mode: the title
     * reads "添加商品", the button reads "提交", there is no delete button, and save sends no id.
     * Otherwise the detail is loaded and the id is put in the save request.
     */
    var custom_product_id: String? = null
    /**
     * Chooses what happens after a successful save: when true, the screen opens
     * StoreProductManageActivity instead of checking the online-pay flag.
     */
    var isFromGuide = false
    /**
     * Same list instance the product image adapter displays, so appending or removing here and
     * then calling notifyDataSetChanged updates the grid. Save refuses to run while it is empty,
     * and each entry's filename and url go into the request.
     */
    var productUploadImageList = ArrayList<UploadImageEntity>()
    /**
     * The two price-unit choices built in initView, in the order "2" then "1". BottomSelectDialog
     * reports a position into this list, and refreshView searches it to turn a unitId back into a
     * label.
     */
    var unitList = ArrayList<CommonFilterSelectEntity>()
    /**
     * Replaced wholesale by the tag dialog's result, refilled by refreshView, and shortened by
     * each chip's delete icon; it is sent only when non-empty.
     */
    var tagList = ArrayList<String>()
    /**
     * Ordered description blocks: type "1" is an uploaded image with imgUrl and type "2" is a text
     * block. Save stores the whole list as JSON in content, and refreshView parses content back
     * into it.
     */
    var textAndImageList = ArrayList<StoreProductTextAndImageEntity>()

    /**
     * The last batch returned by the image picker; uploadImageData walks it by index, one upload
     * at a time.
     */
    var selectImage = ArrayList<LocalMedia>()
    /**
     * Empty or null means no video, so tapping the thumbnail opens the picker instead of playback
     * and save leaves the field unset.
     */
    var video_url: String? = ""
    /**
     * Set just before the picker opens and read when each upload finishes, so every image of one
     * batch lands in the same list.
     */
    var uploadType = 0 // 0-商品图片 1-详情图

    var productImageAdapter: UploadImageCommonAdapter? = null
    var textAndImageAdapter: StoreProductTextAndImageAdapter? = null

    /**
     * Used both as the title's LengthFilter limit and as the denominator of the counter, e.g. 12
     * characters typed shows "12/40".
     */
    val maxNumForTitle = 40
    /**
     * Also decides whether the price goes through UnitUtils2 conversion on load and save, and
     * whether the package-weight row is shown and sent.
     */
    var unitId: String? = "2" // 1-重量 2-件
    /**
     * Passed to the category picker as the current choice and sent on save; refreshView and the
     * category result overwrite it.
     */
    var categoryId = "0"

    companion object {

        /**
         * Request code for the video picker; onActivityResult acts on it only together with
         * RESULT_OK.
         */
        var REQUEST_video = 4097

        /**
         * Opens the screen in edit mode when an id is given and in add mode otherwise; isFromGuide
         * travels as an extra.
         */
        fun star(context: Context, custom_product_id: String? = null, isFromGuide: Boolean = false) {
            val intent = Intent(context, StoreProductDetailActivity::class.java)
            intent.putExtra("custom_product_id", custom_product_id)
            intent.putExtra("isFromGuide", isFromGuide)
            context.startActivity(intent)
        }

        /**
         * Passes the whole detail as a Serializable under "detail" but no id, so onCreate stays in
         * add mode yet prefills the form, and save sends no custom_product_id.
         */
        fun copy(context: Context, detail: StoreProductDetailResult?) {
            val intent = Intent(context, StoreProductDetailActivity::class.java)
            intent.putExtra("detail", detail as Serializable?)
            context.startActivity(intent)
        }
    }

    /**
     * The extras are read before initView because the toolbar title, the button text and the
     * delete button all depend on custom_product_id. With neither an id nor a "detail" extra the
     * form starts empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        custom_product_id = intent.getStringExtra("custom_product_id")
        isFromGuide = intent.getBooleanExtra("isFromGuide", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_product_detail)
        initView()
        if (custom_product_id.isNullOrEmpty()) {
            if (intent.hasExtra("detail")) {
                val detail = intent.getSerializableExtra("detail") as StoreProductDetailResult
                refreshView(detail)
            }
        } else onLoad()
    }

    /**
     * Inflates a custom toolbar whose back icon finishes the activity and whose title reflects the
     * add or edit mode.
     */
    private fun initToolbar() {
        val view: View = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        val back_iv = view.findViewById<View>(R.id.back_iv) as ImageView
        back_iv.setOnClickListener { finish() }
        val title_tv = view.findViewById<View>(R.id.title_tv) as TextView
        title_tv.text = if (custom_product_id.isNullOrEmpty()) "添加商品" else "编辑商品"
        setToolbarContainer(view)
    }

    /**
     * Wires every adapter and listener and fills unitList; it has to run before refreshView, which
     * writes into these lists and adapters.
     */
    fun initView() {
        initToolbar()
        findViewById<EditText>(R.id.et_title_storeProductDetailActivity).filters =
            arrayOf(InputFilter.LengthFilter(maxNumForTitle))
        // Recounts the title length on every change, including the setText done by refreshView.
        findViewById<EditText>(R.id.et_title_storeProductDetailActivity).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                findViewById<TextView>(R.id.tv_title_num_storeProductDetailActivity).text =
                    "${findViewById<EditText>(R.id.et_title_storeProductDetailActivity).text.length}/$maxNumForTitle"
            }
        })
        productImageAdapter = UploadImageCommonAdapter(productUploadImageList)
        productImageAdapter?.apply {
            isEdit = true
            // Caps the grid at five images, the same limit passed to the picker dialog below.
            setSelectMax(5)
        }
        findViewById<RecyclerView>(R.id.rv_img_storeProductDetailActivity).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_img_storeProductDetailActivity).adapter = productImageAdapter
        findViewById<RecyclerView>(R.id.rv_img_storeProductDetailActivity).isNestedScrollingEnabled = false
        productImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        // The add cell opens the picker with the current list and a limit of 5; the delete icon
        // removes the entry at the adapter position.
        productImageAdapter?.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.iv_upload_image_item_add -> {
                    uploadType = 0
                    UploadImageUtils.showPermissionDialog(this, productUploadImageList, false, 5)
                }
                R.id.iv_delete -> {
                    productUploadImageList.removeAt(position)
                    productImageAdapter?.notifyDataSetChanged()
                }
            }
        }
        // Builds the preview list only from entries that have a path, and previews only when the
        // tapped position falls inside that list.
        productImageAdapter?.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val selectImageList = ArrayList<LocalMedia>()
            for (uploadImageEntity in productUploadImageList) {
                if (!uploadImageEntity.path.isNullOrEmpty()) {
                    val media = LocalMedia()
                    media.path = uploadImageEntity.path
                    selectImageList.add(media)
                }
            }
            if (position < selectImageList.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectImageList)
            }
        }

        // 商品视频
        findViewById<RoundedImageView>(R.id.iv_video_storeProductDetailActivity).setOnClickListener {
            // With no video yet, one item is picked and returned under REQUEST_video; otherwise
            // the existing url is played.
            if (video_url.isNullOrEmpty()) {
                // 2：视频
                PictureSelector.create(this)
                    .openGallery(2)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(1)
                    .forResult(REQUEST_video)
            } else VideoPlayActivity.start(this, 9, video_url!!)
        }
        // Clearing the url and refreshing swaps the thumbnail back to the add icon and hides this
        // delete icon.
        findViewById<ImageView>(R.id.iv_delete_video_storeProductDetailActivity).setOnClickListener {
            video_url = ""
            refreshVideoImg()
        }

        // 标签
        findViewById<TextView>(R.id.tv_add_tag_storeProductDetailActivity).setOnClickListener {
            // The dialog receives the current tags; its selection replaces tagList and the chips
            // are rebuilt.
            val dialog = StoreProductTagSelectDialog(this, tagList)
            dialog.setListener(object : StoreProductTagSelectDialog.Listener {
                override fun onSelect(selectedList: ArrayList<String>) {
                    this@StoreProductDetailActivity.tagList = selectedList
                    updateTag()
                }
            })
            dialog.show()
        }

        // 价格
        // 单位
        val unitEntity1 = CommonFilterSelectEntity().apply {
            id = "2"
            name = "元/件"
        }
        unitList.add(unitEntity1)
        val unitEntity2 = CommonFilterSelectEntity().apply {
            id = "1"
            // The label uses the weight unit from SystemSetting, the same text shown next to the
            // package-weight field.
            name = "元/${SystemSetting.getWeightUnit()}"
        }
        unitList.add(unitEntity2)
        findViewById<RoundTextView>(R.id.tv_price_unit_storeProductDetailActivity).setOnClickListener {
            BottomSelectDialog(activity, "选择单位", unitList, "", false, Gravity.CENTER, true)
                .apply {
                    setListener(object : BottomSelectDialog.Listener {
                        override fun onSelect(position: Int) {
                            val item = unitList[position]
                            // unitId is set before the label text changes, because the label's
                            // text watcher reads unitId to decide the package-weight row's
                            // visibility.
                            this@StoreProductDetailActivity.unitId = item.id
                            this@StoreProductDetailActivity.findViewById<RoundTextView>(R.id.tv_price_unit_storeProductDetailActivity).text = item.name
                        }
                    })
                    show()
                }
        }
        // The package-weight row is shown only for the per-piece unit "2". It changes only when
        // the label text changes, either from this dialog or from refreshView.
        findViewById<RoundTextView>(R.id.tv_price_unit_storeProductDetailActivity).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                findViewById<LinearLayout>(R.id.ll_package_weight).visibility = if (unitId == "2") View.VISIBLE else View.GONE
            }
        })
        // The price field's only filter is a FloorValueFilter set with setDigits(2).
        findViewById<EditText>(R.id.et_price_storeProductDetailActivity).filters = arrayOf(FloorValueFilter().setDigits(2))

        // 包装重量
        findViewById<EditText>(R.id.et_package_weight_storeProductDetailActivity).filters = arrayOf(FloorValueFilter().setDigits(2))
        findViewById<TextView>(R.id.tv_package_weight_unit).text = SystemSetting.getWeightUnit()

        // 分类
        findViewById<LinearLayout>(R.id.ll_category_storeProductDetailActivity).setOnClickListener {
            // Sends the current categoryId; the chosen name and id come back in onActivityResult.
            StoreProductCategorySelectActivity.star(this, categoryId)
        }

        // 商品详情
        textAndImageAdapter = StoreProductTextAndImageAdapter(textAndImageList)
        findViewById<RecyclerView>(R.id.rv_text_and_image_storeProductDetailActivity).adapter = textAndImageAdapter
        findViewById<RecyclerView>(R.id.rv_text_and_image_storeProductDetailActivity).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        textAndImageAdapter?.addChildClickViewIds(
            R.id.tv_move_up_storeProductTextAndImageItem, R.id.tv_move_down_storeProductTextAndImageItem,
            R.id.tv_move_top_storeProductTextAndImageItem, R.id.tv_delete_storeProductTextAndImageItem, R.id.iv_image_storeProductTextAndImageItem
        )
        // Each reorder removes the element and reinserts it, then redraws the whole list so the
        // positions shown match the list.
        textAndImageAdapter?.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                // Moves the element one place up. For example, with [A, B, C], tapping up on C
                // (position 2) gives [A, C, B]; the first item is left alone.
                R.id.tv_move_up_storeProductTextAndImageItem -> {
                    if (position > 0) {
                        val element = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(position - 1, element)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }

                }
                R.id.tv_move_down_storeProductTextAndImageItem -> {
                    // The last item cannot move down. With [A, B, C], tapping down on A gives [B,
                    // A, C].
                    if (position < textAndImageList.size - 1) {
                        val element = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(position + 1, element)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }
                }
                R.id.tv_move_top_storeProductTextAndImageItem -> {
                    // Moves the element to the front. With [A, B, C], tapping top on C gives [C,
                    // A, B]; it does nothing at position 0.
                    if (position > 0) {
                        val element = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(0, element)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }
                }
                R.id.tv_delete_storeProductTextAndImageItem -> {
                    textAndImageList.removeAt(position)
                    textAndImageAdapter?.notifyDataSetChanged()
                }
            }
        }
        // uploadType 1 routes this batch's uploads into the description as image blocks instead of
        // product images.
        findViewById<LinearLayout>(R.id.ll_add_image_storeProductDetailActivity).setOnClickListener {
            uploadType = 1
            UploadImageUtils.showPermissionDialog(this, null, true)
        }
        findViewById<LinearLayout>(R.id.ll_add_text_storeProductDetailActivity).setOnClickListener {
            // Appends an empty text block, type "2", at the end of the description.
            val storeProductTextAndImageEntity = StoreProductTextAndImageEntity()
            storeProductTextAndImageEntity.type = "2"
            textAndImageList.add(storeProductTextAndImageEntity)
            textAndImageAdapter?.notifyDataSetChanged()
        }

        // The button label is also reused in the success toast, giving "提交成功" or "保存成功".
        if (custom_product_id.isNullOrEmpty()) {
            findViewById<RoundTextView>(R.id.tv_save_storeProductDetailActivity).text = "提交"
            findViewById<RoundTextView>(R.id.tv_delete_storeProductDetailActivity).visibility = View.GONE
        } else {
            findViewById<RoundTextView>(R.id.tv_save_storeProductDetailActivity).text = "保存"
            findViewById<RoundTextView>(R.id.tv_delete_storeProductDetailActivity).visibility = View.VISIBLE
            findViewById<RoundTextView>(R.id.tv_delete_storeProductDetailActivity).setOnClickListener {
                // Deletion only runs after the user confirms in this dialog.
                val dialog = CommonConfirmDialog.newInstance("", "确定删除该商品？")
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // The delete request is tied to the activity through bindUntilDestroy.
                        StoreService.deleteProduct(custom_product_id!!)
                            .compose(ResponseTransformer.transform())
                            .compose(bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any>() {
                                override fun onSucceed(t: Any?) {
                                    ToastUtils.show("删除成功")
                                    // Posting StoreProductChangeEvent after finishing lets screens
                                    // listening on EventBus reload their product lists.
                                    finish()
                                    EventBus.getDefault().post(StoreProductChangeEvent())
                                }
                            })
                    }
                })

            }
        }

        // 提交
        findViewById<RoundTextView>(R.id.tv_save_storeProductDetailActivity).setOnClickListener {
            // Checks the required fields in order (title, at least one image, price); the first
            // one missing shows a toast and stops. Every other field is optional.
            if (findViewById<EditText>(R.id.et_title_storeProductDetailActivity).text.toString().isEmpty()) {
                ToastUtils.show("请输入商品名称")
                return@setOnClickListener
            }
            if (productUploadImageList.isEmpty()) {
                ToastUtils.show("请上传商品图片")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_price_storeProductDetailActivity).text.toString().isEmpty()) {
                ToastUtils.show("请输入价格")
                return@setOnClickListener
            }
            save()
        }

        // 显示说明弹窗
        findViewById<TextView>(R.id.tv_display_order).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("排序说明", "排序生效于订货商城的店铺主页和商品管理列表；\n" +
                "排序值越大，列表位置越靠前；序号相同的，按创建时间倒序。", false, Gravity.LEFT, "确定")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager, "displayOrderDialog")
        }

        // 排序值不能超过5位数
        val et_display_order = findViewById<EditText>(R.id.et_display_order)
        // Caps the sort value at five characters.
        et_display_order.filters = arrayOf(InputFilter.LengthFilter(5))
    }

    /**
     * Called only when custom_product_id is non-empty; a null result leaves the form untouched.
     */
    fun onLoad() {
        StoreService.getProductDetail(custom_product_id!!)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreProductDetailResult?>() {
                override fun onSucceed(t: StoreProductDetailResult?) {
                    t?.let { refreshView(it) }
                }
            })
    }

    /**
     * Fills every form field from a server or copied detail. The image and description lists are
     * appended to rather than cleared.
     */
    fun refreshView(it: StoreProductDetailResult) {

        // 名称
        findViewById<EditText>(R.id.et_title_storeProductDetailActivity).setText(it.shop_product_name)

        // 图片
        if (!it.img_url.isNullOrEmpty()) {
            // Server images reuse UploadImageEntity: path takes the url so preview works,
            // localPath is emptied, and a null filename becomes "" so save sends a string.
            it.img_url?.forEach {
                it.path = it.url
                it.localPath = ""
                it.filename = if (it.filename == null) "" else it.filename
                productUploadImageList.add(it)
            }
            productImageAdapter?.notifyDataSetChanged()
        }

        // 视频
        video_url = it.video_url
        refreshVideoImg()

        // 简介
        findViewById<EditText>(R.id.et_introduce_storeProductDetailActivity).setText(it.descript)

        // 标签
        if (!it.tags.isNullOrEmpty()) {
            // Tags are replaced only when the detail has some; updateTag still runs so the chip
            // area's visibility matches tagList.
            tagList.clear()
            tagList.addAll(it.tags!!)
        }
        updateTag()

        // 价格
        unitId = it.price_unit
        // For the per-weight unit "1", the stored price goes through UnitUtils2.getPriceWithUnit
        // before display, and save applies getPriceWithUnitInverse. The per-piece price is shown
        // as stored.
        if (unitId == "1") {
            findViewById<EditText>(R.id.et_price_storeProductDetailActivity).setText(NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(it.price)))
        } else {
            findViewById<EditText>(R.id.et_price_storeProductDetailActivity).setText(NumberUtils.toStringDecimal(it.price))
        }
        // Picks the label whose id matches unitId; if none matches, the label keeps its current
        // text.
        for (unitEntity in unitList) {
            if (unitEntity.id == unitId) {
                findViewById<RoundTextView>(R.id.tv_price_unit_storeProductDetailActivity).text = unitEntity.name
                break
            }
        }

        // 包装重量
        if (!it.package_weight.isNullOrEmpty()) {
            // The weight is shown through UnitUtils2.getWeightWithUnit; save converts it back with
            // getWeightWithUnitInverse.
            findViewById<EditText>(R.id.et_package_weight_storeProductDetailActivity).setText(NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(it.package_weight)))
        }

        // 规格
        findViewById<EditText>(R.id.et_spec_storeProductDetailActivity).setText(it.spec)

        // 库存
        if (it.is_limit_stock == "1") findViewById<EditText>(R.id.et_stock_storeProductDetailActivity).setText(NumberUtils.toStringDecimal(it.stock))
        else findViewById<EditText>(R.id.et_stock_storeProductDetailActivity).setText("")

        // 分类
        findViewById<TextView>(R.id.tv_category_storeProductDetailActivity).text = it.store_category_name
        categoryId = it.store_category_id!!

        // 商品详情
        if (!it.content.isNullOrEmpty()) {
            // The TypeToken keeps the full generic type, so Gson builds
            // StoreProductTextAndImageEntity elements rather than generic maps.
            val type: Type = object : TypeToken<ArrayList<StoreProductTextAndImageEntity>>() {}.type
            val list: ArrayList<StoreProductTextAndImageEntity> = Gson().fromJson(it.content, type)
            textAndImageList.addAll(list)
            textAndImageAdapter?.notifyDataSetChanged()
        }

        // 商品状态
        findViewById<Switch>(R.id.sv_status_storeProductDetailActivity).isChecked = it.status == "0"

        // 显示顺序
        findViewById<EditText>(R.id.et_display_order).setText(it.sort)
    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, imagePath: String) {
        // Uploads selectImage in selection order, one file per call, with each success starting
        // the next index. For a batch of 3, the calls run for positions 0, 1 and 2, and the chain
        // stops because 3 > 3 is false. A missing file or a failed upload ends the chain, so later
        // images are not uploaded.
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        UploadService.storeImage(file, "product")
        .compose(ResponseTransformer.transform())
        .compose(bindUntilDestroy())
        .subscribe(object : HttpObserver<Map<String, String>>() {
            override fun onSucceed(t: Map<String, String>?) {
                if (t != null) {
                    // The response map supplies the uploaded file's url and filename.
                    val imgUrl = t["url"]
                    val fileName = t["filename"]
                    val uploadImageEntity = UploadImageEntity()
                    uploadImageEntity.path = imgUrl
                    uploadImageEntity.url = imgUrl
                    // localPath records the picked file at the same index as the upload.
                    uploadImageEntity.localPath = UploadImageUtils.getImagePrimaryPath(selectImage, position)
                    uploadImageEntity.filename = if (fileName == null) "" else fileName

                    // Routes the result by uploadType: 0 goes to the product grid, anything else
                    // becomes an image block at the end of the description.
                    if (uploadType == 0) {
                        productUploadImageList.add(uploadImageEntity)
                        productImageAdapter?.notifyDataSetChanged()
                    } else {
                        val textAndImageEntity = StoreProductTextAndImageEntity()
                        textAndImageEntity.type = "1"
                        textAndImageEntity.imgUrl = imgUrl
                        textAndImageList.add(textAndImageEntity)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }

                    if (selectImage.size > position + 1) {
                        uploadImageData(position + 1, UploadImageUtils.getImagePath(selectImage, position + 1))
                    }
                }
            }

            override fun onFailed(e: Throwable?, errMsg: String?) {
                ToastUtils.show("上传失败")
            }
        })
    }

    /**
     * 上传视频
     */
    fun uploadVideo(videoPath: String) {
        // Uploads one video file; the returned url becomes video_url and the thumbnail is
        // refreshed.
        val file = File(videoPath)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        UploadService.storeUploadVideo(file, "product")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<UploadImageEntity?>() {
                override fun onSucceed(t: UploadImageEntity?) {
                    if (t != null) {
                        video_url = t.url
                        refreshVideoImg()
                    }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.show("上传失败")
                }

                // Gives HttpObserver this activity as the Context from showProgressDialog.
                override fun showProgressDialog(): Context {
                    return this@StoreProductDetailActivity
                }
            })
    }

    /**
     * Loads video_url into the thumbnail with the add icon as both placeholder and error image, so
     * an empty url shows the add icon; the delete icon is visible only when a url exists.
     */
    fun refreshVideoImg() {
        Glide.with(this).load(video_url).error(R.mipmap.ic_add_img2)
            .placeholder(R.mipmap.ic_add_img2).into(findViewById<RoundedImageView>(R.id.iv_video_storeProductDetailActivity))
        findViewById<ImageView>(R.id.iv_delete_video_storeProductDetailActivity).visibility =
            if (video_url.isNullOrEmpty() || video_url == "") View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds every tag chip from tagList on each call, setting the spacing, and hides the area
     * when there are no tags.
     */
    private fun updateTag() {
        findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity).visibility =
            if (tagList.isEmpty()) View.GONE else View.VISIBLE
        findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity).removeAllViews()
        findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity)
            .SetMarginHorizontal(DensityUtil.dip2px(this, 15f))
        findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity)
            .SetMarginVertical(DensityUtil.dip2px(this, 6f))
        for (string in tagList) {
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_store_product_detail_tag, null, false)
            val tv_content = itemView.findViewById<TextView>(R.id.tv_content_storeProductDetailTagItem)
            val iv_delete = itemView.findViewById<ImageView>(R.id.iv_delete_storeProductDetailTagItem)
            tv_content.text = string
            iv_delete.setOnClickListener {
                findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity).removeView(itemView)
                // remove deletes the first tag equal to the chip's text.
                tagList.remove(string)
            }
            findViewById<FlowLayout>(R.id.flow_layout_tag_storeProductDetailActivity).addView(itemView)
        }
    }

    /**
     * Builds the request from the current form and shared lists. Optional fields are set only when
     * they have content, so empty ones stay at the request's defaults.
     */
    fun save() {
        val storeProductDetailReq = StoreProductDetailReq()
        if (!custom_product_id.isNullOrEmpty()) {
            storeProductDetailReq.custom_product_id = custom_product_id
        }

        // 名称
        storeProductDetailReq.shop_product_name = findViewById<EditText>(R.id.et_title_storeProductDetailActivity).text.toString()

        // 图片
        if (productUploadImageList.isNotEmpty()) {
            // Only the filename and url of each image are sent.
            val imgUrlList = ArrayList<UploadImageParams>()
            for (image in productUploadImageList) {
                val imgUrl = UploadImageParams()
                imgUrl.filename = image.filename
                imgUrl.url = image.url
                imgUrlList.add(imgUrl)
            }
            storeProductDetailReq.img_url = imgUrlList
        }

        // 视频
        if (!video_url.isNullOrEmpty()) storeProductDetailReq.video_url = video_url

        // 描述
        if (findViewById<EditText>(R.id.et_introduce_storeProductDetailActivity).text.toString().isNotEmpty()) {
            storeProductDetailReq.descript = findViewById<EditText>(R.id.et_introduce_storeProductDetailActivity).text.toString()
        }

        // 标签
        if (tagList.isNotEmpty()) storeProductDetailReq.tags = tagList

        // 价格单位
        storeProductDetailReq.price_unit = unitId
        // 价格、包装重量单位
        if (unitId == "1") {
            storeProductDetailReq.price = NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnitInverse(false, findViewById<EditText>(R.id.et_price_storeProductDetailActivity).text.toString()))
        } else {
            storeProductDetailReq.price = NumberUtils.toStringDecimal(findViewById<EditText>(R.id.et_price_storeProductDetailActivity).text.toString())
            if (findViewById<EditText>(R.id.et_package_weight_storeProductDetailActivity).text.isNotEmpty()) {
                storeProductDetailReq.package_weight = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnitInverse(findViewById<EditText>(R.id.et_package_weight_storeProductDetailActivity).text.toString()))
            }
        }
        storeProductDetailReq.weight_unit = "0"

        // 规格
        if (findViewById<EditText>(R.id.et_spec_storeProductDetailActivity).text.toString().isNotEmpty()) {
            storeProductDetailReq.spec = findViewById<EditText>(R.id.et_spec_storeProductDetailActivity).text.toString()
        }

        // 库存
        if (findViewById<EditText>(R.id.et_stock_storeProductDetailActivity).text.toString().isNotEmpty()) {
            storeProductDetailReq.stock = findViewById<EditText>(R.id.et_stock_storeProductDetailActivity).text.toString()
            storeProductDetailReq.is_limit_stock = "1"
        } else {
            storeProductDetailReq.is_limit_stock = "0"
        }

        // 分类
        storeProductDetailReq.store_category_id = categoryId

        // 详情
        if (textAndImageList.isNotEmpty()) {
            // Serialized in the same list shape that refreshView parses from content.
            storeProductDetailReq.content = Gson().toJson(textAndImageList)
        }

        // 商品状态
        storeProductDetailReq.status = if (findViewById<Switch>(R.id.sv_status_storeProductDetailActivity).isChecked) "0" else "1"

        // 显示顺序
        storeProductDetailReq.sort = findViewById<EditText>(R.id.et_display_order).text.toString()

        // 调取http请求
        StoreService.saveProduct(storeProductDetailReq)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    // After a guide save the product list screen is opened. Otherwise, if the
                    // stored flag "sp_open_online_pay" is "1", the screen just toasts, finishes
                    // and posts the event; if not, the online-pay prompt is shown.
                    if (isFromGuide) {
                        ToastUtils.show("${findViewById<RoundTextView>(R.id.tv_save_storeProductDetailActivity).text}成功")
                        EventBus.getDefault().post(StoreProductChangeEvent())
                        StoreProductManageActivity.star(this@StoreProductDetailActivity)
                        finish()
                    } else {
                        if (SpUtils.getString("sp_open_online_pay") == "1") {
                            ToastUtils.show("${findViewById<RoundTextView>(R.id.tv_save_storeProductDetailActivity).text}成功")
                            finish()
                            EventBus.getDefault().post(StoreProductChangeEvent())
                        } else showCreateSucceedDialog()
                    }
                }
            })
    }

    /**
     * Shows the online-pay prompt. Confirm opens ScanPayApplyActivity, and cancel asks again
     * before closing. Every close of this dialog runs its dismiss listener, which finishes the
     * screen and posts the change event.
     */
    private fun showCreateSucceedDialog() {
        val dialog = StoreProductCreateSucceedDialog.newInstance()
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : StoreProductCreateSucceedDialog.OnClickListener {
            override fun onConfirm() { // 去开通在线收银
                val intent = Intent()
                intent.setClass(this@StoreProductDetailActivity, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                // The current HTTP headers from HttpUtil are passed along as a Serializable extra.
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
                dialog.dismiss()
            }

            override fun onCancel() {
                // Only confirming this second dialog closes the outer prompt; otherwise the prompt
                // stays open.
                val cancelDialog = CommonConfirmDialog.newInstance("确定要放弃开通？", "若未开通在线收银，客户下单则无法使用在线支付。后续如要开通，可进入“我的-在线收银”栏目进行开通。")
                cancelDialog.show(supportFragmentManager, "common")
                cancelDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        cancelDialog.dismiss()
                        dialog.dismiss()
                    }
                })
            }
        })
        dialog.setOnDismissListener(object : StoreProductCreateSucceedDialog.OnDismissListener {
            override fun onDismiss() {
                finish()
                EventBus.getDefault().post(StoreProductChangeEvent())
            }
        })
    }


    /**
     * Handles three results: picked images (checked by selection size, not resultCode), a picked
     * video (needs RESULT_OK), and a chosen category.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) { // 图片回调
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList.isNotEmpty() && selectList.size > 0) {
                // The new batch replaces selectImage before the upload chain starts at index 0.
                selectImage.clear()
                selectImage.addAll(selectList)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        } else if (requestCode == REQUEST_video && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList.isNotEmpty() && selectList.size > 0) {
                // Only the first selection's realPath is uploaded.
                val firstVideoPath = selectList[0].realPath
                uploadVideo(firstVideoPath)
            }
        } else if (requestCode == 175 && resultCode == Activity.RESULT_OK) {
            // A missing name sets an empty label, and the returned id replaces categoryId.
            val name = data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedName) ?: ""
            findViewById<TextView>(R.id.tv_category_storeProductDetailActivity).text = name
            categoryId = data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedId)!!
        }
    }

}
