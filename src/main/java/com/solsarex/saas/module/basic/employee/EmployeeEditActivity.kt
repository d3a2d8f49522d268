/*
 * Drives one screen that either adds an employee or edits an existing one, depending on whether
 * the ID extra is present. onCreate reads the extras through initView. In add mode it then loads
 * the remaining seat count and the port list; in edit mode it loads the employee detail and
 * current permissions. The fields shopId, roleId, powerEvent and clientPermission hold the form
 * state: child screens change them through onActivityResult, and buildPrams or dealMessage turn
 * them into the request. mSubmitFlag blocks a second submit until the running request reports
 * onFinish.
 */
package com.solsarex.saas.module.basic.employee

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EmployeePermissionPortNewAdapter
import com.solsarex.saas.adapter.role.PowerNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CompanyUserDataEntity
import com.solsarex.saas.entity.EmployeePermissionPortEntity
import com.solsarex.saas.entity.EmployeeSaveParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.PermissionParams
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.EmployeeDetail
import com.solsarex.saas.event.PermissionDescription
import com.solsarex.saas.event.Shop
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.module.basic.power.PowerApplyActivity
import com.solsarex.saas.module.basic.role.RoleSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.AdditionalPromptDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

import okhttp3.ResponseBody

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Reports back to its caller with result code 1 after a save or unbind, and with RESULT_OK after
 * an applicant is added through dealMessage.
 */
class EmployeeEditActivity : ToolbarActivity() {

    companion object {
        /**
         * Opens the screen for result with request code 16. A null detailId opens add mode, and a
         * null context starts nothing.
         */
        fun start(context: Activity?, detailId: String? = null, isMaster:Boolean? = false) {
            val intent = Intent(context, EmployeeEditActivity::class.java)
            intent.putExtra("ID", detailId)
            intent.putExtra("isMaster", isMaster)
            context?.startActivityForResult(intent, 16)
        }
    }

