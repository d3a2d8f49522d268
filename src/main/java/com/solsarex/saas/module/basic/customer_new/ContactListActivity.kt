/*
 * Lists the phone's contacts once READ_CONTACTS is granted, then either returns one contact or
 * imports several, depending on the "type" extra. In type 3 a tap returns that row's name and
 * phone and closes the screen. In the other types taps toggle selection, and 完成 opens a confirm
 * dialog that leads to save(). Startup runs showPermissionDialog, then judgePermission, then
 * loadData. The list is filled from a background thread but only changed on the UI thread. Type 1
 * finishes when an EventBus event arrives, while types 2 and 4 finish when their HTTP call
 * succeeds.
 */
package com.solsarex.saas.module.basic.customer_new

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ContactAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.MyContacts
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.service.SupplierService
import com.solsarex.saas.util.ContactUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_contact_list.*
import kotlin.concurrent.thread

class ContactListActivity : BaseActivity() {

    lateinit var baseController: BaseController
    private var mType = 0
    /**
     * The adapter is built over mData, so loadData and the selection toggles change this list in
     * place and then notify the adapter.
     */
    var mData: ArrayList<MyContacts> = ArrayList()
    var mAdapter: ContactAdapter = ContactAdapter(mData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard prevents registering twice, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mType = intent.getIntExtra("type", 0)
        toolbar_title.text = if (mType == 3) "选择联系人" else "从通讯录导入"
        baseController = BaseController(this)

        toolbar_more.visibility = View.GONE
        // Type 3 hides the save button because a single tap already returns the result.
        toolbar_save.visibility = if (mType == 3) View.GONE else View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.text = "完成"
        toolbar_save.setOnClickListener {
            val selectList = ArrayList<MyContacts>()
            for (contacts in mData) {
                if (contacts.select) {
                    selectList.add(contacts)
                }
            }
            // This only checks that something is selected. The selected count goes to the confirm
            // dialog, and save() builds the selection again.
            if (selectList.isEmpty()) ToastUtil.show("请至少选择一个用户")
            else showConfirmDialog(selectList.size)
        }

        rv.layoutManager = LinearLayoutManager(this)
        mAdapter.type = mType
        rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            if (mType == 3) {
                val intent = Intent()
                intent.putExtra("name", mData[position].name)
                intent.putExtra("phone", mData[position].phone)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                // Toggling flips the flag on the shared MyContacts object and redraws only that
                // row.
                mData[position].select = !mData[position].select
                mAdapter.notifyItemChanged(position)
            }
        }

        // This runs after the adapter is attached, so the contacts loaded later appear on a fully
        // configured list.
        showPermissionDialog()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_contact_list
    }

    /**
     * 读取通讯录
     */
    private fun loadData() {
        // Contacts are read off the main thread, and mData is only touched inside runOnUiThread,
        // which keeps it on the same thread as the adapter.
        thread {
            val list = ContactUtils.getAllContacts(this)
            runOnUiThread {
                mData.clear()
                mData.addAll(list)
                for (contacts in mData) {
                    // Phone numbers pass through StringUtils.replaceBlank after being copied in,
                    // before they are shown.
                    contacts.phone = StringUtils.replaceBlank(contacts.phone)
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showConfirmDialog(size: Int) {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.dialog_input_contact_confirm, null)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvTip = view.findViewById<TextView>(R.id.tv_content)
        // For example, with 3 rows selected the prompt reads "确定导入3个联系人?".
        tvTip.text = "确定导入" + size + "个联系人?"
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvConfirm.setOnClickListener {
            dialog.dismiss()
            save()
        }
        dialog.setView(view)
        dialog.show()
    }

    private fun save() {
        val selectList = ArrayList<MyContacts>()
        for (contacts in mData) {
            if (contacts.select) {
                selectList.add(contacts)
            }
        }
        if (selectList.isEmpty()) {
            ToastUtil.show("请至少选择一个用户")
            return
        }

        // Types 0 and 3 do nothing here. Type 1 hands the contacts to baseController, and the
        // screen closes later in onEventMainThread.
        when (mType) {
            0 -> {
            }
            1 -> {
                baseController.importCustomer(selectList)
            }
            2 -> {
                //货主
                CargoManagerService.importOwner(selectList)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any?>() {
                            // The result is RESULT_OK with no extras, unlike type 3, which returns
                            // name and phone.
                            override fun onSucceed(t: Any?) {
                                ToastUtil.show("导入成功")
                                setResult(RESULT_OK)
                                finish()
                            }

                        })
            }
            3 -> {
                //联系人
            }
            4 -> {
                //供应商
                SupplierService.importSupplier(selectList)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<Any?>() {
                            override fun onSucceed(t: Any?) {
                                ToastUtil.show("导入成功")
                                setResult(RESULT_OK)
                                finish()
                            }

                        })
            }
            else -> {
            }
        }
    }

    /**
     * By EventBus convention this handler runs on the main thread. Only events whose type is
     * R.string.custom_import close the screen; any other type is ignored.
     */
    fun onEventMainThread(event: BaseEntity<Any?>) {
        when(event.type){
            R.string.custom_import -> {
                ToastUtil.show("导入成功")
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, ContactListActivity::class.java)
            intent.putExtra("type", type)
            // Callers get the result in onActivityResult under request code 113.
            activity.startActivityForResult(intent, 113)
        }
    }

    private fun showPermissionDialog() {
        // The flag is saved as true only after the permission is granted in judgePermission. Once
        // it is set, the explanation dialog is skipped.
        val isPass = SpUtils.getBoolean("sp_is_contact_permission_agree")
        if (isPass) {
            judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_contact_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener{
                override fun onConfirm(type: Int) {
                    // Only a confirm type of 2 goes on to the system request; any other value
                    // leaves the list empty.
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission() {
        // If the user denies the permission, loadData never runs and the list stays empty.
        RxPermissions(this)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(Consumer { aBoolean: Boolean ->
                    if (aBoolean) {
                        //同意权限
                        SpUtils.put("sp_is_contact_permission_agree", true)
                        loadData()
                    }
                })
    }

    override fun onDestroy() {
        // Unregistering here matches the registration in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
