/*
 * Runs the network and image-picker work for an AgentOrderDetailNewActivity. Each request method
 * sends one AgentService, UploadService or CargoManagerService call, composes it with
 * ResponseTransformer and the activity's bindUntilDestroy(), and then reports back to the
 * activity. Fetched details and upload replies go to returnAgentOrderDetailResult and
 * returnUploadImageResult, while submit, revoke, modify and delete end by finishing the activity.
 * The mSubmitFlag field is shared by submitAgentOrder, revokeAgentOrder and modifyAgentOrder, so
 * while any one of them is in flight, calls to all three are ignored.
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
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import java.io.File
import java.util.ArrayList

class AgentOrderDetailPresenter(private val agentOrderDetailActivity: AgentOrderDetailNewActivity) {

    /**
     * Set just before a submit, revoke or modify request and cleared in its onSucceed or onFailed.
     * While it is true, those three methods return at once without sending anything, so repeated
     * taps produce only one request.
     */
    private var mSubmitFlag = false

    /**
     * Fetches one order by id and ignores a null body, so returnAgentOrderDetailResult only ever
     * receives a non-null AgentOrderDetail.
     */
    fun getAgentOrderDetail(id: String?) {
        AgentService.getAgentOrderDetail(id)
            .compose(ResponseTransformer.transform<AgentOrderDetail>())
            .compose(agentOrderDetailActivity.bindUntilDestroy())
            .subscribe(object : HttpObserver<AgentOrderDetail>() {
                override fun onSucceed(agentOrderDetail: AgentOrderDetail?) {
                    agentOrderDetail?.let {
                        agentOrderDetailActivity.returnAgentOrderDetailResult(
                            it
                        )
                    }
                }

                // Hands HttpObserver the activity as its Context; the upload and owner-list
                // observers below do not override this.
                override fun showProgressDialog(): Context {
                    return agentOrderDetailActivity
                }
            })
    }


        /**
         * Uploads one local image under the "product" category. The position value is never sent
         * to the server; it is only handed back with the reply map so the activity can tell which
         * slot the result belongs to.
         */
        fun uploadImageData(position: Int, imagePath: String) {
            val file = File(imagePath)
            // A missing file is reported with a toast and no request is made.
            if (!file.exists()) {
                ToastUtil.show("文件不存在，请修改文件路径")
                return
            }
            UploadService.image(file, "product")
                .compose(ResponseTransformer.transform<Map<String, String>>())
                .compose(agentOrderDetailActivity.bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    // A null map is dropped, so returnUploadImageResult only runs for a non-null
                    // reply.
                    override fun onSucceed(map: Map<String, String>?) {
                        map?.let {
                            agentOrderDetailActivity.returnUploadImageResult(position, map)
                        }
                    }

                    // Failures are passed to super, not to the activity.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                    }

                    override fun onBefore() {
                        super.onBefore()
                    }
                })
        }


        /**
         * Computes how many more images may be picked, asks for storage and camera permission, and
         * opens a multi-select gallery. maxVideo is 3 minus the entries already in
         * uploadImageList: one existing image gives 2, and an empty list gives 3.
         */
        fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
            val maxVideo =
                if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) 3 - uploadImageList.size else 3
            // RxPermissions emits true only when both permissions are granted; any denial shows
            // the toast instead of opening the picker.
            RxPermissions(agentOrderDetailActivity)
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe { aBoolean: Boolean? ->
                    if (aBoolean == true) {
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // The picker's cached image files are cleared before each new selection.
                        PictureFileUtils.deleteCacheDirFile(
                            agentOrderDetailActivity,
                            SelectMimeType.ofImage()
                        )
                        // Allows between 1 and maxVideo images, with preview and an in-grid
                        // camera. The picked files return to the activity under request code 188,
                        // so its result handling must check for that same code.
                        PictureSelector.create(agentOrderDetailActivity)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(ImageFileCompressEngine()) // 图片压缩引擎
                            .setSandboxFileEngine(MeSandboxFileEngine())
                            .setMaxSelectNum(maxVideo)
                            .setMinSelectNum(1)
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isPreviewImage(true) // 是否可预览图片  true或false
                            .isDisplayCamera(true)
                            .forResult(188)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
        }

            /**
             * Saves a new order. On success it opens a fresh detail screen for the returned
             * agent_sell_id, using an empty string if none came back, and then finishes this
             * activity.
             */
            fun submitAgentOrder(buildBody: AgentOrderBody) {
                if (mSubmitFlag) return

                mSubmitFlag = true
                AgentService.save(buildBody)
                    .compose(ResponseTransformer.transform<AgentOrderDetail>())
                    .compose(agentOrderDetailActivity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<AgentOrderDetail>() {
                        override fun onSucceed(agentOrderDetail: AgentOrderDetail?) {
                            agentOrderDetail ?: throw NullPointerException()

                            mSubmitFlag = false
                            AgentOrderDetailNewActivity.start(
                                agentOrderDetailActivity,
                                agentOrderDetail.agent_sell_id ?: "",
                                false
                            )
                            agentOrderDetailActivity.finish()
                        }

                        override fun showProgressDialog(): Context {
                            return agentOrderDetailActivity
                        }

                        // The guard is cleared after the base failure handling so the user can
                        // retry the submit.
                        override fun onFailed(e: Throwable?, errMsg: String?) {
                            super.onFailed(e, errMsg)
                            mSubmitFlag = false
                        }
                    })
            }

            /**
             * Deletes by id and finishes the activity on success. Unlike submit, revoke and
             * modify, it neither checks nor sets mSubmitFlag.
             */
            fun deleteAgentOrder(id: String?) {
                AgentService.deleteAgentOrder(id)
                    .compose(ResponseTransformer.transform<Any>())
                    .compose(agentOrderDetailActivity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(any: Any?) {
                            agentOrderDetailActivity.finish()
                        }

                        override fun showProgressDialog(): Context {
                            return agentOrderDetailActivity
                        }
                    })
            }

            /**
             * Revokes by id under the shared mSubmitFlag guard; success finishes the activity
             * without setting a result.
             */
            fun revokeAgentOrder(id: String?) {
                if (mSubmitFlag) return
                mSubmitFlag = true
                AgentService.revokeAgentOrder(id)
                    .compose(ResponseTransformer.transform<Any>())
                    .compose(agentOrderDetailActivity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(any: Any?) {
                            mSubmitFlag = false
                            agentOrderDetailActivity.finish()
                        }

                        override fun showProgressDialog(): Context {
                            return agentOrderDetailActivity
                        }

                        override fun onFailed(e: Throwable?, errMsg: String?) {
                            super.onFailed(e, errMsg)
                            mSubmitFlag = false
                        }
                    })
            }

            /**
             * Sends the edited order. On success, RESULT_OK is set before finish() so an activity
             * that started this one for a result can tell the change went through.
             */
            fun modifyAgentOrder(buildBody: AgentOrderBody) {
                if (mSubmitFlag) return
                mSubmitFlag = true
                AgentService.modify(buildBody)
                    .compose(ResponseTransformer.transform<Any>())
                    .compose(agentOrderDetailActivity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(o: Any?) {
                            mSubmitFlag = false
                            agentOrderDetailActivity.setResult(Activity.RESULT_OK)
                            agentOrderDetailActivity.finish()
                        }

                        override fun showProgressDialog(): Context {
                            return agentOrderDetailActivity
                        }

                        override fun onFailed(e: Throwable?, errMsg: String?) {
                            super.onFailed(e, errMsg)
                            mSubmitFlag = false
                        }
                    })
            }

            /**
             * Passes start, limit, keyword and state straight to CargoManagerService.list; the
             * observer's type fixes what transform() produces.
             */
            fun getOwnerList(start: Int, limit: Int, keyword: String, state: String?) {
                CargoManagerService.list(start, limit, keyword, state)
                    .compose(ResponseTransformer.transform())
                    .compose(agentOrderDetailActivity.bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<Owner>>() {
                        override fun onSucceed(pages: ListData<Owner>?) {
                            pages?.list
                        }
                    })
            }

            /**
             * Creates an owner named ownerName; the state, dynamic_client_state and client_state
             * fields are filled with fixed literal values.
             */
            fun saveAddOwner(ownerName: String, state: String?) {
                val ownerDetail = OwnerDetail()
                ownerDetail.setName(ownerName)
                ownerDetail.setState("0")
                ownerDetail.setDynamic_client_state("1")
                ownerDetail.setClient_state("1")
                CargoManagerService.save(ownerDetail)
                    .compose(ResponseTransformer.transform<OwnerDetail>())
                    .compose(agentOrderDetailActivity.bindUntilDestroy<OwnerDetail?>())
                    .subscribe(object : HttpObserver<OwnerDetail?>() {
                        override fun showProgressDialog(): Context {
                            return agentOrderDetailActivity
                        }

                        override fun onSucceed(ownerDetail: OwnerDetail?) {
                        }
                    })
            }
        }