    /**
     * Null or empty means add mode. Any other value is sent as user_id on save and is used to
     * load, unbind and change the phone of that employee.
     */
    private var detailId: String? = null
    /**
     * When true, initView hides the enable switch, role row and permission sections, onCreate
     * hides unbind and locks the phone field.
     */
    private var isMaster:Boolean = false
    /**
     * Set by the shop picker result, by the loaded detail, or, in basic add mode, by the first
     * shop that getShopList returns.
     */
    private var shopId: String? = null
    private var roleId: String? = null
    /**
     * True only when the intent carries applyPhone. The save button then calls dealMessage instead
     * of employeeSave.
     */
    private var isCompanyApply: Boolean = false
    /**
     * Permission tree replaced by getUserPermission, by a role's defaults, or by the
     * PowerApplyActivity result. buildPrams and dealMessage read it to build the permission list.
     */
    private var powerEvent: PowerEvent? = null
    /**
     * Its items' isChecked flags decide client_permission outside the basic version.
     */
    private val employeePermissionPortNewAdapter: EmployeePermissionPortNewAdapter by lazy {
        EmployeePermissionPortNewAdapter(null)
    }
    /**
     * App ids the employee or chosen role already has. getEmployeeClientList marks the matching
     * ports as checked.
     */
    private val clientPermission: MutableList<String> = ArrayList()
    /**
     * Holds only modules with at least one enabled action, and its emptiness drives
     * setPreviewView.
     */
    private val powerAdapter: PowerNewAdapter by lazy {
        PowerNewAdapter(mutableListOf())
    }
    /**
     * Read once when the activity is built. It is true only when the stored int equals 5; a
     * missing key falls back to 1, which gives false.
     */
    private val isBasicVersion: Boolean = 5 == SpUtils.getInt("sp_version_type",1)
    private var mSubmitFlag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_edit)
        // Must run first, because it fills detailId and isMaster, which every branch below reads.
        initView()
        if (isBasicVersion) {
            findViewById<View>(R.id.view_line_permission_port).visibility = View.GONE
            findViewById<TextView>(R.id.tv_permission_port_label).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcy_permission_port).visibility = View.GONE
            //基础版门店不可 编辑
            if (detailId.isNullOrEmpty()) {
                // The shop is picked automatically here, so the shop row is hidden once the list
                // returns.
                getShopList()
            }
        }
        // Add mode loads the seat count and the port list. Since clientPermission is still empty,
        // no port comes preselected, and the preview starts in its empty state.
        if (detailId.isNullOrEmpty()) {
            setToolbarTitle("新增员工")
            findViewById<RoundTextView>(R.id.tv_un_bind).visibility = View.GONE
            getCompanyUserData()
            getEmployeeClientList()
            setPreviewView()
            findViewById<RoundTextView>(R.id.tv_save).text = "绑定"
        } else {
            setToolbarTitle("编辑员工")
            findViewById<RoundTextView>(R.id.tv_un_bind).visibility = if (isMaster) View.GONE else View.VISIBLE
            findViewById<RoundTextView>(R.id.tv_save).text = "保存"
            // The phone is shown as plain text and the input is hidden. getEmployeeDetail still
            // writes the account into the hidden input, because buildPrams reads it from there.
            findViewById<TextView>(R.id.tv_phone_for_edit).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_phone).visibility = View.GONE
            // These two requests run independently. The detail fills the form and reloads the
            // ports, while the permission call fills powerEvent and the preview.
            getEmployeeDetail()
            getUserPermission()
        }

        // 申请提交，手机号不可以编辑
        if (intent.hasExtra("applyPhone")) {
            isCompanyApply = true
            findViewById<EditText>(R.id.et_phone).setText(intent.getStringExtra("applyPhone")) //申请人的账号
            findViewById<EditText>(R.id.et_phone).isEnabled = false
            findViewById<EditText>(R.id.et_phone).setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
        } else {
            /**
             * 来自员工管理的编辑 --> 手机号不可编辑
             */
            isCompanyApply = false
            if (isMaster) {
                findViewById<EditText>(R.id.et_phone).isEnabled = false
                findViewById<EditText>(R.id.et_phone).setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
            }else {
                // The field is editable only in add mode. The colour is then chosen from the
                // enabled state that was just set.
                findViewById<EditText>(R.id.et_phone).isEnabled = detailId.isNullOrEmpty()
                findViewById<EditText>(R.id.et_phone).setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (findViewById<EditText>(R.id.et_phone).isEnabled) R.color.color_line_title else R.color.color_6B7280
                    )
                )
            }
        }

    }

    private fun initView() {
        detailId = intent.getStringExtra("ID")
        isMaster = intent.getBooleanExtra("isMaster",false)
        val color = ContextCompat.getColor(this, R.color.color_ff0000)
        // Marks with a red asterisk the four labels whose values the save handler requires.
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_phone_label), color, "*")
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_name_label), color, "*")
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_shop_label), color, "*")
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_role_label), color, "*")

         // Caps input at 20, 30 and 100 characters and filters emoji from the phone, name and note
         // fields.
         findViewById<EditText>(R.id.et_phone).filters = arrayOf(InputFilter.LengthFilter(20),EmojiInputFilter())
         findViewById<EditText>(R.id.et_name).filters = arrayOf(InputFilter.LengthFilter(30),EmojiInputFilter())
         findViewById<EditText>(R.id.et_note).filters = arrayOf(InputFilter.LengthFilter(100),EmojiInputFilter())
        //主账号不可以 禁用 分配角色
        findViewById<View>(R.id.view_line_enable).visibility = if (isMaster) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_enable).visibility = if (isMaster) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_role).visibility = if (isMaster) View.GONE else View.VISIBLE
        findViewById<RoundLinearLayout>(R.id.ll_permission_set).visibility = if (isMaster) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_permission_preview_label).visibility = if (isMaster) View.GONE else View.VISIBLE
        findViewById<RoundLinearLayout>(R.id.ll_permission_preview).visibility = if (isMaster) View.GONE else View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ShopSelectActivity::class.java)
            intent.putExtra("shopId",shopId)
            // Request code 4. The current shopId is passed along, and the picked shop comes back
            // in onActivityResult.
            startActivityForResult(intent, 4)
        }
        findViewById<LinearLayout>(R.id.ll_role).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, RoleSelectActivity::class.java)
            intent.putExtra("roleId",roleId)
            // Request code 34. A picked role triggers getUserRoleDetailInfo, which replaces the
            // permissions and ports with that role's defaults.
            startActivityForResult(intent, 34)
        }

        // 权限端口
        findViewById<RecyclerView>(R.id.rcy_permission_port).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.rcy_permission_port).addItemDecoration(
            SpacesItemDecoration(3,
            SizeUtils.dp2px(12f).toInt(),true)
        )
        findViewById<RecyclerView>(R.id.rcy_permission_port).adapter = employeePermissionPortNewAdapter
        // item 勾选
        employeePermissionPortNewAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as EmployeePermissionPortEntity
            // Items with is_default "1" cannot be toggled. Any other item flips isChecked, which
            // buildPrams later reads.
            if (data.is_default == "1") return@setOnItemClickListener
            data.isChecked = !data.isChecked
            adapter.notifyItemChanged(position)
        }
        // 权限设置
        findViewById<TextView>(R.id.tv_permission_set).setOnClickListener {
            // A role must be chosen first. powerEvent is passed as it is, which may still be null
            // if no load has finished, and the edited copy returns under request code 35.
            if (roleId.isNullOrEmpty()) {
                ToastUtil.show("请选择岗位")
                return@setOnClickListener
            }
            val intent = Intent(this, PowerApplyActivity::class.java)
            intent.putExtra("EVENT",powerEvent)
            startActivityForResult(intent, 35)
        }


        findViewById<RecyclerView>(R.id.rcy_permission_preview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_permission_preview).adapter = powerAdapter

        // 解绑
        findViewById<RoundTextView>(R.id.tv_un_bind).setOnClickListener {
            showUnBindDialog()
        }
        // 保存
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            // Rapid repeat taps are dropped before any check runs.
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_phone).text
            // Checks run in the order phone, name, shop, role. The first missing value shows its
            // toast and stops the save.
            if (phone.isNullOrEmpty()) {
                ToastUtil.show("请输入员工手机号码")
                return@setOnClickListener
            }
            val name = findViewById<EditText>(R.id.et_name).text
            if (name.isNullOrEmpty()) {
                ToastUtil.show("请输入员工姓名")
                return@setOnClickListener
            }
            if (shopId.isNullOrEmpty()) {
                ToastUtil.show("请选择门店")
                return@setOnClickListener
            }
            if (roleId.isNullOrEmpty()) {
                ToastUtil.show("请选择岗位")
                return@setOnClickListener
            }
            // An applicant's request is answered through the message endpoint, and any other case
            // saves the employee directly.
            if (isCompanyApply) dealMessage() else employeeSave()
        }
        // 编辑 员工手机号
        findViewById<TextView>(R.id.tv_phone_for_edit).setOnClickListener {
            // The id is converted to Int, so a non-numeric id passes null. The changed phone
            // returns under request code 167.
            EditEmployeePhoneActivity.start(this,detailId?.toIntOrNull(),findViewById<TextView>(R.id.tv_phone_for_edit).text.toString())
        }
    }

    // 获取公司员工数据
    private fun getCompanyUserData() {
        UserService.getCompanyUserData()
            .compose(ResponseTransformer.transform<CompanyUserDataEntity>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<CompanyUserDataEntity>() {
                override fun onSucceed(t: CompanyUserDataEntity?) {
                    // The remaining seat count is parsed as a number, and zero or less opens the
                    // prompt. For example, "0" becomes 0.0 and shows the dialog.
                    if (NumberUtils.toDouble(t?.left_user_number) <= 0) {
                        showAdditionalPromptDialog()
                    }
                }
            })
    }

    // 获取员工可以使用的端口
    private fun getEmployeeClientList() {
        UserService.getClientList()
            .compose(ResponseTransformer.transform<ListData<EmployeePermissionPortEntity>>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<EmployeePermissionPortEntity>>() {
                override fun onSucceed(listData: ListData<EmployeePermissionPortEntity>?) {
                    // A port is checked when any id in clientPermission equals its app_id. The
                    // inner return ends only that one comparison. For example, clientPermission
                    // ["3"] checks the port with app_id "3". The new list replaces the adapter
                    // data, so toggles made before a reload give way to this state.
                    listData?.list?.forEach { label ->
                        clientPermission.forEach { id ->
                            if (id == label.app_id) {
                                label.isChecked = true
                                return@forEach
                            }
                        }
                    }
                    employeePermissionPortNewAdapter.setNewData(listData?.list)
                }
            })
    }

    // 获取员工权限
    private fun getUserPermission() {
        // The response skips ResponseTransformer and arrives as a raw body that is parsed here.
        UserService.getUserPermission(detailId).compose(this.bindUntilDestroy())
            .subscribe(object : Subscriber<ResponseBody>{
                var subscription: Subscription? = null
                override fun onSubscribe(s: Subscription?) {
                    subscription = s
                    s?.request(Long.MAX_VALUE) // 关键点：主动请求数据
                }
                override fun onNext(responseBody: ResponseBody?) {
                    responseBody?.let {
                        // The body is read once with string() and parsed as PowerEvent JSON, which
                        // replaces any earlier powerEvent.
                        powerEvent = GsonUtils.fromJson(it.string(),PowerEvent::class.java)
                        powerAdapter.data.clear()
                        powerEvent?.data?.forEach { groups ->
                            groups.apps?.forEach { module ->
                                val description = createDescription(module)
                                // Modules whose joined action names are empty are left out of the
                                // preview.
                                if (description.actions.isNullOrEmpty()) {
                                    return@forEach
                                }
                                powerAdapter.data.add(description)
                            }

                        }
                        // Redraws the whole preview and switches between the list and the empty
                        // placeholder.
                        powerAdapter.notifyDataSetChanged()
                        setPreviewView()
                    }
                }

                // A failure cancels the subscription and tells the user. The preview keeps its
                // empty state.
                override fun onError(t: Throwable?) {
                    subscription?.cancel()
                    ToastUtil.show("获取权限列表失败")
                }

                override fun onComplete() {

                }

            })

    }

    // 获取员工详情
    private fun getEmployeeDetail() {
        UserService.getEmployeeDetail(detailId)
            .compose(ResponseTransformer.transform<EmployeeDetail>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<EmployeeDetail>() {
                override fun onSucceed(t: EmployeeDetail?) {
                    t?.let {
                        // The hidden input is filled as well, because buildPrams takes the account
                        // from it.
                        findViewById<EditText>(R.id.et_phone).setText(it.account)
                        findViewById<TextView>(R.id.tv_phone_for_edit).text = it.account
                        findViewById<EditText>(R.id.et_name).setText(it.name)
                        shopId = it.shop_id
                        findViewById<TextView>(R.id.tv_shop_name).text = it.shop_name
                        // In the basic version the shop row is hidden when the employee already
                        // has a shop other than "0". With shop_id "0" or empty, the row stays
                        // visible so a shop can be picked.
                        if (isBasicVersion && !shopId.isNullOrEmpty() && "0" != shopId) {
                            findViewById<View>(R.id.view_line_shop).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_shop).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.view_line_shop).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_shop).visibility = View.VISIBLE
                        }
                        findViewById<EditText>(R.id.et_note).setText(it.note)
                        // State "0" means the switch is on, and buildPrams maps it back the same
                        // way.
                        findViewById<Switch>(R.id.sv_enable).isChecked = "0" == it.state
                        roleId = it.role_id
                        findViewById<TextView>(R.id.tv_role_name).text = it.role_name
                        // clientPermission is replaced before the ports reload, so the checks
                        // follow this employee's saved ports.
                        clientPermission.clear()
                        it.client_permission?.let {
                            clientPermission.addAll(it)
                        }
                        getEmployeeClientList()
                    }
                }
                // Supplies this activity as the context for HttpObserver's progress dialog hook.
                override fun showProgressDialog(): Context {
                    return this@EmployeeEditActivity
                }
            })
    }

    // 获取店铺
    private fun getShopList() {
        // Asks for everything from offset 0 with an Int.MAX_VALUE page size, so all shops come in
        // one call.
        FinanceService.getShopList(0, Int.MAX_VALUE, null,"0","0")
            .compose(ResponseTransformer.transform<ListData<Shop>>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Shop>>() {
                override fun onSucceed(t: ListData<Shop>?) {
                    if (!t?.list.isNullOrEmpty()) {
                        findViewById<View>(R.id.view_line_shop).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_shop).visibility = View.GONE
                        // Only the first shop is used.
                        shopId = t?.list?.get(0)?.shop_id
                    }
                }

            })
    }

    // 获取岗位详情
    private fun getUserRoleDetailInfo() {
        // Loads the chosen role. Its permissions replace powerEvent, which drops any edits made
        // before the role changed. Its client_permission then replaces clientPermission, and the
        // ports reload.
        UserService.getUserRoleDetailInfo(roleId)
            .compose(ResponseTransformer.transform<UserRoleDetailEntity>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<UserRoleDetailEntity>() {
                override fun onSucceed(t: UserRoleDetailEntity?) {
                    t?.let {
                        // A fresh PowerEvent wraps the role's permission so that it matches the
                        // shape the other paths store.
                        val powerEvent = PowerEvent()
                        powerEvent.data = t.permission
                        this@EmployeeEditActivity.powerEvent = powerEvent
                        if (isMaster) {
                            findViewById<View>(R.id.view_line_permission_set).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_permission_set).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.view_line_permission_set).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_permission_set).visibility =  View.VISIBLE
                        }
                        powerAdapter.data.clear()
                        this@EmployeeEditActivity.powerEvent?.data?.forEach { groups ->
                            groups?.apps?.forEach { module ->
                                val description = createDescription(module)
                                // Same emptiness rule as the other preview builders: modules
                                // without enabled actions are skipped.
                                if (TextUtils.isEmpty(description.actions)) {
                                    return@forEach
                                }
                                powerAdapter.data.add(description)
                            }

                        }
                        powerAdapter.notifyDataSetChanged()
                        setPreviewView()
                        // The role's port ids become the preselected set before the ports reload.
                        clientPermission.clear()
                        it.client_permission?.let {
                            clientPermission.addAll(it)
                        }
                        getEmployeeClientList()
                    }
                }
            })
    }

    private fun setPreviewView() {
        // Shows the preview list when it has entries, and otherwise shows the empty image and
        // text.
        if (powerAdapter.data.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rcy_permission_preview).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_empty_flag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty_flag).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rcy_permission_preview).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_empty_flag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty_flag).visibility = View.GONE
        }
    }

    /**
     * Keeps the keys of actions whose state is "1". For example, actions a(1), b(0), c(1) give
     * app_id with actions [a, c].
     */
    private fun createPowerPost(module: PowerEvent.Group.Module): PermissionParams {
        val permissionParams = PermissionParams()
        permissionParams.app_id = module.app_id.toString()
        val actions = mutableListOf<String?>()
        module.actions.forEach {
            if (it.state == "1") {
                actions.add(it.key)
            }
        }
        permissionParams.actions = actions
        return permissionParams
    }

    /**
     * Joins the names of enabled actions with commas, for example "View,Edit". A module with no
     * enabled action yields an empty string, which the callers skip.
     */
    private fun createDescription(module: PowerEvent.Group.Module): PermissionDescription {
        val description = PermissionDescription()
        description.app_name = module.name //功能名
        val actions = mutableListOf<String>()
        module.actions.forEach {
            if ("1" == it.state) {
                actions.add(it.name)
            }
        }
        description.actions = actions.joinToString(",")
        return description
    }

    /**
     * Reads the form straight from the views and the state fields, so it must run after the detail
     * or selections have been applied.
     */
    private fun buildPrams():EmployeeSaveParams {
        val employeeParams = EmployeeSaveParams()
        employeeParams.user_id = detailId
        employeeParams.name = findViewById<EditText>(R.id.et_name).text.toString()
        employeeParams.note = findViewById<EditText>(R.id.et_note).text.toString()
        employeeParams.account = findViewById<EditText>(R.id.et_phone).text.toString()
        // Switch on sends "0" and switch off sends "1".
        employeeParams.state = if(findViewById<Switch>(R.id.sv_enable).isChecked)"0" else "1"
        employeeParams.shop_id = shopId
        employeeParams.role_id = roleId
        // 权限
        val permission = mutableListOf<PermissionParams>()
        // Modules with no enabled action are dropped. If none remain, permission is left unset
        // rather than sent empty.
        powerEvent?.data?.forEach { groups ->
            groups.apps?.forEach { module ->
                val permissionParams = createPowerPost(module)
                if(permissionParams.actions.isNullOrEmpty()) return@forEach // 空数据过滤
                permission.add(permissionParams)
            }
        }
        if (permission.isNotEmpty()) {
            employeeParams.permission = permission
        }
        // 端口
        val clientList = mutableListOf<String>()
       // The basic version always sends the single port id "2" and ignores the grid. Otherwise
       // every checked port with a non-empty app_id is sent.
       if (isBasicVersion) {
           // 基础版 端口 ID
           clientList.add("2")
       }else {
           employeePermissionPortNewAdapter.data.forEach { permissionPort ->
               if (permissionPort.isChecked) {
                   if (!permissionPort.app_id.isNullOrEmpty()) {
                       clientList.add(permissionPort.app_id ?: "")
                   }
               }
           }
       }
        // client_permission stays unset when no port was collected.
        if (clientList.isNotEmpty()) {
            employeeParams.client_permission = clientList
        }

        return employeeParams
    }

    private fun employeeSave() {
        // The flag is set before the request, so a second call during the request returns at once.
        if (mSubmitFlag) return
        mSubmitFlag = true
        UserService.employeeSave(buildPrams())
            .compose(ResponseTransformer.transform<Any>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // The toast text depends on add or edit mode, and result code 1 tells the
                    // caller to refresh.
                    if (detailId.isNullOrEmpty()) {
                        ToastUtil.show("绑定成功")
                    }else {
                        ToastUtil.show("编辑成功")
                    }
                    setResult(1)
                    finish()
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: Any?
                ) {
                    // The base handling runs first, and code 126 additionally opens the seat
                    // prompt.
                    super.onApiException(context, code, errMsg, t)
                    // 126 时弹出新增账号提示
                    if (code == 126) {
                        showAdditionalPromptDialog()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Reopens submission once HttpObserver reports that the request has finished.
                    mSubmitFlag = false
                }
            })
    }

    /**
     * 解绑 提示
     */
    private fun showUnBindDialog() {
        // Unbinding runs only after the user confirms in this dialog.
        val commonConfirmDialog = CommonConfirmDialog.newInstance("提示", "是否解绑？", true)
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                employeeDelete()
                commonConfirmDialog.dismiss()
            }
        })
        commonConfirmDialog.show(supportFragmentManager, "common")
    }

    private fun employeeDelete() {
        // Unbinds the employee with detailId, returns result code 1 and closes the screen.
        UserService.employeeDelete(detailId)
            .compose(ResponseTransformer.transform<Any>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    setResult(1)
                    ToastUtil.show("解绑成功")
                    finish()
                }
            })
    }

    private fun dealMessage() {
        // Builds the same fields as buildPrams, adding message_id from the messageId extra and
        // status "1", and it sends no user_id.
        val params = MessageDealParams().apply {
            message_id = intent.getStringExtra("messageId")
            status = "1"
            role_id = roleId
            account = findViewById<EditText>(R.id.et_phone).text.toString()
            name = findViewById<EditText>(R.id.et_name).text.toString()
            note = findViewById<EditText>(R.id.et_note).text.toString()
            shop_id = shopId
            state = if(findViewById<Switch>(R.id.sv_enable).isChecked)"0" else "1"
            // 权限
            val permission = mutableListOf<PermissionParams>()
            powerEvent?.data?.forEach { groups ->
                groups.apps?.forEach { module ->
                    val permissionParams = createPowerPost(module)
                    if(permissionParams.actions.isNullOrEmpty()) return@forEach // 空数据过滤
                    permission.add(permissionParams)
                }
            }
            if (permission.isNotEmpty()) {
                this@apply.permission = permission
            }
            // 端口
            val clientList = mutableListOf<String>()
            if (isBasicVersion) {
                // 基础版 端口 ID
                clientList.add("2")
            }else {
                if (employeePermissionPortNewAdapter.data.isNotEmpty()) {
                    employeePermissionPortNewAdapter.data.forEach { permissionPort ->
                        if (permissionPort.isChecked) {
                            permissionPort.app_id?.let { clientList.add(it) }
                        }
                    }
                }

            }
            if (clientList.isNotEmpty()) {
                client_permission = clientList
            }
        }

        // The params are built before this check, but the request still goes out only once while
        // the flag is set.
        if (mSubmitFlag) return
        mSubmitFlag = true
        MessageService.dealMessage(params)
            .compose(ResponseTransformer.transform<Any>())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    // This path returns RESULT_OK, unlike the code 1 that employeeSave returns.
                    setResult(RESULT_OK)
                    ToastUtil.show("添加成功")
                    finish()
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: Any?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // 126 时弹出新增账号提示
                    if (code == 126) {
                        showAdditionalPromptDialog()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    mSubmitFlag = false
                }
            })
    }

    /**
     * 新增账号弹框
     */
    private fun showAdditionalPromptDialog() {
        val dialog = AdditionalPromptDialog.newInstance(0)
        dialog.show(supportFragmentManager, "additionalPromptDialog")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs its own request code together with result code 1. Request 167 alone
        // expects RESULT_OK.
        if (requestCode == 4 && resultCode == 1) {
            data?.let {
                shopId = it.getStringExtra("SHOP_ID")
                findViewById<TextView>(R.id.tv_shop_name).text = it.getStringExtra("SHOP_NAME")
            }

        }else if (requestCode == 34 && resultCode == 1) {
            data?.let {
                // The new role triggers a load of its default permissions and ports.
                roleId = it.getStringExtra("ROLE_ID")
                findViewById<TextView>(R.id.tv_role_name).text = it.getStringExtra("ROLE_NAME")
                // 通过岗位id 获取对应权限
                getUserRoleDetailInfo()
            }
        } else if (requestCode == 35 && resultCode == 1) {
            data?.let {
                // The edited tree from the permission screen replaces powerEvent, and the preview
                // is rebuilt from it.
                powerEvent = data.getSerializableExtra("EVENT") as PowerEvent
                powerAdapter.data.clear()
                powerEvent?.data?.forEach { groups ->
                    groups?.apps?.forEach { module ->

                        val description = createDescription(module)
                        if (description.actions.isNullOrEmpty()) {
                            return@forEach
                        }
                        powerAdapter.data.add(description)
                    }

                }
                powerAdapter.notifyDataSetChanged()
                setPreviewView()
            }
        }else if (requestCode == 167 && resultCode == RESULT_OK) {
            // Only the displayed phone is updated here; the hidden phone input keeps its earlier
            // value.
            data?.let {
                findViewById<TextView>(R.id.tv_phone_for_edit).text = it.getStringExtra("phone")
                ToastUtil.show("手机号修改成功")
            }

        }
    }
}
