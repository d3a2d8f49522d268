/*
 * Shows one repair request: the detail and market ids come from the launching intent, the detail
 * is fetched on create, and the reply's progress and state codes set which texts, buttons and
 * sections are visible. The last successful reply is kept in detailEntity, which the click
 * handlers read for the repairer's phone, name, id and evaluation flag. Cancelling runs a confirm
 * dialog, then the revoke call, then a fresh fetch. A result of RESULT_OK for request code 12 is
 * passed back to the caller and also triggers a fresh fetch. API code 104 swaps the content for a
 * permission prompt.
 */
package com.solsarex.saas.module.property_repair

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RepairProgressAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.entity.RepairDetailEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Fields are filled in this order: the two ids from the intent in initView, then detailEntity once
 * getRepairDetail succeeds, so handlers that run before the first reply see a null detailEntity.
 */
class RepairDetailActivity: Base2Activity() {

    /**
     * 详情id
     */
    private var detailId:String? = null

    /**
     * 市场id
     */
    private var marketId:String? = null

    /**
     * 报修详情
     */
    internal var detailEntity:RepairDetailEntity? = null

    internal var uploadImageList = arrayListOf<UploadImageEntity>()

    /**
     * 进度适配器
     */
    internal val repairProgressAdapter by lazy {
        // Built lazily with no data. Each successful fetch replaces its rows with progressVos.
        RepairProgressAdapter(null,this)
    }

