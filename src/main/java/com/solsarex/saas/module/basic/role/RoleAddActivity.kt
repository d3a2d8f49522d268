/*
 * Lets the user create a role or edit an existing one: its name, the client ports it may use and a
 * read-only preview of its granted permissions. An empty roleId means add mode, where the
 * client-port list and the full permission tree are both requested at once. Otherwise add mode is
 * off: the role detail loads first and fills clientPermission and powerEvent, and only then is the
 * port list requested, so ports can be pre-checked. powerEvent is the shared permission tree. It
 * is set by either load, replaced by the PowerApplyActivity result and read by save. powerAdapter
 * holds only modules with at least one granted action.
 */
package com.solsarex.saas.module.basic.role

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EmployeePermissionPortNewAdapter
import com.solsarex.saas.adapter.role.PowerNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.EmployeePermissionPortEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PermissionParams
import com.solsarex.saas.entity.RoleSaveParams
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.PermissionDescription
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.module.basic.power.PowerApplyActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import okhttp3.ResponseBody
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.io.Serializable

class RoleAddActivity : ToolbarActivity() {

    /**
     * Permission tree for the role. It is null until a load succeeds, is handed to
     * PowerApplyActivity for editing and is read by save to build the request.
     */
    private var powerEvent: PowerEvent? = null

    /**
     * App ids of ports already granted to the edited role. They are filled from the role detail
     * before getEmployeeClientList runs; in add mode this stays empty, so no port starts checked.
     */
    private val clientPermission = ArrayList<String>()

