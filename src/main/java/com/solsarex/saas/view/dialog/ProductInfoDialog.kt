/*
 * Shows a bottom-sheet form for editing one product's entry details (quantity, unit, pack type and
 * up to four certificate images) on a private copy of the product, and hands that copy to a
 * Listener when the user confirms. show() builds the view every time through initView, which fills
 * the fields from the copy and from AllConfig, where VehicleUtil decides which rows are shown and
 * which are required. Unit and pack-type choices are fetched by marketId, cached in lists, and
 * picked through BottomSelectDialog. Image slots go through a permission step and then the gallery
 * picker, and mImgSelectType records the slot so refreshImg can later place the chosen image
 * there.
 */
package com.solsarex.saas.view.dialog

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.image.ImageLoader
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.GoodUnit
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PackType
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.VehicleUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * AlertDialog in the BottomDialog style. Use the four-argument constructor: the one-argument form
 * leaves product and config at empty defaults and marketId null, so lists are requested with a
 * null market.
 */
class ProductInfoDialog : AlertDialog {

    /**
     * Host for the sub-dialogs, the permission request and the gallery picker. It is cast to
     * FragmentActivity and AppCompatActivity there, so it has to be both or those casts throw.
     */
    var activity: Base2Activity
    private lateinit var tvUnit: TextView
    private lateinit var tvPackType: TextView
    private lateinit var etvNumber: EditText
    private lateinit var tvCheck: RoundTextView

    private lateinit var imgQuarantineCertificate: RoundedImageView
    private lateinit var imgCustomsDeclaration: RoundedImageView
    private lateinit var imgNucleicAcidProofThing: RoundedImageView
    private lateinit var imgDisinfectingCertificate: RoundedImageView

    private lateinit var imgDelete1: View
    private lateinit var imgDelete2: View
    private lateinit var imgDelete3: View
    private lateinit var imgDelete4: View

    /**
     * Slot for the next picked image: 1 quarantine certificate, 2 customs declaration, 3 nucleic
     * acid proof, 4 disinfecting certificate. It stays 0 until a slot is tapped, and refreshImg
     * ignores any value outside 1 to 4.
     */
    private var mImgSelectType: Int = 0
    private var mListener: Listener? = null
    private var mAllConfig: AllConfig = AllConfig()
    /**
     * Filled by the first successful unit request and reused afterwards. While it is empty, a tap
     * on the unit row fetches again instead of opening the picker.
     */
    private var unitList: ArrayList<GoodUnit> = ArrayList()
    private var packageTypeList: ArrayList<PackType> = ArrayList()
    /**
     * Working copy changed by every handler and passed to onConfirm. The full constructor replaces
     * it with a Gson copy of the caller's object.
     */
    private var product: ProductCatInfo = ProductCatInfo()
    private var marketId: String? = null

