/*
 * Shows one store price-difference record, identified by an id from the launch intent, and lets
 * the user revoke it. onCreate reads the id and wires the toolbar, the image preview and the
 * revoke dialog once. onResume calls onLoad, so the record is fetched again each time the screen
 * comes back to the foreground. onLoad fetches through StoreService, fills the views and refills
 * imageList, which imgAdapter shows and the preview click handler reads. A successful revoke calls
 * onLoad again, so the status and the revoke bar update.
 */
package com.solsarex.saas.module.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.ui.widget.StoreDiffDetailProductAdapter
import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreDiffDetailResult
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

class StoreDiffDetailActivity : ToolbarActivity() {

    /**
     * onLoad clears and refills this list in place rather than reassigning it, so the instance
     * handed to imgAdapter at construction stays the one holding the current images.
     */
    var imageList: ArrayList<UploadImageEntity> =
        arrayListOf()
    var imgAdapter = UploadImageCommonAdapter(imageList, true)
    /**
     * Stays empty until onCreate runs; a missing extra also leaves it as an empty string.
     */
    var diff_id: String = ""

    companion object {
        /**
         * Writes the id under the same "diff_id" key that onCreate reads; passing null ends up as
         * an empty diff_id after orEmpty.
         */
        fun star(context: Context, diff_id: String?) {
            context.startActivity(
                Intent(
                    context, StoreDiffDetailActivity::class.java
                ).putExtra(
                    "diff_id", diff_id
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_diff_detail)
        diff_id = this.intent?.getStringExtra("diff_id").orEmpty()
        initView()
    }

    /**
     * The record is reloaded here rather than in onCreate, so returning from the preview or the
     * order detail screen shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        onLoad()
    }

    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.setBackgroundColor(Color.parseColor("#F3F4F6"))
        val ivBack: ImageView = view.findViewById(R.id.iv_back) as ImageView
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val tvTitle: TextView = view.findViewById(R.id.tv_title) as TextView
        tvTitle.text = "差价详情"

        setToolbarContainer(view)
    }

    fun initView() {
        initToolBarView()

        // Preview is built from imageList at click time, so it reflects whatever the latest onLoad
        // put there.
        imgAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val selectList = arrayListOf<LocalMedia>()
                imageList.forEach { it ->
                    if (!it.path.isNullOrEmpty()) {
                        selectList.add(LocalMedia().also { it1 ->
                            it1.path = it.path
                        })
                    }
                }
                // Entries with an empty path are skipped when building selectList, so it can be
                // shorter than the adapter; the clicked position is mapped to its index in the
                // preview list.
                val previewPosition =
                    imageList.take(position).count { !it.path.isNullOrEmpty() }
                // Taps on an entry with an empty path, or a position past the list, open nothing.
                // Example: paths [a, "", b] and a tap at position 2 open the preview at index 1 of
                // [a, b].
                if (position < imageList.size && !imageList[position].path.isNullOrEmpty()) {
                    PictureSelector.create(this@StoreDiffDetailActivity).openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(
                            previewPosition, false, selectList
                        )
                }

            }

        })
        // This button sits in ll_bottom, which onLoad shows only when can_revoke is "1".
        findViewById<RoundTextView>(R.id.tv_cancel).setOnClickListener {
            CommonConfirmDialog.newInstance("", "是否撤销差价？").apply {
                show(this@StoreDiffDetailActivity.supportFragmentManager, "common")
                setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dismiss()
                        // The dialog is dismissed before the request starts. On success, onLoad
                        // re-renders the record, which hides the bottom bar once the server no
                        // longer reports can_revoke as "1".
                        StoreService.cancelDiff(diff_id!!).compose(ResponseTransformer.transform())
                            .compose(this@StoreDiffDetailActivity.bindUntilDestroy())
                            .subscribe(object : HttpObserver<Any?>() {
                                override fun onSucceed(result: Any?) {
                                    onLoad()
                                }

                            })
                    }
                })
            }
        }
    }


    /**
     * Each call rebuilds every view from the response, and bindUntilDestroy ties the request to
     * this activity's lifetime.
     */
    fun onLoad() {
        StoreService.getDiffDetail(diff_id).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy()).subscribe(object : HttpObserver<StoreDiffDetailResult>() {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: StoreDiffDetailResult?) {
                    // A null result leaves all views as they were.
                    result?.let { it ->

                        val info = it.info

                        findViewById<TextView>(R.id.tv_status).text = info?.state_text
                        // A new product adapter and layout manager are created on every load,
                        // replacing the previous ones.
                        findViewById<RecyclerView>(R.id.rv_product).apply {
                            layoutManager = LinearLayoutManager(this@StoreDiffDetailActivity);
                            adapter =
                                StoreDiffDetailProductAdapter(it.productList?.toMutableList())
                        }
                        // Produces text such as "共" + weight + unit + "，差价:", with the weight
                        // passed through NumberUtils.toStringDecimal and the unit taken from
                        // SystemSetting.
                        findViewById<TextView>(R.id.tv_total_count).text = "共${
                            NumberUtils.toStringDecimal(
                                info?.total_diff_weight
                            )
                        }${SystemSetting.getWeightUnit()}，差价:"
                        // The formatted amount gets a "元" suffix, and that same "元" is passed as
                        // the tag together with the size 13f.
                        SpanUtil.setTextSizeSpanContainTag(
                            this@StoreDiffDetailActivity,
                            findViewById<TextView>(R.id.tv_total_amount),
                            "${formatMoneyText(
                                NumberUtils.toStringDecimal(info?.total_diff_amount)
                            )}元",
                            "元",
                            13f
                        )

                        findViewById<TextView>(R.id.tv_customer_name).text = it.customer?.name
                        findViewById<TextView>(R.id.tv_tdate).text = info?.tdate
                        // An empty or null note is shown as "-".
                        findViewById<TextView>(R.id.tv_note).text =
                            if (info?.note.isNullOrEmpty()) "-" else info?.note
                        // In this branch imageList is not cleared, so entries from an earlier load
                        // stay in the list while the RecyclerView is hidden.
                        if (info?.images.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.rv_img).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.rv_img).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_img).also { recyclerView ->
                                recyclerView.layoutManager = LinearLayoutManager(
                                    this@StoreDiffDetailActivity,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                                imageList.clear()
                                it.info?.images?.forEach { uploadImage ->
                                    uploadImage.path = uploadImage.url
                                    // path is set to the remote url, so the click handler, which
                                    // reads only path, previews the server image; localPath is
                                    // blanked for each entry.
                                    uploadImage.localPath = ""
                                    imageList.add(uploadImage)
                                }
                                // The adapter is set to non-edit mode before it is attached,
                                // because this screen only displays images.
                                imgAdapter.isEdit = false
                                recyclerView.adapter = imgAdapter
                                imgAdapter.notifyDataSetChanged()
                            }
                        }
                        findViewById<TextView>(R.id.tv_create_time).text = info?.create_time
                        // pay type "3" means paid on site, anything else is online payment
                        findViewById<TextView>(R.id.tv_pay_type).text =
                            if (info?.pay_type == "3") "现场支付" else "在线支付"
                        // A null, empty or "0" pay time hides the whole pay-time row.
                        if (info?.pay_time.isNullOrEmpty() || info?.pay_time == "0") {
                            findViewById<RelativeLayout>(R.id.rl_pay_time).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_pay_time).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_pay_time).text = info?.pay_time
                        }
                        findViewById<TextView>(R.id.tv_origin_order_no).text = info?.order_no

                        // The listener is attached again on every load and captures that load's
                        // info, so a tap opens the order from the most recent response.
                        findViewById<TextView>(R.id.tv_origin_order_no).setOnClickListener {
                            StoreOrderDetailActivity.star(this@StoreDiffDetailActivity,info?.order_id!!)
                        }
                        findViewById<TextView>(R.id.tv_order_no).text = info?.order_sn
                        // The revoke bar is visible only when can_revoke is exactly "1"; any other
                        // value, or null, hides it.
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                            if (info?.can_revoke == "1") View.VISIBLE else View.GONE
                    }
                }


                // Supplies this activity as the Context that HttpObserver asks for through
                // showProgressDialog.
                override fun showProgressDialog(): Context {
                    return this@StoreDiffDetailActivity
                }
            })
    }
}