    /**
     * Loads every client port and marks the ones listed in clientPermission as checked before
     * showing them.
     */
    private fun getEmployeeClientList() {
        UserService.getClientList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<EmployeePermissionPortEntity>>() {
                override fun showProgressDialog(): Context {
                    return this@RoleAddActivity
                }

                override fun onSucceed(listData: ListData<EmployeePermissionPortEntity>?) {
                    //权限端口
                    listData?.list?.forEach {
                        // Example: clientPermission ["a", "c"] and ports with app_id a, b, c leave
                        // a and c checked and b unchecked; break stops at the first match.
                        for (clientPer in clientPermission) {
                            if (clientPer == it.app_id) {
                                it.isChecked = true
                                break
                            }
                        }
                    }
                    // Replaces the adapter contents entirely, so a repeated call does not
                    // duplicate ports.
                    employeePermissionPortNewAdapter.setNewData(listData?.list)
                }

            })
    }
    private val employeePermissionPortNewAdapter by lazy {
        EmployeePermissionPortNewAdapter(null).apply {
        }
    }

    //角色权限
    private fun getUserRolePermissionList() {
        // This call has no ResponseTransformer, so the raw body is parsed by hand into a
        // PowerEvent below.
        UserService.getUserRolePermissionList()
            .compose(bindUntilDestroy())
            .subscribe(object : Subscriber<ResponseBody> {
                private var subscription: Subscription? = null

                override fun onSubscribe(s: Subscription) {
                    subscription = s
                    subscription?.request(Long.MAX_VALUE) // 无限请求

                }

                override fun onNext(responseBody: ResponseBody?) {
                    //解析数据
                    powerAdapter.data.clear()
                    if (responseBody != null) {
                        // A parse failure goes through onError, which notifies the adapter and
                        // refreshes the preview, and return skips the rest of onNext.
                        val permission = try {
                            GsonUtils.fromJson(responseBody.string(), PowerEvent::class.java)
                        } catch (e: Exception) {
                            onError(e)
                            return
                        }
                        powerEvent = permission

                        powerEvent?.data?.forEach { group ->
                            group.apps?.forEach { app ->
                                val description = createDescription(app)
                                // createDescription yields an empty actions string when no action
                                // has state "1", so such modules are left out of the preview.
                                if (!description.actions.isNullOrEmpty()) {
                                    powerAdapter.data.add(description)
                                }
                            }
                        }
                    }

                    powerAdapter.notifyDataSetChanged()

                    setPreviewView()
                }

                override fun onError(t: Throwable) {
                    // A failure cancels the subscription, tells the user and refreshes the preview.
                    subscription?.cancel()
                    ToastUtil.show("获取权限列表失败")
                    powerAdapter.notifyDataSetChanged()
                    setPreviewView()
                }

                override fun onComplete() {

                }
            })
    }
    /**
     * Read from the intent in initView; null or empty selects add mode, and it is sent as role_id
     * on save and used for delete.
     */
    private var roleId: String? = null
    //角色详情
    private fun getUserRoleDetailInfo() {
        UserService.getUserRoleDetailInfo(roleId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<UserRoleDetailEntity>() {

                    // Resets both the port ids and the preview, then rebuilds them from the
                    // detail, so stale data from an earlier load cannot survive.
                    override fun onSucceed(userRoleDetailEntity: UserRoleDetailEntity?) {


                        //解析数据

                        clientPermission.clear()
                        powerAdapter.data.clear()

                        userRoleDetailEntity?.let { roleDetail ->
                            findViewById<EditText>(R.id.et_role).setText(roleDetail.name)

                            //权限端口
                            roleDetail.client_permission?.let { clientPermissionInfo ->
                                clientPermission.addAll(clientPermissionInfo)
                            }

                            // Wraps the detail's permission groups in a new PowerEvent so the
                            // preview, PowerApplyActivity and save all read the same shape as in
                            // add mode.
                            PowerEvent().let { permission ->
                                permission.data = roleDetail.permission
                                powerEvent = permission
                            }

                            powerEvent?.data?.forEach { group ->
                                group.apps?.forEach { app ->
                                    val description = createDescription(app)
                                    if (!description.actions.isNullOrEmpty())
                                        powerAdapter.data.add(description)
                                }
                            }
                        }



                        powerAdapter.notifyDataSetChanged()

                        setPreviewView()

                        // Requested only here, after clientPermission is filled; calling it
                        // earlier would show every port unchecked.
                        getEmployeeClientList()
                    }
                })
    }

    private val powerAdapter by lazy {
        PowerNewAdapter(null).apply {

        }
    }

    /**
     * Builds the preview row for one module: its name plus the comma-joined names of actions whose
     * state is "1". Example: actions A "1", B "0", C "1" give "A,C"; none with "1" gives "".
     */
    private fun createDescription(module: PowerEvent.Group.Module): PermissionDescription {
        return PermissionDescription().apply {
            app_name = module.name
            val authorizeContent = ArrayList<String>()
            for (i in module.actions.indices) {
                if ("1" == module.actions[i].state) {
                    authorizeContent.add(module.actions[i].name)
                }
            }

            var content = StringBuilder()
            for (j in authorizeContent.indices) {
                content.append(authorizeContent[j])
                // The comma goes only between names, never after the last.
                if (j != authorizeContent.size - 1){
                    content.append(",")
                }
            }

            val finalContent = content.toString()
            actions = finalContent
        }
    }

    /**
     * Builds one save entry for a module, collecting action keys rather than display names for the
     * actions whose state is "1".
     */
    private fun createPowerPost(module: PowerEvent.Group.Module): PermissionParams {
        return PermissionParams().apply {
            app_id = module.app_id.toString()
            val authorizeContent = ArrayList<String?>()
            for (i in module.actions.indices) {
                if (module.actions[i].state == "1") {
                    authorizeContent.add(module.actions[i].key)
                }
            }
            actions = authorizeContent
        }
    }


    private fun initView() {
        // Must be read here, because onCreate checks roleId right after initView to choose the
        // mode.
        roleId = intent.getStringExtra("roleId")

        // Caps the role name at 30 characters and applies EmojiInputFilter.
        findViewById<EditText>(R.id.et_role).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())

        if (!roleId.isNullOrEmpty()) {
            // Shows the name passed by the caller at once; in edit mode the detail response later
            // overwrites it with the server's name.
            findViewById<EditText>(R.id.et_role).setText(intent.getStringExtra("roleName"))
        }

        // Three-column grid of ports with 12dp spacing; tapping a port flips its isChecked flag,
        // which save reads later.
        findViewById<RecyclerView>(R.id.rcy_permission_port).let { rcy ->
            rcy.layoutManager = GridLayoutManager(this@RoleAddActivity, 3)
            rcy.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(12f), true))
            rcy.adapter = employeePermissionPortNewAdapter
            employeePermissionPortNewAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as EmployeePermissionPortEntity
                item.isChecked = !item.isChecked
                adapter.notifyDataSetChanged()
            })
        }

        findViewById<LinearLayout>(R.id.ll_permission_set).let { ll ->
            ll.setOnClickListener {
                startActivityForResult(
                    Intent(this@RoleAddActivity, PowerApplyActivity::class.java).apply {
                        // Passes the current tree, or null before any load, for editing; the
                        // edited tree comes back through onActivityResult under request code 35.
                        putExtra("EVENT", powerEvent as Serializable?)
                    },
                    35
                )
            }
        }

        findViewById<RecyclerView>(R.id.rcy_permission_preview).let { rcy ->
            rcy.layoutManager = LinearLayoutManager(this@RoleAddActivity)
            rcy.adapter = powerAdapter
        }

        findViewById<RoundTextView>(R.id.tv_delete).let { tv ->
            tv.setOnClickListener {
                showDeleteDialog()
            }
        }
        findViewById<RoundTextView>(R.id.tv_save).let {
            it.setOnClickListener {
                // Only an empty field is rejected; any other text goes on to save.
                if (findViewById<EditText>(R.id.et_role).text.isNullOrEmpty()) {
                    ToastUtil.show("请输入岗位名称")
                    return@setOnClickListener
                }
                save()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_add)
        initView();

        // Add mode fetches ports and the full tree and hides delete; edit mode fetches the role
        // detail, which then fetches ports, and shows delete.
        if (roleId.isNullOrEmpty()) {//添加
            setToolbarTitle("新增岗位")
            getEmployeeClientList()
            getUserRolePermissionList()
            findViewById<RoundTextView>(R.id.tv_delete).visibility = View.GONE
        } else {//编辑
            setToolbarTitle("编辑岗位")
            getUserRoleDetailInfo()
            findViewById<RoundTextView>(R.id.tv_delete).visibility = View.VISIBLE
        }
    }

    /**
     * Collects the name, the granted action keys per module and the checked port ids, then posts
     * them; on success it returns RESULT_OK and closes.
     */
    private fun save() {
        RoleSaveParams().let { roleSaveParams ->
            roleSaveParams.apply {
                role_id = roleId
                name = findViewById<EditText>(R.id.et_role).text.toString()
                powerEvent?.data?.let { data ->
                    val permissions = ArrayList<PermissionParams>()
                    data.forEach { group ->
                        group.apps?.forEach { app ->
                            val permissionPost = createPowerPost(app)
                            // Modules with no granted key are dropped; if none remain, permission
                            // is not assigned and keeps its RoleSaveParams default.
                            if (!permissionPost.actions.isNullOrEmpty()) {
                                permissions.add(permissionPost)
                            }
                        }
                    }
                    if (permissions.isNotEmpty()) {
                        permission = permissions
                    }
                }
                val permissionPorts = ArrayList<String>()
                // Only checked ports with a non-null app_id are sent; with none checked,
                // client_permission is likewise left unassigned.
                if (employeePermissionPortNewAdapter.data.isNotEmpty()) {
                    employeePermissionPortNewAdapter.data.forEach {
                        if (it.isChecked) {
                            it.app_id?.let { id ->
                                permissionPorts.add(id)
                            }
                        }
                    }
                }
                if (permissionPorts.isNotEmpty()) {
                    client_permission = permissionPorts
                }
            }

            UserService.userRoleSave(roleSaveParams)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(any: Any?) {
                        // An empty roleId means a new role, which picks the toast text.
                        if (roleId.isNullOrEmpty()) {
                            ToastUtil.show("保存成功")
                        } else {
                            ToastUtil.show("编辑成功")
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })

        }

    }

    /**
     * Shows the preview list when the adapter has rows, otherwise hides it and shows the empty
     * placeholder and clears the status text; call after every change to powerAdapter.
     */
    private fun setPreviewView() {
        if (powerAdapter.data.isEmpty()) {
            findViewById<TextView>(R.id.tv_permission_set).text = null
            findViewById<RecyclerView>(R.id.rcy_permission_preview).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_empty_flag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty_flag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_permission_set).text = "已设置"
            findViewById<RecyclerView>(R.id.rcy_permission_preview).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_empty_flag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty_flag).visibility = View.GONE
        }
    }

    private fun showDeleteDialog() {
        // Deletion only runs from onConfirm, after the user confirms.
        val dialog = CommonConfirmDialog.newInstance("提示", "是否删除？", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                employeeDelete()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "common")
    }


    /**
     * Deletes the role by roleId; the button that leads here is visible only in edit mode.
     */
    private fun employeeDelete() {
        UserService.roleDelete(roleId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(any: Any?) {
                    setResult(1)
                    // This second call replaces the first, so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    companion object {

        /**
         * Opens this screen for a result with request code 35; leaving roleId null opens it in add
         * mode.
         */
        fun start(context: Activity, roleId: String? = null, roleName: String? = null) {

            Intent(context, RoleAddActivity::class.java).let {
                it.putExtra("roleId", roleId)
                it.putExtra("roleName", roleName)
                context.startActivityForResult(it, 35)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 1 for request 35 is handled; any other result keeps the current tree
        // and preview unchanged.
        when (resultCode) {

            1 -> {

                when (requestCode) {

                    35 -> {

                        // The edited tree replaces powerEvent, so a later save sends it; null data
                        // clears the preview and leaves powerEvent null.
                        powerEvent = data?.getSerializableExtra("EVENT") as PowerEvent?
                        powerAdapter.data.clear()
                        powerEvent?.data?.forEach { group ->
                            group.apps?.forEach { app ->
                                createDescription(app).let { description ->
                                    if (!description.actions.isNullOrEmpty()) {
                                        powerAdapter.data.add(description)
                                    }
                                }
                            }
                        }
                        powerAdapter.notifyDataSetChanged()
                        setPreviewView()
                    }

                }

            }

        }

    }

}
