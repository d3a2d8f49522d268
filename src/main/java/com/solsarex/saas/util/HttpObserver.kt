/*
 * Extends a shared HTTP observer to add UI reactions to certain API error codes after the base
 * handling runs. Codes are checked in turn: 999 shows an upgrade notice on the calling activity,
 * 180 shows a limit-use dialog, 188 and 189 clear login state and go to the login screen, and 155
 * shows an expiry prompt. Other codes get nothing extra here. Branches after 999 act through
 * CommonUtils.appCompatActivity and do nothing when it is null.
 */
package com.solsarex.saas.util

import android.content.Context
import com.dralelin.cancertool.AppManager
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.util.service.TagAliasOperatorHelper
import com.solsarex.saas.view.dialog.ExpirePromptDialog
import com.solsarex.saas.view.dialog.LimitUseDialog

/**
 * @Description: 处理接口异常码：
 * 1.系统正在升级(999)
 * 2.限制使用(180)
 * 3.清除登录信息并返回登录页(188、189)
 * 4.过期提示(155)
 */
abstract class HttpObserver<T>: com.dralelin.cancertool.http.flowable.HttpObserver<T>() {
    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: T?) {
        // Base handling runs first; everything below only adds UI on top of it.
        super.onApiException(context, code, errMsg, t)
        //系统正在升级
        if (code != null && code == 999) {
            // context must be a BaseActivity here, because any other Context makes the cast throw.
            if (context != null)
                (context as BaseActivity).showUpdateTipDialog(errMsg)
        } else {
            //限制使用
            if (code != null && code == 180) {
                // The dialog is added only while ClickUtils.isFastLongClick(5000) returns false.
                if (CommonUtils.appCompatActivity != null && !ClickUtils.isFastLongClick(5000)) {
                    var limitUseDialog = LimitUseDialog.newInstance(1, errMsg)
                    var fragmentManager = CommonUtils.appCompatActivity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // commitAllowingStateLoss lets the add proceed even after the activity saved
                    // its state, where commit would throw, at the cost of the dialog possibly
                    // being lost on restore.
                    transaction.add(limitUseDialog, "limitUseDialog").commitAllowingStateLoss()
                }
            } else {
                if ((code != null && code == 188) || (code != null && code == 189)) {
                    if (CommonUtils.appCompatActivity != null) {
                        ToastUtil.show(errMsg)
                        // Alias and stored user info are cleared before navigation, so the login
                        // screen starts without the old session.
                        TagAliasOperatorHelper.setDeleteAlias()
                        UserInfoCRUD.userInfoClear()
                        AppManager.getAppManager().finishBeforeActivity(CommonUtils.appCompatActivity, LoginHomeActivity::class.java)
                    }
                } else {
                    if (code != null && code == 155) {
                        // Stored sp_version_type 5 skips the prompt; a missing value reads as 1,
                        // so the prompt is shown.
                        if (5 != SpUtils.getInt("sp_version_type", 1)){
                            if (CommonUtils.appCompatActivity != null && !ZhiApplication.isShowingExpirePromptDialog) {
                                // The flag is set before showing, so later 155 responses skip the
                                // dialog while it stays true.
                                ZhiApplication.isShowingExpirePromptDialog = true
                                val expiringInfo = ExpiringInfoEntity()
                                // Only is_probation is set, to "0"; other fields keep their
                                // constructor values.
                                expiringInfo.is_probation = "0"
                                ExpirePromptDialog(CommonUtils.appCompatActivity, 2, expiringInfo, true).show()
                            }
                        }
                    }
                }
            }
        }
    }
}
