/*
 * A form screen that shows or collects a driver's name, phone number and six groups of images,
 * then hands them back to the screen that opened it. start() opens it with an optional existing
 * VehiclePersonnelInfoEntity and an isEdit flag, and initView fills the fields and the six image
 * grids from that entity. Tapping a grid's add icon records the grid's number in mImgUploadType,
 * then runs the permission dialog and the gallery picker. onActivityResult stores the picks in
 * selectImage and uploads them one at a time, adding each success to the recorded grid. Save packs
 * the text and the six lists into a new entity returned as the result, while a server-side field
 * config decides which rows and sections are visible.
 */
package com.solsarex.saas.module.entry_appointment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageBigAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.VehiclePersonnelInfoEntity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.VehicleUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File

/**
 * Each grid is a pair of mImgListN and mImgAdapterN. The adapter wraps that exact list instance,
 * so the code edits the list in place and then calls notifyDataSetChanged rather than handing the
 * adapter a new list.
 */
class VehiclePersonnelInfoAddActivity : ToolbarActivity() {

    /**
     * Set once in initView and only ever read afterwards, through safe calls.
     */
    private var mImgAdapter1: UploadImageBigAdapter? = null
    private var mImgAdapter2: UploadImageBigAdapter? = null
    private var mImgAdapter3: UploadImageBigAdapter? = null
    private var mImgAdapter4: UploadImageBigAdapter? = null
    private var mImgAdapter5: UploadImageBigAdapter? = null
    private var mImgAdapter6: UploadImageBigAdapter? = null
    /**
     * The gallery result from the latest pick, replaced whole in onActivityResult. An index into
     * it is the position in the sequential upload chain.
     */
    private var selectImage: ArrayList<LocalMedia> = arrayListOf()
    // Which of the six image lists the current selection is uploaded into
    private var mImgUploadType = 1
    /**
     * The backing data for the six grids, seeded from the incoming entity and changed by uploads
     * and deletes. The save button passes these same instances to the result entity.
     */
    private var mImgList1: ArrayList<UploadImageEntity> = arrayListOf()
    private var mImgList2: ArrayList<UploadImageEntity> = arrayListOf()
    private var mImgList3: ArrayList<UploadImageEntity> = arrayListOf()
    private var mImgList4: ArrayList<UploadImageEntity> = arrayListOf()
    private var mImgList5: ArrayList<UploadImageEntity> = arrayListOf()
    private var mImgList6: ArrayList<UploadImageEntity> = arrayListOf()
    /**
     * Read from the intent in initView before anything uses it. It decides whether the text fields
     * are editable, whether the bottom bar with the save button is shown, each adapter's isEdit,
     * and how VehicleUtil.setUiWithConfig lays out the rows.
     */
    private var isEdit = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_personnel_info_add)
        initView()
    }

    /**
     * Builds the whole screen in a fixed order. isEdit is read first because the fields, the
     * adapters and initUiWithConfig all depend on it. The lists are seeded before the adapters are
     * created so the grids show the existing images on first layout.
     */
    private fun initView() {
        setToolbarTitle("添加车辆人员信息")

        // Defaults to true when the extra is missing, so a caller that passes nothing gets an
        // editable form.
        isEdit = intent.getBooleanExtra("isEdit", true)
        if (isEdit) {
            findViewById<EditText>(R.id.et_driver_name).isEnabled = true
            findViewById<EditText>(R.id.et_driver_phone).isEnabled = true
            findViewById<EditText>(R.id.et_driver_name).hint = "请输入"
            findViewById<EditText>(R.id.et_driver_phone).hint = "请输入"
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(R.id.et_driver_name).isEnabled = false
            findViewById<EditText>(R.id.et_driver_phone).isEnabled = false
            findViewById<EditText>(R.id.et_driver_name).hint = null
            findViewById<EditText>(R.id.et_driver_phone).hint = null
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
        }

        // Assigning filters replaces every filter already on the field, so these two are the only
        // ones applied: emoji removal plus a limit of 100 for the name and 30 for the phone.
        val inputFilters1 = arrayOfNulls<InputFilter>(2)
        inputFilters1[0] = EmojiInputFilter()
        inputFilters1[1] = LengthInputFilter(100)
        findViewById<EditText>(R.id.et_driver_name).filters = inputFilters1

        val inputFilters2 = arrayOfNulls<InputFilter>(2)
        inputFilters2[0] = EmojiInputFilter()
        inputFilters2[1] = LengthInputFilter(30)
        findViewById<EditText>(R.id.et_driver_phone).filters = inputFilters2

        // The cast is to a nullable type, so a missing extra yields null. Then the text fields are
        // set to null and every list stays empty.
        val infoEntity =
            intent.getSerializableExtra("infoEntity") as VehiclePersonnelInfoEntity?

        findViewById<EditText>(R.id.et_driver_name).setText(infoEntity?.driver)
        findViewById<EditText>(R.id.et_driver_phone).setText(infoEntity?.driver_tel)
        // Images from the incoming entity only carry a server url, so the url is copied into path.
        // The preview, which builds its items from path, can then show them too. Each entity
        // object from the extra is changed in place and then kept in the list.
        infoEntity?.imgs1?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList1.add(uploadImageEntity)
            }
        }
        infoEntity?.imgs2?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList2.add(uploadImageEntity)
            }
        }
        infoEntity?.imgs3?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList3.add(uploadImageEntity)
            }
        }
        infoEntity?.imgs4?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList4.add(uploadImageEntity)
            }
        }
        infoEntity?.imgs5?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList5.add(uploadImageEntity)
            }
        }
        infoEntity?.imgs6?.let {
            for (uploadImageEntity in it) {
                uploadImageEntity.path = uploadImageEntity.url
                mImgList6.add(uploadImageEntity)
            }
        }

        // The same setup is repeated for rc_image2 to rc_image6, differing only in which list and
        // adapter it uses and in the mImgUploadType value it records. Each grid has three columns.
        findViewById<RecyclerView>(R.id.rc_image1).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter1 = UploadImageBigAdapter(mImgList1)
            mImgAdapter1?.setSelectMax(1)
            mImgAdapter1?.isEdit = isEdit
            adapter = mImgAdapter1
            mImgAdapter1?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            // The add icon records which grid the coming upload belongs to before the permission
            // and picker flow starts, because the result comes back later through
            // onActivityResult. Delete removes the item at the tapped adapter position and redraws
            // the whole grid.
            mImgAdapter1?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    mImgUploadType = 1
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList1.removeAt(position)
                    mImgAdapter1?.notifyDataSetChanged()
                }
            }

            // Preview is built from every item in this grid, not just the tapped one, and opens at
            // the tapped position, so the user can swipe through the group.
            mImgAdapter1?.setOnItemClickListener { adapter11, _, position ->
                if (adapter11.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList1) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rc_image2).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter2 = UploadImageBigAdapter(mImgList2)
            mImgAdapter2?.setSelectMax(1)
            mImgAdapter2?.isEdit = isEdit
            adapter = mImgAdapter2
            mImgAdapter2?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            mImgAdapter2?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    // Grid 2: the next upload goes to mImgList2.
                    mImgUploadType = 2
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList2.removeAt(position)
                    mImgAdapter2?.notifyDataSetChanged()
                }
            }

            mImgAdapter2?.setOnItemClickListener { adapter12, _, position ->
                if (adapter12.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList2) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rc_image3).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter3 = UploadImageBigAdapter(mImgList3)
            mImgAdapter3?.setSelectMax(1)
            mImgAdapter3?.isEdit = isEdit
            adapter = mImgAdapter3
            mImgAdapter3?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            mImgAdapter3?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    // Grid 3: the next upload goes to mImgList3.
                    mImgUploadType = 3
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList3.removeAt(position)
                    mImgAdapter3?.notifyDataSetChanged()
                }
            }

            mImgAdapter3?.setOnItemClickListener { adapter13, _, position ->
                if (adapter13.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList3) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rc_image4).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter4 = UploadImageBigAdapter(mImgList4)
            mImgAdapter4?.setSelectMax(1)
            mImgAdapter4?.isEdit = isEdit
            adapter = mImgAdapter4
            mImgAdapter4?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            mImgAdapter4?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    // Grid 4: the next upload goes to mImgList4.
                    mImgUploadType = 4
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList4.removeAt(position)
                    mImgAdapter4?.notifyDataSetChanged()
                }
            }

            mImgAdapter4?.setOnItemClickListener { adapter14, _, position ->
                if (adapter14.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList4) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rc_image5).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter5 = UploadImageBigAdapter(mImgList5)
            mImgAdapter5?.setSelectMax(1)
            mImgAdapter5?.isEdit = isEdit
            adapter = mImgAdapter5
            mImgAdapter5?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            mImgAdapter5?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    // Grid 5: the next upload goes to mImgList5.
                    mImgUploadType = 5
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList5.removeAt(position)
                    mImgAdapter5?.notifyDataSetChanged()
                }
            }

            mImgAdapter5?.setOnItemClickListener { adapter15, _, position ->
                if (adapter15.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList5) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        findViewById<RecyclerView>(R.id.rc_image6).apply {
            layoutManager = GridLayoutManager(this@VehiclePersonnelInfoAddActivity, 3)
            mImgAdapter6 = UploadImageBigAdapter(mImgList6)
            mImgAdapter6?.setSelectMax(1)
            mImgAdapter6?.isEdit = isEdit
            adapter = mImgAdapter6
            mImgAdapter6?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            mImgAdapter6?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    // Grid 6. Upload routing and judgePermission also send any value above 5 here.
                    mImgUploadType = 6
                    showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    mImgList6.removeAt(position)
                    mImgAdapter6?.notifyDataSetChanged()
                }
            }

            mImgAdapter6?.setOnItemClickListener { adapter16, _, position ->
                if (adapter16.getItem(position) != null) {
                    val selectList: ArrayList<LocalMedia> = ArrayList()

                    for (item in mImgList6) {
                        val localMedia = LocalMedia()
                        localMedia.path = item!!.path
                        selectList.add(localMedia)
                    }

                    PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                        .openPreview() //选择预览
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        }

        // Builds a fresh entity rather than editing the incoming one. The text is read at tap time
        // and the six live lists are attached. The caller receives it under the same "infoEntity"
        // key that start() uses, with RESULT_OK.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            val intent = Intent()
            val infoEntity = VehiclePersonnelInfoEntity()
            infoEntity.driver = findViewById<EditText>(R.id.et_driver_name).text.toString()
            infoEntity.driver_tel = findViewById<EditText>(R.id.et_driver_phone).text.toString()
            infoEntity.imgs1 = mImgList1
            infoEntity.imgs2 = mImgList2
            infoEntity.imgs3 = mImgList3
            infoEntity.imgs4 = mImgList4
            infoEntity.imgs5 = mImgList5
            infoEntity.imgs6 = mImgList6
            intent.putExtra("infoEntity", infoEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Runs last, because it may hide rows and sections that the steps above have just set up,
        // and it needs the isEdit value read earlier.
        initUiWithConfig()
    }

    /**
     * Applies the field config to the rows. health_code, itinerary_code and nucleic_acid_proof_one
     * each control two rows, a first one and a "_two" one. A null config entry counts as not
     * shown, because each check is written as exhibit == true.
     */
    private fun initUiWithConfig() {
        VehicleUtil.getEntryAppointFieldConfig().let {

            val driver = it.driver
            VehicleUtil.setUiWithConfig(driver, findViewById<RelativeLayout>(R.id.rl_driver_name), findViewById<TextView>(R.id.tv_driver_name_label), isEdit)

            val driverTel = it.driver_tel
            VehicleUtil.setUiWithConfig(driverTel, findViewById<RelativeLayout>(R.id.rl_driver_phone), findViewById<TextView>(R.id.tv_driver_phone_label), isEdit)

            val healthCode = it.health_code
            VehicleUtil.setUiWithConfig(healthCode, findViewById<RelativeLayout>(R.id.rl_health_code), findViewById<TextView>(R.id.tv_health_code_label), isEdit)

            val itineraryCode = it.itinerary_code
            VehicleUtil.setUiWithConfig(itineraryCode, findViewById<RelativeLayout>(R.id.rl_itinerary_code), findViewById<TextView>(R.id.tv_itinerary_code_label), isEdit)

            val nucleicAcidProofOne = it.nucleic_acid_proof_one
            VehicleUtil.setUiWithConfig(nucleicAcidProofOne, findViewById<RelativeLayout>(R.id.rl_nucleic_acid_proof_one), findViewById<TextView>(R.id.tv_nucleic_acid_proof_one_label), isEdit)

            VehicleUtil.setUiWithConfig(healthCode, findViewById<RelativeLayout>(R.id.rl_health_code_two), findViewById<TextView>(R.id.tv_health_code_two_label), isEdit)

            VehicleUtil.setUiWithConfig(itineraryCode, findViewById<RelativeLayout>(R.id.rl_itinerary_code_two), findViewById<TextView>(R.id.tv_itinerary_code_two_label), isEdit)

            VehicleUtil.setUiWithConfig(nucleicAcidProofOne, findViewById<RelativeLayout>(R.id.rl_nucleic_acid_proof_two), findViewById<TextView>(R.id.tv_nucleic_acid_proof_two_label), isEdit)


            // The driver section stays visible if any of the five fields is shown. It is hidden
            // only when none of them has exhibit set to true.
            if ((driver?.exhibit == true) || (driverTel?.exhibit == true)
                || (healthCode?.exhibit == true)
                || (itineraryCode?.exhibit == true)
                || (nucleicAcidProofOne?.exhibit == true)) {
                findViewById<TextView>(R.id.tv_driver_info_label).visibility = View.VISIBLE
                findViewById<RoundLinearLayout>(R.id.ll_driver_info).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_driver_info_label).visibility = View.GONE
                findViewById<RoundLinearLayout>(R.id.ll_driver_info).visibility = View.GONE
            }


            // The other-info section depends only on the three document fields, so the driver
            // fields alone do not keep it visible.
            if ((healthCode?.exhibit == true)
                || (itineraryCode?.exhibit == true)
                || (nucleicAcidProofOne?.exhibit == true)) {
                findViewById<TextView>(R.id.tv_other_info_label).visibility = View.VISIBLE
                findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_other_info_label).visibility = View.GONE
                findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility = View.GONE
            }
        }

    }

    /**
     * Resolves the file for the image at this index in selectImage and uploads it. A missing file
     * shows a toast and returns, which also ends the chain, so later images in the selection are
     * not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    /**
     * Chooses which copy of the picked image to upload. A cropped, uncompressed image uses
     * cutPath, any compressed image uses compressPath, and otherwise the original path is used.
     * For example, isCut = true and isCompressed = true gives compressPath, and isCut = false and
     * isCompressed = false gives path.
     */
    private fun getImagePath(position: Int): String = when {
        selectImage[position].isCut && !selectImage[position].isCompressed -> selectImage[position].cutPath
        !selectImage[position].isCompressed && selectImage[position].isCut -> {
            when {
                selectImage[position].isCompressed -> selectImage[position].compressPath
                else -> selectImage[position].path
            }
        }
        selectImage[position].isCompressed -> selectImage[position].compressPath
        else -> selectImage[position].path
    }

    /**
     * Always the original pick path, whatever crop or compression happened. It is stored as
     * localPath on the uploaded entity.
     */
    private fun getImagePrimaryPath(position: Int): String = selectImage[position].path

    /**
     * Sends one file with the "sales" argument. bindUntilDestroy ties the request to this screen's
     * lifecycle. Each success starts the next upload from inside its own callback, so the images
     * of one selection upload strictly in sequence.
     */
    fun uploadImageData(position: Int, file: File) {
        val uploadType = mImgUploadType
        UploadService.imageBig(file, "sales")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                // A failure only shows a toast. Nothing is added, and the remaining images in
                // selectImage are not uploaded.
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    // A null response body adds nothing and also stops the chain, because the next
                    // upload is started only inside this block.
                    if (stringStringMap != null) {
                        val entity = UploadImageEntity()
                        // The server's "url" serves as both path and url, which matches the form
                        // used for images seeded from the incoming entity. A missing "filename"
                        // becomes an empty string.
                        entity.path = stringStringMap["url"]
                        entity.url = stringStringMap["url"]
                        entity.filename = stringStringMap["filename"] ?: ""
                        entity.localPath = getImagePrimaryPath(position)

                        // The target list is the one chosen when the upload started. Any value
                        // other than 1 to 5 falls through to list 6.
                        if (uploadType == 1) {
                            mImgList1.add(entity)
                            mImgAdapter1?.notifyDataSetChanged()
                        } else if (uploadType == 2) {
                            mImgList2.add(entity)
                            mImgAdapter2?.notifyDataSetChanged()
                        } else if (uploadType == 3) {
                            mImgList3.add(entity)
                            mImgAdapter3?.notifyDataSetChanged()
                        } else if (uploadType == 4) {
                            mImgList4.add(entity)
                            mImgAdapter4?.notifyDataSetChanged()
                        } else if (uploadType == 5) {
                            mImgList5.add(entity)
                            mImgAdapter5?.notifyDataSetChanged()
                        } else {
                            mImgList6.add(entity)
                            mImgAdapter6?.notifyDataSetChanged()
                        }

                        // Upload the selected images one after another
                        if (selectImage.size > position + 1) {
                            // For example, with three picks, index 0 succeeds and starts index 1,
                            // which starts index 2. After index 2, the size 3 is not greater than
                            // 3, so the chain stops.
                            uploadImageData(position + 1)
                        }
                    }
                }
            })
    }

    /**
     * Once the user has agreed, the stored flag skips the explanation dialog. Otherwise the dialog
     * must be confirmed with type 2 before the system permission request runs, and any other type
     * does nothing.
     */
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val confirmDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            confirmDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Works out how many images the picker may return, based on how full the recorded grid already
     * is. The capacity is 1 per grid, so an empty grid gives 1 and a grid holding one image gives
     * 1 - 1 = 0. The value is computed before the asynchronous permission request and captured for
     * use when the picker opens.
     */
    private fun judgePermission() {
        val maxNum: Int
        when (mImgUploadType) {
            1 -> {
                maxNum = if (mImgList1.isNotEmpty() && mImgList1.size > 0) {
                    1 - mImgList1.size
                } else {
                    1
                }
            }
            2 -> {
                maxNum = if (mImgList2.isNotEmpty() && mImgList2.size > 0) {
                    1 - mImgList2.size
                } else {
                    1
                }
            }
            3 -> {
                maxNum = if (mImgList3.isNotEmpty() && mImgList3.size > 0) {
                    1 - mImgList3.size
                } else {
                    1
                }
            }
            4 -> {
                maxNum = if (mImgList4.isNotEmpty() && mImgList4.size > 0) {
                    1 - mImgList4.size
                } else {
                    1
                }
            }
            5 -> {
                maxNum = if (mImgList5.isNotEmpty() && mImgList5.size > 0) {
                    1 - mImgList5.size
                } else {
                    1
                }
            }
            else -> {
                maxNum = if (mImgList6.isNotEmpty() && mImgList6.size > 0) {
                    1 - mImgList6.size
                } else {
                    1
                }
            }
        }

        // RxPermissions emits a single true only when every requested permission is granted. A
        // denial of either one leads to the toast branch.
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe { aBoolean ->
            if (aBoolean) {
                // Saving the flag here means later taps go straight to judgePermission without the
                // explanation dialog.
                SpUtils.put("sp_is_album_permission_agree", true)

                // Clears the picker's cached image files from earlier picks before a new gallery
                // session, then opens it with compression and sandbox-copy engines. The result
                // arrives in onActivityResult under CHOOSE_REQUEST.
                PictureFileUtils.deleteCacheDirFile(this@VehiclePersonnelInfoAddActivity, SelectMimeType.ofImage())
                PictureSelector.create(this@VehiclePersonnelInfoAddActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(ImageFileCompressEngine())
                    .setSandboxFileEngine(MeSandboxFileEngine())
                    .setMaxSelectNum(maxNum)
                    .setMinSelectNum(1)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .isPreviewImage(true)
                    .isDisplayCamera(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                ToastUtil.show("读取内存卡权限被拒绝")
            }
        }
    }


    /**
     * Only picker results are handled, and resultCode is not checked. A non-empty result replaces
     * the previous selection completely and starts the upload chain at index 0. The chain's target
     * grid comes from mImgUploadType, which was set when the add icon was tapped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val result = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (result.isNotEmpty() && result.size > 0) {
                selectImage.clear()
                selectImage.addAll(result)
                uploadImageData(0)
            }
        }
    }

    companion object {
        /**
         * Opens the screen for a result with request code 16. The caller reads the returned entity
         * from the "infoEntity" extra when the save button finishes with RESULT_OK. A null
         * infoEntity opens an empty form.
         */
        fun start(activity: Activity, infoEntity: VehiclePersonnelInfoEntity?, isEdit: Boolean? = true) {
            val intent = Intent(activity, VehiclePersonnelInfoAddActivity::class.java)
            intent.putExtra("infoEntity", infoEntity)
            intent.putExtra("isEdit", isEdit)
            activity.startActivityForResult(intent, 16)
        }
    }

}
