/*
 * A bottom dialog for editing a note with a live character counter and managing a grid of uploaded
 * images. Both are handed back through RightListener when the user confirms. The views are built
 * in show() rather than the constructor, so initView runs on every show, after super.show(). The
 * add button starts picking through UploadImageUtils. The host activity later passes the picked
 * media to returnSelectImgResult. Images then upload one at a time: this dialog calls the host's
 * uploadImageData, and the host reports each result to returnUploadImageData, which appends the
 * image and starts the next index. uploadImageList is shared by the adapter, the delete handler
 * and the confirm callback.
 */
package com.solsarex.saas.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.module.sell.SalesReturnGoodListActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File
import java.util.ArrayList

class NoteAndImageInputDialog(
    var activity: Base2Activity,
    var noteOriginal: String?,
    var uploadImageOriginalList: ArrayList<UploadImageEntity>?,
    var type: Int = 0
) : AlertDialog(activity, R.style.BottomDialog) {
    /**
     * Working list shown in the grid. It is refilled from uploadImageOriginalList in initView, so
     * grid deletions leave the caller's list as it was. Confirm hands this same list instance out.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * Media from the latest pick. Its indexes are the positions passed to uploadImageData and
     * returnUploadImageData.
     */
    private var selectImage = ArrayList<LocalMedia>()
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Added to the text length in the counter. Nothing in this class changes it from 0, so the
     * counter shows the plain text length.
     */
    private var num = 0
    private var rightListener: RightListener? = null
    /**
     * Character limit for the note: 300 by default, lowered to 50 in initView when type is 1.
     */
    private var mMaxNum = 300

    interface RightListener {
        /**
         * 右侧文字点击回调
         */
        fun onClick(noteInput: String, uploadImageListInput: ArrayList<UploadImageEntity>)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        setCancelable(false)
        val view: View =
            layoutInflater.inflate(R.layout.layout_note_and_image_input_dialog, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val layout = view.findViewById<RoundRelativeLayout>(R.id.layout)
        val etNote = view.findViewById<EditText>(R.id.et_note)
        val tvTextNumber = view.findViewById<TextView>(R.id.tv_text_number)
        val tvImageLabel = view.findViewById<TextView>(R.id.tv_image_label)
        val rvImage = view.findViewById<RecyclerView>(R.id.rv_image)
        val rtvConfirm = view.findViewById<RoundTextView>(R.id.rtv_confirm)
        // Type 1 is note-only: the image label and grid are hidden, the limit drops to 50 and the
        // box height shrinks to 98dp.
        if (type == 1) {
            tvImageLabel.visibility = View.GONE
            rvImage.visibility = View.GONE
            mMaxNum = 50
            layout.layoutParams.height = SizeUtils.dp2px(98f)
        }
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SearchInfoUtils.hideSystemKeyBoard(activity, etNote)
                dismiss()
            }
        })
        etNote.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Enforces the limit. With a 300 limit, typing a 301st character first sets the counter to
        // 301/300. The last character before the cursor is then deleted, and setText re-enters
        // this watcher, which rewrites the counter as 300/300.
        etNote.addTextChangedListener(object : TextWatcher {
            private var wordNum: CharSequence = ""
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable) {
                val i1 = num + s.length
                tvTextNumber.text = "$i1/$mMaxNum"
                selectionStart = etNote.selectionStart
                selectionEnd = etNote.selectionEnd
                // 超出字数上限时删除光标前的字符
                if (wordNum.length > mMaxNum) {
                    // Deletes from one before selectionStart up to selectionEnd, so a single
                    // character when nothing is selected.
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    // setText runs the watcher again with the shortened text. The saved end
                    // position is then restored as the cursor.
                    etNote.setText(s)
                    etNote.setSelection(tempSelection)
                }
            }

        })
        // A non-empty original note goes through setText, which fires the watcher and fills the
        // counter. Otherwise the counter is set to zero directly.
        if (noteOriginal?.isNotEmpty() == true) {
            etNote.setText(noteOriginal)
        } else {
            tvTextNumber.text = "0/$mMaxNum"
        }
        // Clearing first keeps repeated show() calls from adding the original images twice.
        uploadImageList.clear()
        uploadImageOriginalList?.let { uploadImageList.addAll(it) }
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rvImage.layoutManager = GridLayoutManager(context, 3)
        rvImage.adapter = uploadImageAdapter
        // The add tap opens the permission and picker flow for uploadImageList. The delete tap
        // removes the entry at the tapped position and redraws the whole grid.
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            SearchInfoUtils.hideSystemKeyBoard(activity, etNote)
            if (view.id == R.id.iv_upload_image_item_add) {
                UploadImageUtils.showPermissionDialog(
                    activity as RxAppCompatActivity,
                    uploadImageList,
                    false
                )
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Runs only when the adapter returns an item for the position. It builds a
                // LocalMedia list from the paths of every uploaded image and opens the preview at
                // the tapped index.
                if (adapter.getItem(position) != null) {
                    val list = ArrayList<LocalMedia>()
                    for (i in uploadImageList) {
                        val media = LocalMedia()
                        media.path = i.path
                        list.add(media)
                    }
                    PictureSelector.create(activity as AppCompatActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, list)
                }
            }
        })
        rtvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Passes the current text and the working list itself. With no listener set,
                // confirm only hides the keyboard and dismisses.
                rightListener?.onClick(
                    etNote.text.toString(),
                    uploadImageList
                )
                SearchInfoUtils.hideSystemKeyBoard(activity, etNote)
                dismiss()
            }
        })
        etNote.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etNote)
        setContentView(view)
        // Hides the keyboard on every dismissal, including from the close and confirm buttons.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                SearchInfoUtils.hideSystemKeyBoard(activity, etNote)
            }
        })
    }

    // 图片选择框页面返回
    fun returnSelectImgResult(selectList: ArrayList<LocalMedia>) {
        // 图片选择结果回调
        if (!selectList.isNullOrEmpty() && selectList.size > 0) {
            // Replaces the previous selection, so the upload chain always indexes the latest pick
            // from 0.
            selectImage?.clear()
            selectImage?.addAll(selectList)
            // 开始上传第一张图片
            uploadImageData(0)
        }
    }

    // 调用接口依次上传图片
    private fun uploadImageData(position: Int) {
        // Resolves the file for this index. If it is missing, a toast is shown and the chain
        // stops, so later images in the selection are not uploaded.
        val File = File(UploadImageUtils.getImagePath(selectImage, position))
        if (!File.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        // Hands the file to the host's own upload method. If the host is none of these four
        // activities, nothing is uploaded and no result ever returns.
        when (activity) {
            is SalesBrevityGoodListActivity -> (activity as SalesBrevityGoodListActivity).uploadImageData(
                position,
                File
            )
            is SalesGoodSelectActivity -> (activity as SalesGoodSelectActivity).uploadImageData(
                position,
                File
            )
            is CustomerAmountsDetailActivity -> (activity as CustomerAmountsDetailActivity).uploadImageData(
                position,
                File
            )
            is SalesReturnGoodListActivity -> (activity as SalesReturnGoodListActivity).uploadImageData(
                position,
                File
            )
        }
    }

    // 图片上传接口返回
    fun returnUploadImageData(isSuccess: Boolean, cyclePosition: Int, t: Map<String, String>?) {
        // On success with a map, path and url both come from "url", the local path comes from the
        // selection and filename defaults to empty. The next index uploads only if it exists: with
        // 3 picked, 0→1→2, then 3 > 3 is false and the chain ends. A null map ends the chain as
        // well.
        if (isSuccess) {
            if (t != null) {
                val uploadImage = UploadImageEntity()
                uploadImage.path = t["url"]
                uploadImage.url = t["url"]
                uploadImage.localPath = UploadImageUtils.getImagePrimaryPath(
                    selectImage,
                    cyclePosition
                )
                uploadImage.filename = t["filename"] ?: ""
                uploadImageList.add(uploadImage)
                uploadImageAdapter?.notifyDataSetChanged()

                // 继续上传下一张图片
                if (selectImage.size > cyclePosition + 1) {
                    uploadImageData(cyclePosition + 1)
                }
            }
        } else {
            // 未上传的图片删除
            if (!selectImage.isNullOrEmpty() && selectImage.size > 0 && selectImage.size - 1 >= cyclePosition) {
                // On failure the entry is removed when in range, which shifts later entries down
                // one index, and no further upload is started.
                selectImage?.removeAt(cyclePosition)
            }
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the window exists. Each show rebuilds the views and re-copies
        // the original image list.
        initView()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // 消除边框
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 允许弹出软键盘
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * Must be set before the user confirms, or the note and images are not delivered anywhere.
     */
    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

}
