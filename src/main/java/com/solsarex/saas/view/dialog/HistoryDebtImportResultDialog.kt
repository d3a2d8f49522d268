/*
 * Shows the outcome of a historical debt file upload: how many rows were imported and, when any
 * failed, the failure count with a link to the error file. As in a plain AlertDialog subclass,
 * nothing is built at construction. show() displays the dialog, then initView() inflates and wires
 * the view, and the window is stretched afterwards. The confirm button only notifies the listener
 * registered through setListener.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.solsarex.saas.R
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil

class HistoryDebtImportResultDialog(var activity: AppCompatActivity, var result: UploadDebtFileResult?) : AlertDialog(activity, R.style.MyDialog) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        val view = layoutInflater.inflate(R.layout.dialog_history_import_result, null)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this@HistoryDebtImportResultDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_succeed_count).text = "${result?.success_count}条"

        val llError: LinearLayout = view.findViewById(R.id.ll_error)
        val tvErrorCount: TextView = view.findViewById(R.id.tv_error_count)
        val tvDownloadErrorFile: TextView = view.findViewById(R.id.tv_download_error_file)

        // error_count goes through NumberUtils.toInt, so the error block appears only when it
        // parses to a positive number. Otherwise the block is hidden and the download link gets no
        // handler.
        if (NumberUtils.toInt(result?.error_count) > 0) {
            llError.visibility = View.VISIBLE
            tvErrorCount.text = "${result?.error_count}条"
            tvDownloadErrorFile.setOnClickListener {
                // A missing or empty URL shows a toast and keeps the dialog open. A non-empty one
                // is handed to whichever app handles ACTION_VIEW for that URI, and the dialog then
                // closes.
                if (result?.error_file_url.isNullOrEmpty()) {
                    ToastUtil.show("文件路径错误，无法下载")
                    return@setOnClickListener
                }
                val uri = Uri.parse(result?.error_file_url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent);
                dismiss()
            }
        } else {
            llError.visibility = View.GONE
        }

        // This button does not close the dialog itself, so closing after confirm is left to the
        // listener. With no listener set, the tap does nothing.
        view.findViewById<TextView>(R.id.tv_recharge).setOnClickListener {
            mListener?.onConfirm()
        }

        setContentView(view)
    }


    override fun show() {
        super.show()
        initView()
        window?.setGravity(Gravity.CENTER)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that fits
        // the content.
        window?.setLayout(-1, -2)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * Stays null until setListener is called.
     */
    private var mListener: Listener? = null

    fun setListener(listener: Listener) {
        mListener = listener
    }

    interface Listener {
        fun onConfirm()
    }
}
