/*
 * Runs the network and media work behind the agent order screen: each public method starts one
 * service request, passes it through ResponseTransformer.transform() and the activity's
 * bindUntilDestroy so the subscription ends with the activity, and hands the result to a matching
 * return method on the activity. mSubmitFlag is the only state kept here, and it blocks duplicate
 * order submissions until the save succeeds or fails. Image handling runs in two steps:
 * judgePermission opens a multi-select picker for a result, and uploadImageData sends one local
 * file per call and reports it back with its list position.
 */
package com.solsarex.saas.module.agent_new

import android.Manifest
import android.app.Activity
import android.content.Context

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentSettleSettingsEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import java.io.File

class AgentOrderPresenter(private val agentOrderActivity: AgentOrderNewActivity) {
    /**
     * Set when a save starts and cleared in onSucceed or onFailed. While it is true, further
     * submitAgentOrder calls return without sending anything, so a double tap sends only one save.
     */
    private var mSubmitFlag = false

    fun getAgentSettleSet() {
        SystemConfigService.getAgentSettleSet()
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<AgentSettleSettingsEntity>())
                .subscribe(object : HttpObserver<AgentSettleSettingsEntity>() {
                    override fun onSucceed(t: AgentSettleSettingsEntity?) {
                        // The entity is forwarded even when it is null, so returnAgentSettleSet
                        // must accept a null settings object.
                        agentOrderActivity.returnAgentSettleSet(t)
                    }
                })
    }

    fun getAgentRulesBatch() {
        AgentService.getAgentRulesBatch()
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<String>())
                .subscribe(object : HttpObserver<String>() {
                    override fun onSucceed(t: String?) {
                        // A null string is forwarded as well; nothing is checked here.
                        agentOrderActivity.returnAgentRulesBatch(t)
                    }
                })
    }

    /**
     * position is not part of the request; it only travels through to returnUploadImageResult so
     * the activity can match the uploaded result to the slot it came from.
     */
    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        // A missing file shows a toast and returns before any request, so no callback reaches the
        // activity for that position.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }

        UploadService.image(file, "product")
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<Map<String, String>>())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(t: Map<String, String>?) {
                        // A null response body is dropped silently, the same as a failure.
                        if (t != null) {
                            agentOrderActivity.returnUploadImageResult(position, t)
                        }
                    }

                    override fun onBefore() {
                        super.onBefore()
                    }

                    // Base failure handling only, so a failed upload never calls back into the
                    // activity and the slot at position gets no result.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                    }
                })
    }

    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        // 选择图片的最大数量
        val maxNum = if (uploadImageList.isNotEmpty() && uploadImageList.isNotEmpty()) (3 - uploadImageList.size) else 3

        // RxPermissions emits true only when both storage and camera are granted; a single denial
        // takes the else branch.
        RxPermissions(agentOrderActivity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe {
                    if (it == true) {
                        // 设置读取内存卡权限成功
                        SpUtils.put("sp_is_album_permission_agree", true)

                        // 清空图片缓存
                        PictureFileUtils.deleteCacheDirFile(agentOrderActivity, SelectMimeType.ofImage())

                        // Opens a multi-select image gallery with a camera entry that needs at
                        // least 1 and at most maxNum images, compressed and copied by the given
                        // engines. The chosen images come back to the activity's result callback
                        // under request code 188, which that callback has to match.
                        PictureSelector.create(agentOrderActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
                                .isDisplayCamera(true)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isPreviewImage(true)
                                .setMaxSelectNum(maxNum)
                                .setMinSelectNum(1)
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .forResult(188)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    /**
     * isAgentDeliver only decides whether this screen reports RESULT_OK to its caller before
     * moving on to the detail screen.
     */
    fun submitAgentOrder(buildBody: AgentOrderBody, isAgentDeliver: Boolean) {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true

        AgentService.save(buildBody)
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<AgentOrderDetail>())
                .subscribe(object : HttpObserver<AgentOrderDetail>() {
                    override fun onSucceed(t: AgentOrderDetail?) {
                        // The flag is cleared before the body is checked, so even a null body or
                        // missing id lets the user submit again.
                        mSubmitFlag = false

                        if (t != null) {
                            val agent_sell_id: String? = t.agent_sell_id

                            // Only a response carrying agent_sell_id navigates: the detail screen
                            // opens for that id and this form finishes. Otherwise the user stays
                            // on the form with nothing shown.
                            if (agent_sell_id != null) {
                                if (isAgentDeliver) {
                                    agentOrderActivity.setResult(Activity.RESULT_OK)
                                }

                                // 跳转代销详情
                                AgentOrderDetailNewActivity.start(agentOrderActivity, agent_sell_id, false)
                                agentOrderActivity.finish()
                            }
                        }
                    }

                    // Overriding showProgressDialog hands the activity to HttpObserver here and in
                    // the other two saves and lookups below; getAgentSettleSet,
                    // getAgentRulesBatch, uploadImageData and getOwnerList do not override it.
                    override fun showProgressDialog(): Context {
                        return agentOrderActivity
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // Base failure handling runs first, then the flag is cleared so a retry is
                        // possible.
                        mSubmitFlag = false
                    }
                })
    }

    /**
     * start and limit page through owners filtered by keyword and an optional state. Only a
     * non-null list reaches returnOwnerList, so an empty body leaves the activity's list as it
     * was.
     */
    fun getOwnerList(start: Int, limit: Int, keyword: String, state: String?) {
        CargoManagerService.list(start, limit, keyword, state)
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<ListData<Owner>>())
                .subscribe(object : HttpObserver<ListData<Owner>>() {
                    override fun onSucceed(t: ListData<Owner>?) {
                        if (t != null) {
                            val list = t.list
                            if (list != null) {
                                agentOrderActivity.returnOwnerList(list)
                            }
                        }
                    }
                })
    }

    fun saveAddOwner(ownerName: String, state: String) {
        // The new owner is always sent with state "0" and both client states "1". The state
        // parameter is not sent; it is only passed back with the saved owner to
        // returnSaveAddOwner.
        val detail = OwnerDetail()
        detail.name = ownerName
        detail.state = "0"
        detail.dynamic_client_state = "1"
        detail.client_state = "1"

        CargoManagerService.save(detail)
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<OwnerDetail>())
                .subscribe(object : HttpObserver<OwnerDetail>() {
                    override fun onSucceed(ownerDetail: OwnerDetail?) {
                        if (ownerDetail != null) {
                            agentOrderActivity.returnSaveAddOwner(state, ownerDetail)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return agentOrderActivity
                    }
                })
    }

    /**
     * Both arguments may be null and go to the service as they are; a null result never reaches
     * returnAgentRecentDetail.
     */
    fun getAgentRecentDetail(owner_id: String?, is_agent_and_self: String?) {
        AgentService.getAgentRecentDetail(owner_id, is_agent_and_self)
                .compose(ResponseTransformer.transform())
                .compose(agentOrderActivity.bindUntilDestroy<AgentOrderDetail>())
                .subscribe(object : HttpObserver<AgentOrderDetail>() {
                    override fun onSucceed(t: AgentOrderDetail?) {
                        if (t != null) {
                            agentOrderActivity.returnAgentRecentDetail(t)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return agentOrderActivity
                    }
                })
    }
}
