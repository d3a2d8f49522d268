/*
 * Lets the user pick a spreadsheet of past debts, keep it as a local file, and upload it, then
 * passes the server's result back to the caller. start opens the screen for a result under request
 * code 202. Tapping the upload area or the re-upload button asks for storage access and then opens
 * a content chooser under request code 203. onActivityResult turns the chosen URI into a path,
 * stores it in file, sets isFileReady, and swaps the empty upload area for the file-name view. The
 * confirm button uploads only after that flag is set, and a successful upload finishes with
 * RESULT_OK and the result under RESULT_upload.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.UriUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File
import java.io.Serializable

class HistoryDebtImportActivity : ToolbarActivity() {

    /**
     * Set only in onActivityResult, after the picked path is confirmed to exist; tv_confirm checks
     * it so uploadFile cannot run before a file is chosen.
     */
    var isFileReady = false
    var file = File("")

    companion object {
        // Extra key under which uploadFile's result is returned to the launching activity through
        // setResult.
        val RESULT_upload = "upload_result"

        // Callers should match request code 202 in their own onActivityResult and read
        // RESULT_upload from the returned intent when the result is RESULT_OK.
        fun start( activity: Activity) {
            val intent = Intent(activity, HistoryDebtImportActivity::class.java)
            activity.startActivityForResult(intent, 202)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_debt_import)
        initView()
    }


    private fun initToolbar() {
        // Inflated without a parent and then handed to setToolbarContainer, which places it in the
        // toolbar area.
        val v = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        val tvLeft: TextView = v.findViewById(R.id.tv_left)
        tvLeft.text = ""
        tvLeft.setOnClickListener { finish() }
        tvLeft.visibility = View.VISIBLE

        val tvTitle: TextView = v.findViewById(R.id.tv_title)
        tvTitle.text = "历史欠款导入"
        setToolbarContainer(v)
    }

    private fun initView() {
        initToolbar()
        val ll_upload_file = findViewById<RoundLinearLayout>(R.id.ll_upload_file)
        val tv_confirm = findViewById<RoundTextView>(R.id.tv_confirm)
        val tv_down_template = findViewById<TextView>(R.id.tv_down_template)
        val tv_introduce2 = findViewById<TextView>(R.id.tv_introduce2)
        val tv_upload_again = findViewById<RoundTextView>(R.id.tv_upload_again)
        tv_down_template.setOnClickListener {

            // Hands the template URI to whatever app handles ACTION_VIEW; this screen does not
            // manage the download itself.
            val uri = Uri.parse("https://cdn.example/记欠款导入模板.xlsx")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        ll_upload_file.setOnClickListener {
            // The picker opens only from onGranted when allGranted is true; any denial shows a
            // toast and leaves file and isFileReady unchanged.
            XXPermissions.with(this)
                .permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                        if (allGranted) {
                            // 已获取"所有文件访问权限"
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            // Request code 203 is the one onActivityResult checks, so changing it
                            // here also means changing it there and in the re-upload handler
                            // below.
                            startActivityForResult(Intent.createChooser(intent, "Select Excel File"), 203)

                        } else {
                            // 部分权限被拒
                            ToastUtils.showShort("部分权限被拒，无法上传文件,请前往设置开启")
                        }
                    }

                    override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                        ToastUtils.showShort("存储权限被拒绝，无法上传文件,请前往设置开启")
                    }
                })
        }


        // Runs the same permission and picker flow as the upload area, so a new pick replaces the
        // stored file.
        tv_upload_again.setOnClickListener {
            XXPermissions.with(this)
                .permission(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                        if (allGranted) {
                            // 已获取"所有文件访问权限"
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            startActivityForResult(Intent.createChooser(intent, "Select Excel File"), 203)

                        } else {
                            // 部分权限被拒
                            ToastUtils.showShort("部分权限被拒，无法上传文件,请前往设置开启")
                        }
                    }

                    override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                        ToastUtils.showShort("存储权限被拒绝，无法上传文件,请前往设置开启")
                    }
                })
        }

        tv_confirm.setOnClickListener {
            if (!isFileReady){
                ToastUtils.showShort("请先上传文件")
                return@setOnClickListener
            }
            uploadFile()
        }

        // Uses an HTML font tag to draw the leading asterisk in red.
        tv_introduce2.text =Html.fromHtml( "<font color='#f40c0c'>*</font>号项必填，自定义内容列最多不能超过七列")
    }

    private fun uploadFile() {
        // ResponseTransformer unwraps the server response, and bindUntilDestroy ties the
        // subscription to this activity's lifetime.
        AccountLogService.uploadOwedFile(file)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<UploadDebtFileResult?>() {
                override fun onSucceed(t: UploadDebtFileResult?) {
                    // The result is cast to Serializable so it can go into the intent extra; a
                    // null result is stored as a null extra.
                    setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_upload,t as Serializable?))
                    finish()
                }

                // Gives HttpObserver this activity as the context for its progress dialog.
                override fun showProgressDialog(): Context {
                    return this@HistoryDebtImportActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes fall through and change nothing.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val uri = it.data!!
                // 处理返回的文件URI
                val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 及以上版本，需要使用 getUri2Path 方法
                    UriUtils.getUri2Path(this, uri)
                } else {
                    // Android 10 以下版本，可以直接使用 getPath 方法
                    UriUtils.getPath(this, uri)
                }
                // If the URI cannot be resolved, the method returns silently without a toast and
                // keeps any file chosen earlier.
                if (path.isNullOrEmpty()) return
                val f_ = File(path)
                if (!f_.exists()) {
                    ToastUtils.showShort("文件不存在，请重新选择")
                    return
                }
                // file and isFileReady change together, and only after the existence check, so
                // confirm never uploads a path that was missing when picked.
                file = f_
                isFileReady = true
                val name = f_.name
                val ll_content = findViewById<LinearLayout>(R.id.ll_content)
                // Shows the chosen-file panel and hides the upload area; from here the re-upload
                // button opens the picker again.
                ll_content.visibility = View.VISIBLE
                val ll_upload_file = findViewById<RoundLinearLayout>(R.id.ll_upload_file)
                ll_upload_file.visibility = View.GONE
                val tv_file_name = findViewById<TextView>(R.id.tv_file_name)
                tv_file_name.text = name
            }
        }
    }
}