    /**
     * The layout must be set before initView looks up views. initView must run before
     * getRepairDetail because it reads the ids that the request sends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_detail)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        initView()
        getRepairDetail()
    }

    private fun initView(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val lp: ViewGroup.MarginLayoutParams = findViewById<RelativeLayout>(R.id.rl_title).layoutParams as ViewGroup.MarginLayoutParams
        // If the status bar height comes back as 0, the title bar gets a fixed top margin of 28
        // pixels, which setMargins takes in pixels, so it does not sit under the bar.
        lp.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        findViewById<RelativeLayout>(R.id.rl_title).layoutParams = lp
        // Either extra may be null. It is passed unchanged to the detail and revoke calls and to
        // the started screens.
        detailId = intent.getStringExtra("detailId")
        marketId = intent.getStringExtra("marketId")
        findViewById<TextView>(R.id.tv_contact).setOnClickListener {
            // Before the first fetch detailEntity is null, so isNullOrEmpty is true and the toast
            // is shown instead of the dialog.
            if(detailEntity?.repairPhone.isNullOrEmpty()){
                ToastUtil.show("维修人手机号为空")
            }else{
                showContactDialog()
            }
        }
        findViewById<RecyclerView>(R.id.rcy_progress).run {
            layoutManager = LinearLayoutManager(this@RepairDetailActivity)
            adapter = repairProgressAdapter
        }
        findViewById<RelativeLayout>(R.id.rl_look_detail).setOnClickListener {

        }
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener {

        }
        findViewById<RoundTextView>(R.id.tv_evaluation).setOnClickListener {
            // The last argument is false only when evaluate is "2", the same value that makes the
            // success handler label this button 查看评价.
            RepairEvaluationActivity.start(this,detailId,detailEntity?.repairerId,detailEntity?.repairName,marketId,detailEntity?.evaluate != "2")
        }
        findViewById<RoundTextView>(R.id.tv_cancel).setOnClickListener {
            showRevokeDialog()
        }
        findViewById<RoundTextView>(R.id.tv_edit).setOnClickListener {
            RepairAddActivity.start(activity,marketId,detailId)
        }
    }

    /**
     * 获取 报修详情
     */
    private fun getRepairDetail(){
        // Each call re-renders every view from the new reply. bindUntilDestroy ties the request to
        // this activity's lifetime.
        MarketService.getRepairDetail(detailId,marketId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).
        subscribe(object : HttpObserver<RepairDetailEntity>() {
            override fun onSucceed(t: RepairDetailEntity?) {
                t?.run {
                    detailEntity = this
                    // Only "1" to "4" are handled. Any other progress value leaves the state text
                    // and button visibility as the layout or an earlier fetch left them.
                    when (progress) {
                        "1" -> {
                            //待完成
                            findViewById<TextView>(R.id.tv_state).text = "待完成"
                            // While the request is pending, the bottom bar is shown only when no
                            // repairer name is set. An assigned repairer hides both cancel and
                            // edit.
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = if (this.repairName.isNullOrEmpty()) View.VISIBLE else View.GONE
                            findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.VISIBLE
                            findViewById<RoundTextView>(R.id.tv_edit).visibility = View.VISIBLE
                        }
                        "2" -> {
                            //已完成
                            findViewById<TextView>(R.id.tv_state).text = "已完成"
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                            findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_edit).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_evaluation).visibility = View.VISIBLE
                            // evaluate "2" labels the button 查看评价. Any other value, null included,
                            // labels it 去评价.
                            if (this.evaluate == "2") {
                                findViewById<RoundTextView>(R.id.tv_evaluation).text = "查看评价"
                            } else {
                                findViewById<RoundTextView>(R.id.tv_evaluation).text = "去评价"
                            }
                        }
                        "3" -> {
                            //无法完成
                            findViewById<TextView>(R.id.tv_state).text = "无法完成"
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_edit).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_evaluation).visibility = View.GONE

                        }
                        "4" -> {
                            //已取消
                            findViewById<TextView>(R.id.tv_state).text = "已取消"
                            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_edit).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_evaluation).visibility = View.GONE

                        }
                    }
                    //地址信息
                    val addressBuilder = StringBuilder()
                    // Area and property are joined with one space. For example, area "A" with
                    // property "B" gives "A B", area alone gives "A " with a trailing space, and
                    // neither gives empty text.
                    if(!this.areaName.isNullOrEmpty()){
                        addressBuilder.append(this.areaName).append(" ")
                    }
                    if(!this.propertyName.isNullOrEmpty()){
                        addressBuilder.append(this.propertyName)
                    }
                    findViewById<TextView>(R.id.tv_region).text = addressBuilder

                    // The repairer card is hidden only for progress "4". For "1" to "3" it is
                    // shown.
                    findViewById<RoundRelativeLayout>(R.id.rl_repair_user_info).visibility = if(progress == "4") View.GONE else View.VISIBLE
                    // State "2" shows the repairer rows. Otherwise only the empty label is made
                    // visible, and the other rows keep whatever visibility they had before.
                    if(state == "2"){
                        findViewById<TextView>(R.id.tv_repair_user_empty).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_repair_user).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_repair_user_phone).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_contact).visibility = View.VISIBLE
                        SpanUtil.setTextSizeSpanTwo(this@RepairDetailActivity,findViewById<TextView>(R.id.tv_repair_user),"维修人：$repairName","：",16F)
                        findViewById<TextView>(R.id.tv_repair_user_phone).text = repairPhone
                    }else {
                        findViewById<TextView>(R.id.tv_repair_user_empty).visibility = View.VISIBLE
                    }
                    //报修内容
                    findViewById<TextView>(R.id.tv_content).text = repairContent

                    uploadImageList.clear()
                    if (this.repairUrlArray.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.rcy_image).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
                        // A new adapter is made on every fetch. isEdit = false turns off the edit
                        // mode that the adapter supports.
                        val adpter = SupplierLogUploadImageAdapter(this.repairUrlArray)
                        findViewById<RecyclerView>(R.id.rcy_image).run {
                            layoutManager = GridLayoutManager(this@RepairDetailActivity.activity,3)
                            adapter = adpter
                        }
                        adpter.isEdit = false
                        // The preview list is built from every item of repairUrlArray in order, so
                        // the tapped grid position is also the index in the preview. For example,
                        // tapping the third image gives position 2, and the preview opens on the
                        // third URL.
                        adpter.setOnItemClickListener { _, _, position ->
                            //点击预览图片
                            if(adpter.getItem(position) != null){
                                //网络图片类型

                                //转换LocalMedia
                                val selectList = arrayListOf<LocalMedia>()
                                this.repairUrlArray?.let {
                                    for (item in it) {
                                        val localMedia = LocalMedia()
                                        localMedia.path = item.url
                                        selectList.add(localMedia)
                                    }
                                }
                                PictureSelector.create(activity)
                                    .openPreview()
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .startActivityPreview(position,false, selectList)
                            }
                        }
                    }

                    //申请人信息
                    findViewById<TextView>(R.id.tv_repair_applicant_name).text = name
                    findViewById<TextView>(R.id.tv_repair_applicant_phone).text = phone
                    //订单号
                    findViewById<TextView>(R.id.tv_order_no).text = odd
                    //详细地址
                    findViewById<TextView>(R.id.tv_address_detail).text = address
                    // The progress rows come from this same reply, so the timeline matches the
                    // state text set above.
                    repairProgressAdapter.setNewData(this.progressVos)
                }
            }

            // On code 104 the content and the bottom bar are hidden behind the permission prompt,
            // but only if the prompt is still hidden. Any other code makes the content and bottom
            // bar visible again and hides the prompt, whatever the progress value is.
            override fun onApiException(mContext: Context?, code: Int?, msg: String?, t: RepairDetailEntity?) {
                super.onApiException(mContext, code, msg, t)
                if (code == 104) {
                    if(findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE){
                        findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                    }
                }else{
                    findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                }
            }

            // Returns this activity as the Context that HttpObserver asks for here.
            override fun showProgressDialog(): Context {
                return this@RepairDetailActivity
            }

        })
    }

    /**
     * 是否联系弹窗
     */
    private fun showContactDialog(){
        // This runs only after the contact handler has checked that repairPhone is non-empty, so
        // detailEntity is non-null here.
        val dialog = CommonConfirmDialog.newInstance("", "是否联系${detailEntity?.repairName}(${detailEntity?.repairPhone})", true,
            confirmText = "立即拨打")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The dialog is dismissed only after the call to PhoneUtil returns.
                PhoneUtil.callPhone(this@RepairDetailActivity,detailEntity?.repairPhone)
                dialog.dismiss()
            }

        })
        dialog.show(supportFragmentManager, "common")
    }

    /**
     * 是否取消订单弹窗
     */
    private fun showRevokeDialog(){
        // Confirming runs repairRevoke and then closes the dialog. Dismissing the dialog another
        // way sends no request.
        val dialog = CommonConfirmDialog.newInstance("", "是否取消订单？", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                repairRevoke()
                dialog.dismiss()
            }

        })
        dialog.show(supportFragmentManager, "common")
    }

    /**
     * 取消订单
     */
    private fun repairRevoke(){
        // On success it shows a toast and fetches the detail again, so the state text and buttons
        // are redrawn from the server's reply, not changed on the spot.
        MarketService.repairRevoke(detailId,marketId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).
        subscribe(object : HttpObserver<Any>() {
            override fun onSucceed(t: Any?) {
                ToastUtil.show("取消成功")
                getRepairDetail()
            }

            override fun showProgressDialog(): Context {
                return this@RepairDetailActivity
            }

        })
    }

    companion object{
        /**
         * Starts the screen for a result with request code 16, putting the two ids under the extra
         * keys that initView reads.
         */
        fun start(activity: Activity?,detailId: String?,marketId: String?){
            val intent = Intent(activity, RepairDetailActivity::class.java)
            intent.putExtra("detailId",detailId)
            intent.putExtra("marketId",marketId)
            activity?.startActivityForResult(intent,16)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 12 with RESULT_OK is handled. It sets RESULT_OK for this screen's own
        // caller and reloads the detail.
        if(requestCode == 12 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            getRepairDetail()
        }
    }

}
