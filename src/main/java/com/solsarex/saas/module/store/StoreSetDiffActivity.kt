/*
 * Collects per-product weight and amount differences for one store order, together with optional
 * images, a note and a date, and submits them as a single difference record. The order arrives as
 * a serializable extra through star. Products are picked in StoreDiffProductSelectActivity, merged
 * back in onActivityResult, then edited one at a time through the keypad helper. productList is
 * shared by the list adapter, the two computed totals and save, so each change to it is followed
 * by notifyDataSetChanged and refreshOtherInfo. Picked images upload one after another, and each
 * success appends to uploadImageList, whose filenames go into the request.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.keyboard.KeyBoardHelperStoreDiff

import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StoreSetDiffAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreSetDiffReq
import com.solsarex.saas.entity.StoreSetDiffReqImage
import com.solsarex.saas.entity.StoreSetDiffReqProduct
import com.solsarex.saas.entity.StoreSetDiffResult
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File
import java.io.Serializable

/**
 * Screen started for a result by star. It reads its order from the intent in onCreate and hands
 * back its totals through setResult after a successful save.
 */
class StoreSetDiffActivity : ToolbarActivity() {
    /**
     * The adapter is built over productList itself, so changes to the list show after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    var productAdapter: StoreSetDiffAdapter? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Products with a difference entered, kept at one entry per custom_product_id by the merge in
     * onActivityResult. It starts empty, so the summary areas are hidden until a product is added.
     */
    var productList: ArrayList<Product> = arrayListOf()
    /**
     * Images that finished uploading. Each entry holds the server url and filename, and save sends
     * only the filenames.
     */
    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()
    /**
     * Order passed in by star. It supplies the customer header, the products offered for selection
     * and the order_id sent in save.
     */
    var orderDetail: StoreOrderDetailResult? = null


    /**
     * Last batch picked in the image selector. Uploads walk it by index, and a new pick replaces
     * it entirely.
     */
    private val selectImage: ArrayList<LocalMedia> = arrayListOf()//所有图片