    /**
     * The title feature is requested here, before initView calls setContentView, because window
     * features must be requested before content is added.
     */
    constructor(activity: Base2Activity) : super(activity, R.style.BottomDialog) {
        this.activity = activity
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Serializing info to JSON and reading it back gives a separate object graph. Edits, deletions
     * and cleared fields in this dialog therefore reach the caller only through onConfirm, not
     * through the object that was passed in.
     */
    constructor(activity: Base2Activity, marketId: String?, info: ProductCatInfo, config: AllConfig) : this(activity) {
        val gson = Gson()
        val json = gson.toJson(info)
        product = gson.fromJson(json, object : TypeToken<ProductCatInfo>() {}.type)
        mAllConfig = config
        this.marketId = marketId
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // Inflated without a parent, so the root's layout params are not applied. Width and
        // gravity are set on the window in show() instead.
        val view = layoutInflater.inflate(R.layout.dialog_product_input, null)
        var imgClose = view.findViewById<ImageView>(R.id.iv_close)
        // Closing only dismisses the dialog and does not call the listener. Unconfirmed edits stay
        // in product and reappear if show() is called again.
        imgClose.setOnClickListener {
            dismiss()
        }
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(product.productName)

        // 数量
        var vNumber = view.findViewById<RelativeLayout>(R.id.view_product_number)
        var tvNumberLabel = view.findViewById<TextView>(R.id.tv_product_number_label)
        etvNumber = view.findViewById<EditText>(R.id.etv_product_number)

        // 单位
        var vUnit = view.findViewById<RelativeLayout>(R.id.view_unit)
        var tvUnitLabel = view.findViewById<TextView>(R.id.tv_unit_label)
        tvUnit = view.findViewById<TextView>(R.id.tv_unit)

        // 包装类型
        var vPackType = view.findViewById<RelativeLayout>(R.id.view_pack_type)
        var tvPackTypeLabel = view.findViewById<TextView>(R.id.tv_pack_type_label)
        tvPackType = view.findViewById<TextView>(R.id.tv_pack_type)

        // 检验检疫证明
        var vQuarantineCertificate = view.findViewById<LinearLayout>(R.id.view_quarantine_certificate)
        var tvQuarantineCertificate = view.findViewById<TextView>(R.id.tv_quarantine_certificate_label)
        imgQuarantineCertificate = view.findViewById<RoundedImageView>(R.id.img_quarantine_certificate)
        var vImgQuarantineCertificate = view.findViewById<RelativeLayout>(R.id.view_quarantine_certificate_img_container)
        // Tapping opens the picker only while this slot has no url. To replace an image, the user
        // first deletes it, which nulls the field and makes the tap work again. The other three
        // slots behave the same way.
        vImgQuarantineCertificate.setOnClickListener {
            val url = product.quarantine_certificate?.url
            if (url.isNullOrEmpty()) {
                showPermissionDialog(1)
            }
        }
        imgDelete1 = view.findViewById<View>(R.id.iv_delete1)

        // 报关单
        var vCustomsDeclaration = view.findViewById<LinearLayout>(R.id.view_customs_declaration)
        val tvCustomsDeclaration = view.findViewById<TextView>(R.id.tv_customs_declaration_label)
        imgCustomsDeclaration = view.findViewById<RoundedImageView>(R.id.img_customs_declaration)
        var vImgCustomsDeclaration = view.findViewById<RelativeLayout>(R.id.view_customs_declaration_img_container)
        vImgCustomsDeclaration.setOnClickListener {
            val url = product.customs_declaration?.url
            if (url.isNullOrEmpty()) {
                showPermissionDialog(2)
            }
        }
        imgDelete2 = view.findViewById<ImageView>(R.id.iv_delete2)

        // 核酸检测阴性证明
        var vNucleicAcidProofThing = view.findViewById<LinearLayout>(R.id.view_nucleic_acid_proof_thing)
        var tvNucleicAcidProofThing = view.findViewById<TextView>(R.id.tv_nucleic_acid_proof_thing_label)
        imgNucleicAcidProofThing = view.findViewById<RoundedImageView>(R.id.img_nucleic_acid_proof_thing)
        var vImgNucleicAcidProofThing = view.findViewById<RelativeLayout>(R.id.view_nucleic_acid_proof_thing_img_container)
        vImgNucleicAcidProofThing.setOnClickListener {
            val url = product.nucleic_acid_proof_thing?.url
            if (url.isNullOrEmpty()) {
                showPermissionDialog(3)
            }
        }
        imgDelete3 = view.findViewById<ImageView>(R.id.iv_delete3)

        // 消杀证明
        var vDisinfectingCertificate = view.findViewById<LinearLayout>(R.id.view_disinfecting_certificate)
        var tvDisinfectingCertificate = view.findViewById<TextView>(R.id.tv_disinfecting_certificate_label)
        imgDisinfectingCertificate = view.findViewById<RoundedImageView>(R.id.img_disinfecting_certificate)
        var vImgDisinfectingCertificate = view.findViewById<RelativeLayout>(R.id.view_disinfecting_certificate_img_container)
        vImgDisinfectingCertificate.setOnClickListener {
            val url = product.disinfecting_certificate?.url
            if (url.isNullOrEmpty()) {
                showPermissionDialog(4)
            }
        }
        imgDelete4 = view.findViewById<ImageView>(R.id.iv_delete4)

        // 设置默认值
        if (product.unit != null) {
            // Only non-null values overwrite the freshly inflated text, so a product without a
            // unit or pack type keeps the layout's own text.
            tvUnit.text = product.unit
        }
        if (product.packTypeName != null) {
            tvPackType.text = product.packTypeName
        }

        // When the packages config has exhibit set, loadingRate is blanked and a non-empty stored
        // packages value pre-fills the quantity box.
        if (mAllConfig.packages?.exhibit == true) {
            product.loadingRate = ""
            //如果为报备商品
            if (!product.packages.isNullOrEmpty()) {
                etvNumber.setText(product.packages)
            }
        }
        //初始化图片为空
        //（1）检验检疫证明
        if (product.quarantine_certificate?.url.isNullOrEmpty()) {
            // In each of the four slots, the delete button and the thumbnail share visibility:
            // both are hidden when the url is null or empty, and both are shown with the image
            // loaded otherwise.
            imgDelete1.visibility = View.GONE
            imgQuarantineCertificate.visibility = View.GONE
        } else {
            imgDelete1.visibility = View.VISIBLE
            imgQuarantineCertificate.visibility = View.VISIBLE
            // The let repeats the null check so that the loader receives a non-null String.
            product.quarantine_certificate?.url?.let {
                ImageLoader.getInstance().load(it).into(imgQuarantineCertificate)
            }
        }

        //（2）报关单
        if (product.customs_declaration?.url.isNullOrEmpty()) {
            imgDelete2.visibility = View.GONE
            imgCustomsDeclaration.visibility = View.GONE
        } else {
            imgDelete2.visibility = View.VISIBLE
            imgCustomsDeclaration.visibility = View.VISIBLE
            product.customs_declaration?.url?.let {
                ImageLoader.getInstance().load(it).into(imgCustomsDeclaration)
            }
        }
        //（3）核酸检测阴性证明
        if (product.nucleic_acid_proof_thing?.url.isNullOrEmpty()) {
            imgDelete3.visibility = View.GONE
            imgNucleicAcidProofThing.visibility = View.GONE
        } else {
            imgDelete3.visibility = View.VISIBLE
            imgNucleicAcidProofThing.visibility = View.VISIBLE
            product.nucleic_acid_proof_thing?.url?.let {
                ImageLoader.getInstance().load(it).into(imgNucleicAcidProofThing)
            }
        }
        //（4）消毒证明
        if (product.disinfecting_certificate?.url.isNullOrEmpty()) {
            imgDelete4.visibility = View.GONE
            imgDisinfectingCertificate.visibility = View.GONE
        } else {
            imgDelete4.visibility = View.VISIBLE
            imgDisinfectingCertificate.visibility = View.VISIBLE
            product.disinfecting_certificate?.url?.let {
                ImageLoader.getInstance().load(it).into(imgDisinfectingCertificate)
            }
        }

        //点击删除按钮
        imgDelete1.setOnClickListener {
            // Deleting nulls the whole image entity, not only its url, so the confirm check on
            // filename fails again if this certificate is required.
            product.quarantine_certificate = null
            imgDelete1.visibility = View.GONE
            imgQuarantineCertificate.visibility = View.GONE
        }
        imgDelete2.setOnClickListener {
            product.customs_declaration = null
            imgDelete2.visibility = View.GONE
            imgCustomsDeclaration.visibility = View.GONE
        }
        imgDelete3.setOnClickListener {
            product.nucleic_acid_proof_thing = null
            imgDelete3.visibility = View.GONE
            imgNucleicAcidProofThing.visibility = View.GONE
        }
        imgDelete4.setOnClickListener {
            product.disinfecting_certificate = null
            imgDelete4.visibility = View.GONE
            imgDisinfectingCertificate.visibility = View.GONE
        }

        // 入场报备配置
        VehicleUtil.setUiWithConfig(mAllConfig.packages, vNumber, tvNumberLabel)
        // Unit uses the packages config, the same as the quantity row, so both rows follow one
        // setting. Only this call passes the extra false and the explicit label.
        VehicleUtil.setUiWithConfig(mAllConfig.packages, vUnit, tvUnitLabel, false, "单位")
        VehicleUtil.setUiWithConfig(mAllConfig.pack_type_name, vPackType, tvPackTypeLabel)
        VehicleUtil.setUiWithConfig(mAllConfig.quarantine_certificate, vQuarantineCertificate, tvQuarantineCertificate)
        VehicleUtil.setUiWithConfig(mAllConfig.customs_declaration, vCustomsDeclaration, tvCustomsDeclaration)
        VehicleUtil.setUiWithConfig(mAllConfig.nucleic_acid_proof_thing, vNucleicAcidProofThing, tvNucleicAcidProofThing)
        VehicleUtil.setUiWithConfig(mAllConfig.disinfecting_certificate, vDisinfectingCertificate, tvDisinfectingCertificate)

        // 选择单位
        vUnit.setOnClickListener {
            // An empty list means either not yet loaded or last loaded as empty. In both cases the
            // tap fetches, and a successful fetch opens the picker itself.
            if (unitList.isEmpty()) {
                getProductUnitList()
            } else {
                showProductUnitPop()
            }
        }

        // 选择包装类型
        vPackType.setOnClickListener {
            if (packageTypeList.isEmpty()) {
                getProductPackageList()
            } else {
                showPackTypePop()
            }
        }

        // 选择完成
        tvCheck = view.findViewById<RoundTextView>(R.id.tv_check)
        tvCheck.setOnClickListener {
            // Checks run in order and stop at the first failure with a toast. For example, with
            // quantity required and left empty, a missing pack type is not reported until a
            // quantity is typed. Unit is required only when quantity is, since both fall under the
            // packages config.
            val number = etvNumber.text.toString()
            val unit = tvUnit.text
            val packType = tvPackType.text

            if (VehicleUtil.needCheck(mAllConfig.packages)) {
                if (number.isEmpty()) {
                    ToastUtil.show("请输入商品数量")
                    return@setOnClickListener
                }
                if (unit.isNullOrEmpty()) {
                    ToastUtil.show("请选择单位")
                    return@setOnClickListener
                }
            }
            if (VehicleUtil.needCheck(mAllConfig.pack_type_name) && packType.isNullOrEmpty()) {
                ToastUtil.show("请选择包装类型")
                return@setOnClickListener
            }
            // Required certificates are tested by filename, while visibility and re-picking depend
            // on url. An entity with a url but an empty filename shows a thumbnail yet still stops
            // here.
            if (VehicleUtil.needCheck(mAllConfig.quarantine_certificate) && product.quarantine_certificate?.filename.isNullOrEmpty()) {
                ToastUtil.show("请上传检验检疫证明")
                return@setOnClickListener
            }
            if (VehicleUtil.needCheck(mAllConfig.customs_declaration) && product.customs_declaration?.filename.isNullOrEmpty()) {
                ToastUtil.show("请上传报关单")
                return@setOnClickListener
            }
            if (VehicleUtil.needCheck(mAllConfig.nucleic_acid_proof_thing) && product.nucleic_acid_proof_thing?.filename.isNullOrEmpty()) {
                ToastUtil.show("请上传核酸检测阴性证明")
                return@setOnClickListener
            }
            if (VehicleUtil.needCheck(mAllConfig.disinfecting_certificate) && product.disinfecting_certificate?.filename.isNullOrEmpty()) {
                ToastUtil.show("请上传消杀证明")
                return@setOnClickListener
            }
            // 根据入场报备配置填充信息
            if (!VehicleUtil.needShow(mAllConfig.packages)) {
                product.packages = number
                product.unitId = number
                product.unit = number
                product.unitValue = number
            } else {
                product.packages = etvNumber.text.toString()
            }
            // Values for hidden rows are cleared so that nothing left over from the original
            // product is passed on.
            if (!VehicleUtil.needShow(mAllConfig.pack_type_name)) {
                product.packTypeId = null
                product.packTypeName = null
            }
            // 删除不需要的图片字段
            if (!VehicleUtil.needShow(mAllConfig.quarantine_certificate)) {
                product.quarantine_certificate = null
            }
            if (!VehicleUtil.needShow(mAllConfig.customs_declaration)) {
                product.customs_declaration = null
            }
            if (!VehicleUtil.needShow(mAllConfig.nucleic_acid_proof_thing)) {
                product.nucleic_acid_proof_thing = null
            }
            if (!VehicleUtil.needShow(mAllConfig.disinfecting_certificate)) {
                product.disinfecting_certificate = null
            }

            // The dialog stays open after confirming, so dismissing it is up to the listener. The
            // same product object is passed on every confirm, so edits made afterwards also change
            // the object the listener already holds.
            mListener?.onConfirm(product)

        }
        setContentView(view)


    }

    /**
     * Builds the view on every show, after super.show(). A reopened dialog therefore redraws from
     * product as last edited, including changes that were never confirmed.
     */
    override fun show() {
        super.show()
        initView()

        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A fully transparent background leaves only the inflated layout visible around the
        // bottom-aligned content.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        // AlertDialog can keep the soft keyboard from its window. Clearing this flag lets the
        // quantity EditText open the keyboard.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    // 图片选择完成-刷新
    fun refreshImg(image: UploadImageEntity) {
        if (mImgSelectType == 1) {
            product.quarantine_certificate = image
            imgDelete1.visibility = View.VISIBLE
            imgQuarantineCertificate.visibility = View.VISIBLE
            ImageLoader.getInstance().load(image.url).into(imgQuarantineCertificate)
        } else if (mImgSelectType == 2) {
            product.customs_declaration = image
            imgDelete2.visibility = View.VISIBLE
            imgCustomsDeclaration.visibility = View.VISIBLE
            ImageLoader.getInstance().load(image.url).into(imgCustomsDeclaration)
        } else if (mImgSelectType == 3) {
            product.nucleic_acid_proof_thing = image
            imgDelete3.visibility = View.VISIBLE
            imgNucleicAcidProofThing.visibility = View.VISIBLE
            ImageLoader.getInstance().load(image.url).into(imgNucleicAcidProofThing)
        } else if (mImgSelectType == 4) {
            product.disinfecting_certificate = image
            imgDelete4.visibility = View.VISIBLE
            imgDisinfectingCertificate.visibility = View.VISIBLE
            ImageLoader.getInstance().load(image.url).into(imgDisinfectingCertificate)
        }
    }

    //大市场里面的单位
    private fun getProductUnitList() {
        // The request passes through ResponseTransformer and HttpObserver, and only onSucceed is
        // overridden here. It replaces the cache and opens the picker, so a null list opens an
        // empty picker.
        VehicleAppointService.getProductUnitList(marketId)
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<ListData<GoodUnit>>() {
                    override fun onSucceed(data: ListData<GoodUnit>?) {
                        unitList.clear()
                        data?.list?.let {
                            unitList.addAll(it)
                        }
                        showProductUnitPop()
                    }
                })
    }


    /**
     * （1）大市场单位
     *
     * 弹出可以选择的选项
     */
    private fun showProductUnitPop() {
        // Units are copied in list order, so the index from onSelect addresses the same entry in
        // dataList. product.unitId is passed as the current selection.
        val dataList = ArrayList<CommonFilterSelectEntity>()
        for (i in unitList) {
            val model = CommonFilterSelectEntity()
            model.id = i.id
            model.name = i.name
            model.value = i.value
            dataList.add(model);
        }

        val dialog = BottomSelectDialog(activity, "单位", dataList, product.unitId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val data = dataList[index]
                // Name, id and value are written together, so a confirmed product carries all
                // three from one picked unit.
                product.unit = data.name
                product.unitId = data.id
                product.unitValue = data.value
                tvUnit.text = product.unit
            }
        })
        dialog.show()
    }


    /**
     * （2）大市场包装类型
     *
     */
    private fun getProductPackageList() {
        // Same flow as the unit request. Each success replaces packageTypeList and then opens the
        // picker.
        VehicleAppointService.getProductPackageList(marketId)
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<ListData<PackType>>() {
                    override fun onSucceed(data: ListData<PackType>?) {
                        packageTypeList.clear()
                        data?.list?.let {
                            packageTypeList.addAll(it)
                        }
                        showPackTypePop()
                    }
                })
    }


    /**
     * （2）大市场包装类型
     *
     * 弹出可以选择的选项
     */
    private fun showPackTypePop() {
        // Like the unit picker, except that entries carry no value and only the pack type name and
        // id are written back.
        val dataList = ArrayList<CommonFilterSelectEntity>()
        for (i in packageTypeList) {
            val model = CommonFilterSelectEntity()
            model.id = i.id
            model.name = i.name
            dataList.add(model);
        }

        val dialog = BottomSelectDialog(activity, "包装类型", dataList, product.packTypeId)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val data = dataList[index]
                product.packTypeName = data.name
                product.packTypeId = data.id
                tvPackType.text = product.packTypeName
            }
        })
        dialog.show()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setListener(l: Listener) {
        this.mListener = l
    }

    /**
     * 检查图片选择权限
     */
    private fun showPermissionDialog(type: Int) {
        // The stored flag is written only after a grant in judgePermission, and it skips this
        // explanation on later taps. Otherwise the request goes ahead only when
        // PermissionConfirmDialog reports dialogType 2; any other value ends the flow.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(type)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(activity.resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(dialogType: Int) {
                    if (dialogType == 2) {
                        judgePermission(type)
                    }
                }
            })
            dialog.show(activity.supportFragmentManager, "permission")
        }
    }

    private fun judgePermission(type: Int) {
        // The slot is recorded before the asynchronous request, so refreshImg can still find it
        // when the picked image comes back later.
        mImgSelectType = type
        RxPermissions(activity as FragmentActivity)
                .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .subscribe { granted ->
                    if (granted) {
                        // Agreement is stored only on a grant, so a denied system prompt shows the
                        // explanation dialog again on the next tap.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // The picker's image cache is cleared before each new selection.
                        PictureFileUtils.deleteCacheDirFile(activity, SelectMimeType.ofImage());
                        // Opens the gallery for exactly one image, with preview and a camera
                        // entry. forResult delivers the pick to the activity under request code
                        // 188, not to this dialog, and refreshImg is the public way to put the
                        // image back into the slot.
                        PictureSelector.create(activity as AppCompatActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
                                .isPreviewImage(true)
                                .isDisplayCamera(true)
                                .forResult(188)
                    } else {
                        // Denial of either permission ends here with a toast. mImgSelectType keeps
                        // the slot that was just tapped.
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    /**
     * Receives the edited copy on each confirm, after the fields for hidden rows have been
     * cleared.
     */
    interface Listener {
        public fun onConfirm(product: ProductCatInfo)
    }
}
