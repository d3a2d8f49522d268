/*
 * Lets the user create or edit an owner account record that ties a phone account to a related
 * owner, a shop and a role, and shows a preview of the role's granted permissions. Without an "ID"
 * extra the screen is in create mode; with one it loads the saved record and its permission tree
 * from CargoManagerService, locks the phone and related-owner fields and shows the unbind action.
 * Picker screens started for result fill ownerId, shopId, roleId and powerEvent, and
 * onActivityResult writes their answers back. powerEvent is shared state: the role detail, the
 * saved permissions and the permission editor each replace it and then refill powerAdapter through
 * createDescription, and buildParams turns it into the save payload. A successful save or unbind
 * sets RESULT_OK and finishes the screen.
 */
package com.solsarex.saas.module.basic.owner.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.role.PowerNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.OwnerSellDetailEntity
import com.solsarex.saas.entity.OwnerSellSaveParams
import com.solsarex.saas.entity.PermissionParams
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.PermissionDescription
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.basic.power.PowerApplyActivity
import com.solsarex.saas.module.basic.role.RoleSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_owner_sell_add.*

import okhttp3.ResponseBody

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OwnerSellAddActivity : ToolbarActivity() {

    /**
     * Id of the related owner. It comes from the detail response or from OwnerSelectActivity
     * (request 33), and save refuses to run while it is null or empty.
     */
    private var ownerId: String? = null

    /**
     * Selected role id. Choosing a role reloads that role's permissions, and the permission editor
     * will not open while this is null or empty.
     */
    private var roleId: String? = null
    /**
     * Current permission tree: groups hold modules, and each module's actions carry a state where
     * "1" means granted. The preview list and the saved permission payload are both derived from
     * it.
     */
    private var powerEvent: PowerEvent? = null

    /** 已选门店id */
    private var shopId: String? = null
    /**
     * Record id taken from the "ID" extra; null or empty means create mode. It is sent as user_id
     * on save and used to load and to unbind.
     */
    private var detailId: String? = null
    /**
     * client_permission values from the detail or role response, cleared before each refill;
     * nothing in this class reads it back.
     */
    private val clientPermission: MutableList<String> = mutableListOf()
    /**
     * A single adapter instance; its data list is cleared and refilled in place and then notified,
     * never replaced.
     */
    private val powerAdapter by lazy {
        PowerNewAdapter(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_owner_sell_add)
        initView()
    }

    private fun initView() {

        // These four red asterisks mark the fields that the save handler checks before sending.
        SpanUtil.setTextColorSpan(
            tv_phone_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_related_owner_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_shop_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )
        SpanUtil.setTextColorSpan(
            tv_role_label,
            ContextCompat.getColor(this, R.color.color_ff0000),
            "*"
        )
        // The note is capped at 100 characters, and the emoji filter applies to typed and pasted
        // input alike.
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        detailId = intent.getStringExtra("ID")
        // A null or empty id selects create mode, and any non-empty id selects edit mode.
        if (detailId.isNullOrEmpty()) {
            setToolbarTitle("新增开单货主")
            et_phone.isEnabled = true
            et_phone.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_un_bind.visibility = View.GONE
            // In create mode the adapter is still empty, so this shows the empty placeholder.
            setPreviewView()
        } else {
            setToolbarTitle("编辑开单货主")
            et_phone.isEnabled = false
            et_phone.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
            // In edit mode the related owner cannot be changed; removing the compound drawable
            // hides the picker arrow.
            ll_related_owner.isEnabled = false
            tv_related_owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_related_owner.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
            tv_un_bind.visibility = View.VISIBLE
            // These two requests run independently and finish in any order. The detail fills the
            // form fields and clientPermission, while the permission request fills powerEvent and
            // the preview, so neither overwrites the other.
            getOwnerSellDetail()
            getUserPermission()
        }
        ll_related_owner.setOnClickListener {
            val intent = Intent(this, OwnerSelectActivity::class.java)
            intent.putExtra("isAgentSelect", false)
            intent.putExtra("selectId",ownerId)
            // Request codes 33, 4, 34 and 35 are matched in onActivityResult, and each picker is
            // given the current selection.
            startActivityForResult(intent, 33)
        }
        ll_shop.setOnClickListener {
            val intent = Intent(this, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            intent.putExtra("shopId", shopId)
            startActivityForResult(intent, 4)
        }
        ll_role.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, RoleSelectActivity::class.java)
            intent.putExtra("roleId", roleId)
            startActivityForResult(intent, 34)
        }
        tv_seller_permission_set.setOnClickListener {
            if (roleId.isNullOrEmpty()) {
                ToastUtil.show("请选择岗位")
                return@setOnClickListener
            }
            val intent = Intent(this, PowerApplyActivity::class.java)
            // The current powerEvent, which may still be null, goes to the editor with type 1. The
            // edited tree comes back under "EVENT" with request code 35.
            intent.putExtra("EVENT", powerEvent)
            intent.putExtra("type", 1)
            startActivityForResult(intent, 35)
        }
        rcy_permission_preview.layoutManager = LinearLayoutManager(this)
        rcy_permission_preview.adapter = powerAdapter

        tv_un_bind.setOnClickListener {
            showUnBindDialog()
        }
        tv_save.setOnClickListener {
            // The checks run in order, and only the first missing field is reported.
            if (et_phone.text.isNullOrEmpty()) {
                ToastUtil.show("请输入货主手机号码")
                return@setOnClickListener
            }
            if (ownerId.isNullOrEmpty()) {
                ToastUtil.show("请选择关联货主")
                return@setOnClickListener
            }
            if (shopId.isNullOrEmpty()) {
                ToastUtil.show("请选择所属门店")
                return@setOnClickListener
            }
            if (roleId.isNullOrEmpty()) {
                ToastUtil.show("请选择岗位")
                return@setOnClickListener
            }

            ownerSellSave()
        }
    }

    /**
     * Replaces powerEvent with the role's default permission tree, which discards any edits made
     * in the permission editor. A null response leaves everything unchanged.
     */
    private fun getUserRoleDetailInfo() {
        CargoManagerService.getOwnerRoleDetailInfo(roleId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<UserRoleDetailEntity>() {
                override fun onSucceed(userRoleDetailEntity: UserRoleDetailEntity?) {
                    if (userRoleDetailEntity != null) {
                        powerEvent = PowerEvent()
                        powerEvent!!.data = userRoleDetailEntity.permission
                        powerAdapter.data.clear()
                        powerEvent?.data?.forEach {
                            it?.apps?.forEach {
                                val description: PermissionDescription? = createDescription(it)
                                // A module with no granted action yields an empty actions string,
                                // so it is left out of the preview.
                                if (!TextUtils.isEmpty(description?.actions)) {
                                    powerAdapter.data.add(description!!)
                                }
                            }
                        }
                        powerAdapter.notifyDataSetChanged()
                        setPreviewView()
                        clientPermission.clear()
                        userRoleDetailEntity.client_permission?.let {
                            clientPermission.addAll(it)
                        }
                    }
                }
            })
    }

    private fun getOwnerSellDetail() {
        CargoManagerService.getOwnerSellDetail(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<OwnerSellDetailEntity>() {
                override fun onSucceed(t: OwnerSellDetailEntity?) {
                    if (t != null) {
                        et_phone.setText(t.account)
                        ownerId = t.owner_id
                        tv_related_owner.text = t.owner_name
                        shopId = t.shop_id
                        tv_shop.text = t.shop_name
                        et_note.setText(t.note)
                        // The state "0" turns the switch on; buildParams maps it back, so on gives
                        // "0" and off gives "1".
                        sv_enable.isChecked = t.state == "0"
                        roleId = t.role_id
                        tv_role.text = t.role_name
                        clientPermission.clear()
                        t.client_permission?.let {
                            clientPermission.addAll(it)
                        }
                    }
                }
            })
    }

    private fun getUserPermission() {
        // The body is parsed straight into PowerEvent with GsonUtils instead of going through
        // ResponseTransformer, so there is no HttpObserver handling here.
        CargoManagerService.getOwnerSellPermission(detailId)
            .compose(bindUntilDestroy())
            .subscribe(object : Subscriber<ResponseBody> {

                private var subscription: Subscription? = null

                override fun onComplete() {

                }

                override fun onSubscribe(s: Subscription?) {
                    subscription = s
                    // Requests every item at once, so the single response body is delivered
                    // without further demand.
                    subscription?.request(Long.MAX_VALUE)

                }

                override fun onNext(t: ResponseBody?) {
                    if (t != null) {
                        // string() consumes the body, so it is read only once here.
                        powerEvent = GsonUtils.fromJson(t.string(), PowerEvent::class.java)
                        powerAdapter.data.clear()
                        powerEvent?.data?.forEach {
                            it.apps?.forEach {
                                val description: PermissionDescription? = createDescription(it)
                                if (!TextUtils.isEmpty(description?.actions)) {
                                    powerAdapter.data.add(description!!)
                                }
                            }
                        }
                        powerAdapter.notifyDataSetChanged()
                        setPreviewView()
                    }
                }

                override fun onError(t: Throwable?) {
                    // A failure cancels the subscription and tells the user. The preview keeps
                    // whatever it showed before.
                    subscription?.cancel()
                    ToastUtil.show("权限加载失败")
                }

            })
    }

    /**
     *  是否为空数据
     */
    private fun setPreviewView() {
        // Toggles between the list and the empty placeholder, based on whether any module has a
        // granted action.
        if (powerAdapter.data.isNullOrEmpty()) {
            rcy_permission_preview.visibility = View.GONE
            iv_empty_flag.visibility = View.VISIBLE
            tv_empty_flag.visibility = View.VISIBLE
        } else {
            rcy_permission_preview.visibility = View.VISIBLE
            iv_empty_flag.visibility = View.GONE
            tv_empty_flag.visibility = View.GONE
        }
    }

    /**
     * Collects the keys of granted actions. For example, keys [a, b, c] with states ["1", "0",
     * "1"] give actions [a, c] and app_id as a string.
     */
    private fun createPowerPost(apps: PowerEvent.Group.Module): PermissionParams {
        val params = PermissionParams()
        params.app_id = apps.app_id.toString()
        val list: MutableList<String?> = mutableListOf()
        for (i in apps.actions.indices) {
            val action = apps.actions[i]
            if (action.state == "1") {
                list.add(action.key)
            }
        }
        params.actions = list
        return params
    }

    /**
     * Never returns null. It joins the names of granted actions with commas, so "View"/"1" and
     * "Edit"/"1" give "View,Edit", and no granted action gives "".
     */
    private fun createDescription(apps: PowerEvent.Group.Module): PermissionDescription? {
        val description = PermissionDescription()
        description.app_name = apps.name
        val list: MutableList<String> = mutableListOf()
        for (i in apps.actions.indices) {
            val action = apps.actions[i]
            if ("1" == action.state) {
                list.add(action.name)
            }
        }
        val strBuilder = StringBuilder()
        for (i in list.indices) {
            strBuilder.append(list[i])
            // The comma is left off after the last name, so there is no trailing separator.
            if (i != list.size - 1) {
                strBuilder.append(",")
            }
        }
        description.actions = strBuilder.toString()
        return description
    }

    /**
     * Builds the save payload from the form and from powerEvent. In create mode user_id is null or
     * empty.
     */
    private fun buildParams(): OwnerSellSaveParams {
        val params = OwnerSellSaveParams()
        params.user_id = detailId
        params.shop_id = this.shopId
        params.note = et_note.text.toString()
        params.state = if (sv_enable.isChecked) "0" else "1"
        params.account = et_phone.text.toString()
        params.owner_id = ownerId
        params.role_id = roleId
        val list: MutableList<PermissionParams> = mutableListOf()
        powerEvent?.data?.forEach {
            it?.apps?.forEach {
                val item = createPowerPost(it)
                // return@forEach skips only this module and moves on to the next one, so modules
                // with no granted action are not sent.
                if (item.actions.isNullOrEmpty()) return@forEach
                list.add(item)
            }
        }
        // When no module has a granted action, the permission field stays unset instead of being
        // set to an empty list.
        if (list.isNotEmpty()) {
            params.permission = list
        }

        return params
    }

    /**
     *  保存操作
     */
    private fun ownerSellSave() {
        CargoManagerService.ownerSellSave(
            buildParams()
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(any: Any?) {
                    // The toast wording depends on the mode: create or edit.
                    if (detailId.isNullOrEmpty()) {
                        ToastUtil.show("保存成功")
                    } else {
                        ToastUtil.show("编辑成功")
                    }
                    // Reports success to the caller, which opened this screen for result through
                    // start with request code 16.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })


    }

    private fun showUnBindDialog() {
        // Only a confirmation is handled; the request is sent only when the user confirms.
        val dialog = CommonConfirmDialog.newInstance("提示", "是否解绑？", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {

            override fun onConfirm() {
                deleteOwnerSell()
                // The dialog closes right away, without waiting for the unbind request to finish.
                dialog.dismiss()
            }

        })
        dialog.show(supportFragmentManager, "common")
    }

    /**
     *  解绑操作
     */
    private fun deleteOwnerSell() {
        CargoManagerService.deleteOwnerSell(detailId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(any: Any?) {
                    // The caller gets RESULT_OK here, just as it does after a save.
                    setResult(Activity.RESULT_OK)
                    ToastUtil.show("解绑成功")
                    finish()
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pickers here report success with resultCode 1 instead of Activity.RESULT_OK, and
        // every other code or combination is ignored.
        when {
            resultCode == 1 && requestCode == 33 && data != null -> {
                ownerId = data.getStringExtra("Id")
                tv_related_owner.text = data.getStringExtra("Name")
            }
            requestCode == 4 && resultCode == 1 && data != null -> {
                shopId = data.getStringExtra("SHOP_ID")
                tv_shop.text = data.getStringExtra("SHOP_NAME")
            }
            // A new role reloads its default permissions, which replaces any edited permission
            // tree.
            requestCode == 34 && resultCode == 1 -> {
                data?.let {
                    roleId = it.getStringExtra("ROLE_ID")
                    tv_role.text = it.getStringExtra("ROLE_NAME")
                    getUserRoleDetailInfo()
                }
            }
            // The editor's returned tree replaces powerEvent, and the preview is rebuilt from it.
            requestCode == 35 && resultCode == 1 && data != null -> {
                powerEvent =data.getSerializableExtra("EVENT") as PowerEvent
                powerAdapter.data.clear()
                powerEvent?.data?.forEach{
                    it?.apps?.forEach {
                        val description: PermissionDescription? = createDescription(it)
                        if (!TextUtils.isEmpty(description?.actions)) {
                            powerAdapter.data.add(description!!)
                        }
                    }
                }
                powerAdapter.notifyDataSetChanged()
                setPreviewView()
            }
        }
    }

    companion object {
        /**
         * A null context does nothing. A null id opens create mode, and the screen is started for
         * result with request code 16.
         */
        fun start(context: Activity?, id: String? = null) {
            context?.let {
                val intent = Intent(context, OwnerSellAddActivity::class.java)
                intent.putExtra("ID", id)
                context.startActivityForResult(intent, 16)
            }
        }
    }
}