    /**
     * Recomputed on every read by summing diff_amount over productList. For example, "1.5" and "2"
     * give 3.5, and an empty list gives 0.0.
     */
    private val goodsTotalDiffAmount: Double
        get() {
            var amount = 0.0

            for (product in productList) {
                amount += NumberUtil.toDouble(product.diff_amount)
            }

            return amount
        }
    /**
     * Sums diff_weight over productList in the same way. The raw sum is shown through UnitUtils2
     * but returned to the caller unconverted.
     */
    private val goodsTotalDiffWeight: Double
        get() {
            var weight = 0.0

            for (product in productList) {
                weight += NumberUtil.toDouble(product.diff_weight)
            }

            return weight
        }
    /**
     * Holds the most recent keypad helper; each product tap replaces it with a new one.
     */
    var keyboardHelper: KeyBoardHelperStoreDiff? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_set_diff)
        // The extra is required: the non-null cast accepts only a StoreOrderDetailResult, so the
        // screen must be opened through star with an order.
        orderDetail = intent?.getSerializableExtra("orderDetail") as StoreOrderDetailResult

        // initView reads orderDetail, so the order must be loaded before it runs.
        initView()
    }

    /**
     * Builds a custom toolbar whose left icon acts as back and whose centre title names the
     * screen, then hands it to the base class container.
     */
    fun initToolBarView() {
        val toolbar = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)

        val ivLeft = toolbar.findViewById<View>(R.id.iv_left)
        ivLeft.setOnClickListener { onBackPressed() }

        val tvCenter = toolbar.findViewById<TextView>(R.id.tv_center)
        tvCenter.text = "补差价"
        setToolbarContainer(toolbar)
    }

    /**
     * Wires every section: the customer header, the product list with edit and delete, the date
     * picker, the image grid with add, delete and preview, and the confirm button. It ends with
     * refreshOtherInfo so the empty-state layout shows at start.
     */
    fun initView() {
        initToolBarView()

        //初始化数据
        Glide.with(this)
                .load(orderDetail?.face)
                .placeholder(R.mipmap.ic_default_avatar3)
                .error(R.mipmap.ic_default_avatar3)
                .into(findViewById<RoundedImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_name).text = orderDetail?.custom_user_name
        findViewById<TextView>(R.id.tv_tel).text = PhoneUtil.transformerPhone(orderDetail?.phone)

        // Opening the selector passes every product of the order, not only the chosen ones,
        // prefilled with any differences already entered here.
        findViewById<TextView>(R.id.tv_add_product).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                var list = mutableListOf<Product>()
                // Requires the order to carry product_info with a non-null list when this button
                // is tapped.
                for (product in orderDetail?.product_info?.list!!) {
                    var p = Product()
                    p?.agent_sell_id = product?.agent_sell_id
                    p?.batch_number = product?.batch_number
                    p?.board_id = product?.board_id
                    p?.custom_product_id = product?.custom_product_id
                    p?.name = product?.name
                    p?.`package` = product?.`package`
                    p?.amount = product?.amount
                    p?.image = product?.image
                    p?.price_unit = product?.price_unit
                    // Defaults to zero so an order product not yet in productList shows no
                    // difference in the selector.
                    p?.diff_amount = "0"
                    p?.diff_weight = "0"
                    // Copies the current difference for a matching id. For example, an entry
                    // already at diff_amount "5" reopens showing 5.
                    for (product_ in productList) {
                        if (p.custom_product_id == product_.custom_product_id) {
                            p?.diff_amount = product_.diff_amount
                            p?.diff_weight = product_.diff_weight
                        }
                    }

                    list.add(p)
                }

                StoreDiffProductSelectActivity.star(this@StoreSetDiffActivity, list as java.util.ArrayList<Product>)
            }
        })
        //初始化商品信息
        val tvWeight = findViewById<TextView>(R.id.tv_weight_title)
        // The column title carries the weight unit configured in SystemSetting.
        tvWeight.text = "重量(" + SystemSetting.getWeightUnit() + ")"
        findViewById<RecyclerView>(R.id.rv_product).layoutManager = LinearLayoutManager(this)
        productAdapter = StoreSetDiffAdapter(productList)
        findViewById<RecyclerView>(R.id.rv_product).adapter = productAdapter
        // Tapping a row opens the keypad for that product's weight and amount.
        productAdapter?.setOnItemClickListener { _, _, position ->
            val product = productList[position]
            showEditDialog(product)
        }
        // Child clicks reach the listener only for view ids registered here.
        productAdapter?.addChildClickViewIds(R.id.btn_delete)
        productAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_delete) {
                val dialog = CommonConfirmDialog.newInstance("", "确定删除该商品？")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // The row is removed only after confirmation. The totals and visibility
                        // refresh right after, so the footer matches the list.
                        productList.removeAt(position)
                        productAdapter?.notifyDataSetChanged()
                        refreshOtherInfo()
                    }
                })
                dialog.show(supportFragmentManager, "common")
            }
        }
        // Shown while productList is empty, alongside the hidden header and footer set by
        // refreshOtherInfo.
        productAdapter?.setEmptyView(getEmptyView())

        // Starts at the value from TimeUtil.getDate. Save sends whatever text this view holds as
        // tdate.
        findViewById<TextView>(R.id.tv_date).text = TimeUtil.getDate()
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The picker opens with the current text, so it starts on the date already shown.
                DatePickerDialogUtils.show(this@StoreSetDiffActivity, object : OnDateSetListener() {
                    override fun onDateSet(date: String) {
                        findViewById<TextView>(R.id.tv_date).text = date
                    }
                }, findViewById<TextView>(R.id.tv_date).text.toString())
            }
        })

        //初始化上传图片
        findViewById<RecyclerView>(R.id.rv_img).layoutManager = GridLayoutManager(this, 3)
        // Images show three per row in a grid backed directly by uploadImageList.
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rv_img).adapter = uploadImageAdapter
        // Both the add tile and each delete icon are child views, so they must be registered to
        // reach the listener below.
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                // Delegates permission handling and picking to UploadImageUtils, passing the
                // current list.
                UploadImageUtils.showPermissionDialog(this as RxAppCompatActivity, uploadImageList)
            } else if (view.id == R.id.iv_delete) {
                // Deleting only drops the local entry, so that image's filename is left out of the
                // next save.
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }

        }
        // The preview list holds only entries with a path. A tapped position at or beyond that
        // count opens nothing.
        uploadImageAdapter?.setOnItemClickListener { _, view, position ->

            var list = ArrayList<LocalMedia>()
            for (entity in uploadImageList) {
                if (!entity.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia()
                    localMedia.path = entity.path
                    list.add(localMedia)
                }
            }

            if (position < list.size) {
                PictureSelector.create(this).openPreview().setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(position, false, list)
            }

        }


        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // At least one product is required before saving; images, note and date are not
                // checked.
                if (productList.isEmpty()) {
                    ToastUtil.show("请先添加商品")
                    return
                }
                save()
            }
        })

        refreshOtherInfo()
    }

    /**
     * Builds a StoreSetDiffReq from the screen state and posts it. The call is bound to the
     * activity's lifetime, so a reply after destroy is dropped.
     */
    fun save() {

        val req = StoreSetDiffReq()

        // images stays unset when nothing was uploaded, rather than being sent as an empty list.
        if (uploadImageList.isNotEmpty()) {
            val images = arrayListOf<StoreSetDiffReqImage>()

            for (uploadImageEntity in uploadImageList) {
                val image = StoreSetDiffReqImage()
                image.filename = uploadImageEntity.filename
                images.add(image)
            }

            req.images = images
        }
        // Likewise, note is set only when the field has text; a blank field leaves it unset.
        if (!findViewById<EditText>(R.id.et_note).text.toString().isNullOrEmpty()) {
            req.note = findViewById<EditText>(R.id.et_note).text.toString()
        }
        req.order_id = orderDetail?.order_id
        val products = arrayListOf<StoreSetDiffReqProduct>()
        // Only the identifying ids and the two differences are copied. Display fields such as name
        // and image stay on the screen.
        for (product in productList) {
            val storeStoreSetDiffReqProduct = StoreSetDiffReqProduct()
            storeStoreSetDiffReqProduct.agent_sell_id = product.agent_sell_id
            storeStoreSetDiffReqProduct.batch_number = product.batch_number
            storeStoreSetDiffReqProduct.board_id = product.board_id
            storeStoreSetDiffReqProduct.custom_product_id = product.custom_product_id
            storeStoreSetDiffReqProduct.diff_amount = product.diff_amount
            storeStoreSetDiffReqProduct.diff_weight = product.diff_weight
            products.add(storeStoreSetDiffReqProduct)
        }
        req.products = products
        // The date is sent as the displayed text, in whatever format the picker or TimeUtil
        // produced.
        req.tdate = findViewById<TextView>(R.id.tv_date).text.toString()

        StoreService.saveDiff(req)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreSetDiffResult>() {
                    // A null body leaves the screen open with no result set.
                    override fun onSucceed(t: StoreSetDiffResult?) {
                        if (t != null) {
                            val intent = Intent()
                            intent.putExtra(RESULT_customer_name, orderDetail?.custom_user_name)
                            // Totals are read again from productList, so they match what was sent.
                            // The weight goes in as its raw sum, without the unit conversion used
                            // on screen.
                            intent.putExtra(RESULT_diff_weight, NumberUtils.toStringDecimal(goodsTotalDiffWeight.toString()))
                            intent.putExtra(RESULT_diff_amount, NumberUtils.toStringDecimal(goodsTotalDiffAmount))
                            intent.putExtra(RESULT_diff_id, t.diff_id)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }

                    // Gives HttpObserver this activity as the context for its progress dialog.
                    override fun showProgressDialog(): Context {
                        return this@StoreSetDiffActivity
                    }
                })
    }

    /**
     * Syncs the summary areas with productList. An empty list hides the header, footer and
     * extra-info section and writes zero totals. Otherwise it shows them and fills both the header
     * and footer totals.
     */
    private fun refreshOtherInfo() {
        if (productList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_footer).visibility = View.GONE
            findViewById<TextView>(R.id.tv_total_weight).text = "重量:0" + SystemSetting.getWeightUnit()
            // Uses the same span call as the non-empty case, so the zero amount keeps its 14f
            // suffix style.
            SpanUtil.setTextSizeSpanContainTag(this, findViewById(R.id.tv_total_amount), "0元", "元", 14f)
            return
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_footer).visibility = View.VISIBLE
        }

        //表头
        findViewById<TextView>(R.id.tv_list_total_weight).text = NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(goodsTotalDiffWeight.toString())).toString()
        // Header and footer both derive from the same two computed totals, so they always agree.
        findViewById<TextView>(R.id.tv_list_total_diff).text = NumberUtils.toStringDecimal(goodsTotalDiffAmount).formatMoneyText()

        //表尾
        findViewById<TextView>(R.id.tv_total_weight).text = "重量:" + NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(goodsTotalDiffWeight.toString())) + SystemSetting.getWeightUnit()

        // The footer amount is formatted as money with the trailing 元 sized at 14f.
        SpanUtil.setTextSizeSpanContainTag(this, findViewById(R.id.tv_total_amount), NumberUtils.toStringDecimal(goodsTotalDiffAmount).formatMoneyText() + "元", "元", 14f)

    }

    /**
     * Opens the keypad for one product. On confirm, every list entry with the same
     * custom_product_id gets the entered weight and amount, then the list and totals refresh.
     */
    private fun showEditDialog(product: Product) {
        keyboardHelper = KeyBoardHelperStoreDiff(this, product, object : KeyBoardHelperStoreDiff.OnClickListener {
            override fun onConfirm(weight: String, amount: String) {
                for (product_ in productList) {
                    if (product_.custom_product_id == product.custom_product_id) {
                        product_.diff_weight = weight
                        product_.diff_amount = amount
                    }
                }
                // Entering zeros here keeps the row; only the selector merge drops products whose
                // differences are both zero.
                productAdapter?.notifyDataSetChanged()
                refreshOtherInfo()
            }
        })
        keyboardHelper?.show()
    }


    /**
     * Builds the placeholder shown when no products exist, with a prompt to add one and its image
     * pulled up to the top.
     */
    private fun getEmptyView(): View {

        val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
        emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "请添加商品"
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        // The cast requires the image's parent in that layout to be a LinearLayout.
        val layoutParams = ivEmpty.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = 0
        return emptyView
    }

    /**
     * Chooses the file to upload for a picked image. A cut but uncompressed image uses cutPath,
     * any compressed one uses compressPath, and any other uses the original path.
     */
    private fun getImagePath(position: Int): String {
        var path = ""

        if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            path = selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            path = selectImage[position].compressPath
        } else if (selectImage[position].isCut) {
            path = if (selectImage[position].isCompressed) selectImage[position].compressPath else selectImage[position].path
        } else {
            path = selectImage[position].path
        }


        return path
    }

    /**
     * 获取原图路径
     */
    private fun getImagePrimaryPath(position: Int): String {
        // Used to record the local source of an uploaded image, independent of any cut or
        // compressed copy.
        val path = selectImage[position].path
        return path
    }

    /**
     * 返回图片上传成功后的适配
     */
    fun returnUploadImageResult(position: Int, t: Map<String, String>) {
        // Runs on each upload success and advances the chain: the entry is appended, then the next
        // picked image, if any, is uploaded.
        val uploadImageEntity = UploadImageEntity()
        // The server url serves as both the display path and the url, while localPath keeps the
        // originally picked file.
        uploadImageEntity.path = t["url"]
        uploadImageEntity.url = t["url"]
        uploadImageEntity.localPath = getImagePrimaryPath(position)
        // A missing filename becomes an empty string, which save still sends.
        uploadImageEntity.filename = t["filename"] ?: ""
        uploadImageList.add(uploadImageEntity)
        uploadImageAdapter?.notifyDataSetChanged()
        //判断当前进度
        if (selectImage.size > position + 1) {
            uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    /**
     * 图片上传文件
     */
    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        // A missing file shows a toast and returns without starting the next index, so the
        // remaining images in the batch are not uploaded.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        // The upload uses the "product" category and is bound to the activity's lifetime.
        UploadService.image(file, "product")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onBefore() {
                        super.onBefore()
                    }

                    override fun onSucceed(t: Map<String, String>?) {
                        if (t != null) {
                            returnUploadImageResult(position, t)
                        }
                    }

                    // A failure shows the server message or a default text, then moves to the next
                    // image, so one failed upload does not stop the batch.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        ToastUtil.show(if (errMsg.isNullOrEmpty()) "图片上传失败" else errMsg)
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1, getImagePath(position + 1))
                        }
                    }
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 188: image picker result, 176: product selection result
        if (requestCode == 188) {
            val tempMedias = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            // A non-empty pick replaces the previous batch and restarts the upload chain at index
            // zero. New uploads are added to uploadImageList beside the earlier ones.
            if (!tempMedias.isEmpty() && tempMedias.size > 0) {
                selectImage.clear()
                selectImage.addAll(tempMedias)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        } else if (requestCode == 176 && null != data) {
            // Merges the returned products by custom_product_id. New products with a non-zero
            // difference are added and existing ones are updated. Existing ones set to zero in
            // both fields are removed.
            val list = data.getSerializableExtra("list") as ArrayList<Product>
            for (product in list) {
                var flag = false
                for (product_ in productList) {
                    if (product.custom_product_id == product_.custom_product_id) {
                        flag = true
                        break
                    }
                }
                // For example, a new product with amount "0" and weight "2" is added. A new
                // product with both values at zero is ignored, because the else branch finds no
                // match for it.
                if (!flag && (NumberUtils.toDouble(product.diff_amount) != 0.0 || NumberUtils.toDouble(product.diff_weight) != 0.0)) {
                    productList.add(product)
                } else {
                    for (product_ in productList) {
                        if (product.custom_product_id == product_.custom_product_id) {
                            if (NumberUtils.toDouble(product.diff_amount) == 0.0 && NumberUtils.toDouble(product.diff_weight) == 0.0) {
                                // The break right after removal stops iteration before the changed
                                // list is read again.
                                productList.remove(product_)
                            } else {
                                product_.diff_amount = product.diff_amount
                                product_.diff_weight = product.diff_weight
                            }
                            break
                        }
                    }
                }
            }
            productAdapter?.notifyDataSetChanged()
            refreshOtherInfo()
        }
    }

    /**
     * Order product copied for this screen. It extends the request product with display fields and
     * is Serializable so lists can travel through intents.
     */
    class Product : StoreSetDiffReqProduct(), Serializable {
        var name: String? = null
        var `package`: String? = null
        var amount: String? = null
        var image: String? = null
        var price_unit: String? = null
    }

    companion object {
        /**
         * Request code used by star; callers match it in their own onActivityResult.
         */
        const val REQUEST_CODE = 183
        /**
         * Result extra keys are read by the caller after RESULT_OK.
         */
        const val RESULT_customer_name = "customer_name"
        const val RESULT_diff_weight = "diff_weight"
        const val RESULT_diff_amount = "diff_amount"
        const val RESULT_diff_id = "diff_id"

        /**
         * Opens this screen for a result, with the order under the "orderDetail" key that onCreate
         * reads.
         */
        fun star(context: Activity, orderDetail: StoreOrderDetailResult?) {
            val intent = Intent(context, StoreSetDiffActivity::class.java)
            intent.putExtra("orderDetail", orderDetail)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

}
