/*
 * Activity for creating or editing a store self-pickup point, driven by an optional existing
 * MentionEntity and two flags passed in the launching intent. The form's address comes from
 * separate address screens whose results land in onActivityResult and are kept in
 * addressBookEntity. save() copies that address and the form fields into pointEntity. With
 * isFromCrateStore set, save and delete hand the point straight back to the caller as an activity
 * result. Otherwise they call StoreService first and return the result only on success.
 * pointEntity and addressBookEntity are the shared state, and save is blocked until an address
 * exists.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreSelfPickupPointChangeEvent

import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.MentionEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

class StoreSelfPickPointDetailActivity : ToolbarActivity() {

    /**
     * The point being edited; null means a new point, in which case save() creates the entity.
     */
    var pointEntity: MentionEntity? = null

    /**
     * Fixed at launch and never updated, so the result action stays "new" even after save() has
     * created pointEntity.
     */
    var isEdit = false
    var isFromCrateStore = false
    var isFromGuide = false

    var addressBookEntity: CarServiceDeliverAddressEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before the layout is built because initToolBarView and initView branch
        // on pointEntity.
        pointEntity = intent.getSerializableExtra("pointEntity") as MentionEntity?
        isEdit = pointEntity != null
        isFromCrateStore = intent.getBooleanExtra("isFromCrateStore", false)
        isFromGuide = intent.getBooleanExtra("isFromGuide", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_self_pick_point_detail)
        initView()
    }

    fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val titleView = toolbarView.findViewById<TextView>(R.id.tv_title_lt_common3)
        // The title is chosen once at view setup; it does not change after save() creates an
        // entity.
        titleView.text = if (pointEntity == null) "新增自提点" else "编辑自提点"
        val backView = toolbarView.findViewById<ImageView>(R.id.iv_left_lt_common3)
        backView.setImageResource(R.mipmap.ic_back_black)
        backView.setOnClickListener { finish() }
        setToolbarContainer(toolbarView, false)
    }

    fun initView() {
        initToolBarView()


        // With no address yet this opens the address selection screen; otherwise it opens the map
        // screen seeded with the current address. Either result is handled in onActivityResult.
        findViewById<TextView>(R.id.tv_address_storeSelfPickupPointDetailActivity).setOnClickListener {
            if (addressBookEntity == null) {
                StoreAddressSelectActivity.start(this, null, false)
            } else {
                StoreAddressMapActivity.start(this, addressBookEntity, false)
            }
        }

        // Tapping anywhere on the row flips the switch, not only the switch itself.
        findViewById<RoundLinearLayout>(R.id.ll_prohibit_storeSelfPickupPointDetailActivity).setOnClickListener {
            findViewById<Switch>(R.id.sv_prohibit_storeSelfPickupPointDetailActivity).isChecked =
                    !findViewById<Switch>(R.id.sv_prohibit_storeSelfPickupPointDetailActivity).isChecked
        }

        // Delete is offered only for an existing point.
        if (pointEntity == null) {
            findViewById<RoundTextView>(R.id.tv_delete_storeSelfPickupPointDetailActivity).visibility =
                    View.GONE
        } else {
            findViewById<RoundTextView>(R.id.tv_delete_storeSelfPickupPointDetailActivity).visibility =
                    View.VISIBLE
            findViewById<RoundTextView>(R.id.tv_delete_storeSelfPickupPointDetailActivity).setOnClickListener {

                // In this mode no server call is made. The caller receives action "delete" with
                // the entity and is left to remove it.
                if (isFromCrateStore) {
                    val intent = Intent()
                    intent.putExtra("action", "delete")
                    intent.putExtra("pointEntity", pointEntity as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Otherwise the user must confirm before the server delete runs.
                    val dialog = CommonConfirmDialog.newInstance(
                            "", "确定删除自提点？"
                    )
                    dialog.show(supportFragmentManager, "common")

                    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                        override fun onConfirm() {
                            dialog.dismiss()
                            delete()
                        }
                    })
                }


            }
        }

        findViewById<RoundTextView>(R.id.tv_save_storeSelfPickupPointDetailActivity).setOnClickListener {
            // An address is required; without one nothing is written to pointEntity.
            if (addressBookEntity == null) {
                ToastUtils.show("请设置自提地址")
                return@setOnClickListener
            }
            save()
        }

        if (pointEntity != null) {
            findViewById<TextView>(R.id.tv_address_storeSelfPickupPointDetailActivity).text =
                    pointEntity?.mention_name
            findViewById<EditText>(R.id.et_contacts_storeSelfPickupPointDetailActivity).setText(
                    pointEntity?.charge_man
            )
            findViewById<EditText>(R.id.et_phone_storeSelfPickupPointDetailActivity).setText(
                    pointEntity?.phone
            )
            // The switch is checked when state is "0", the same mapping save() writes back.
            findViewById<Switch>(R.id.sv_prohibit_storeSelfPickupPointDetailActivity).isChecked =
                    pointEntity?.state == "0"
            // Rebuilds an address from the stored point so saving works without picking the
            // address again. mention_name becomes name and the point's name becomes addr. lat_lon
            // is filled as well because save() reads coordinates only from lat_lon, not from the
            // flat lat and lon fields.
            if (addressBookEntity == null) {
                addressBookEntity = CarServiceDeliverAddressEntity()
                addressBookEntity?.name = pointEntity?.mention_name
                addressBookEntity?.addr = pointEntity?.name
                addressBookEntity?.lat = pointEntity?.lat
                addressBookEntity?.lon = pointEntity?.lon
                val latLonEntity = LatLonEntity()
                latLonEntity.lat = pointEntity?.lat
                latLonEntity.lon = pointEntity?.lon
                addressBookEntity?.lat_lon = latLonEntity
            }
        }
    }

    fun delete() {
        // Deletes on the server by mention_id. The subscription is tied to the activity's
        // lifetime, so a reply after destroy is not delivered.
        StoreService.deleteCustomMention(pointEntity!!.mention_id!!)
                .compose(ResponseTransformer.transform<Any>())
                .compose(bindUntilDestroy<Any>())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        val intent = Intent()
                        intent.putExtra("action", "delete")
                        intent.putExtra("pointEntity", pointEntity as Serializable?)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })
    }

    /**
     * Merges the chosen address and form inputs into pointEntity, then either returns it directly
     * or saves it on the server first, depending on isFromCrateStore.
     */
    fun save() {
        if (pointEntity == null) {
            pointEntity = MentionEntity()
        }
        pointEntity?.mention_name = addressBookEntity?.name
        pointEntity?.name = addressBookEntity?.addr
        pointEntity?.lat = addressBookEntity?.lat_lon?.lat
        pointEntity?.lon = addressBookEntity?.lat_lon?.lon
        val contacts = findViewById<EditText>(R.id.et_contacts_storeSelfPickupPointDetailActivity)
        // Blank or whitespace-only input keeps the previous value rather than clearing it.
        // Non-blank input is stored untrimmed, so "  abc " keeps its spaces.
        if (contacts.text.toString().trim().isNotEmpty()) {
            pointEntity?.charge_man = contacts.text.toString()
        }
        val phone = findViewById<EditText>(R.id.et_phone_storeSelfPickupPointDetailActivity)
        if (phone.text.toString().trim().isNotEmpty()) {
            pointEntity?.phone = phone.text.toString()
        }
        // "0" = enabled, "1" = disabled
        pointEntity?.state = if (findViewById<Switch>(
                        R.id.sv_prohibit_storeSelfPickupPointDetailActivity
                ).isChecked
        ) "0" else "1"

        // Only the caller is told; no server request is made here.
        if (isFromCrateStore) {
            val intent = Intent()
            // The action comes from the launch state. Launched without a point, this sends "new"
            // even though pointEntity is now set.
            intent.putExtra("action", if (isEdit) "modify" else "new")
            intent.putExtra("pointEntity", pointEntity as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            StoreService.saveCustomMention(pointEntity!!)
                    .compose(ResponseTransformer.transform<Any>())
                    .compose(bindUntilDestroy<Any>())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(t: Any?) {
                            val intent = Intent()
                            intent.putExtra("action", if (isEdit) "modify" else "new")
                            intent.putExtra("pointEntity", pointEntity as Serializable?)
                            setResult(Activity.RESULT_OK, intent)
                            // Other screens subscribed to this event can reload their pickup point
                            // lists.
                            EventBus.getDefault().post(StoreSelfPickupPointChangeEvent())
                            // When coming from the guide, the management screen is opened before
                            // this one closes.
                            if (isFromGuide) {
                                StoreSelfPickupPointManageActivity.star(this@StoreSelfPickPointDetailActivity)
                                finish()
                            } else {
                                finish()
                            }
                        }
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 172 and 173 are handled the same way: the returned address replaces the current
        // one and its name is shown. A cancelled result or missing data keeps the previous
        // address.
        if (requestCode == 172) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    addressBookEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
                    findViewById<TextView>(R.id.tv_address_storeSelfPickupPointDetailActivity).text =
                            addressBookEntity?.name
                }
            }
        } else if (requestCode == 173) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    addressBookEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
                    findViewById<TextView>(R.id.tv_address_storeSelfPickupPointDetailActivity).text =
                            addressBookEntity?.name
                }
            }
        }
    }

    companion object {

        /**
         * Starts this screen for request code 170. With the defaults, a null pointEntity opens it
         * in create mode and both flags are false.
         */
        fun star(
                context: Activity,
                pointEntity: MentionEntity? = null,
                isFromCrateStore: Boolean = false,
                isFromGuide: Boolean = false
        ) {
            val intent = Intent(context, StoreSelfPickPointDetailActivity::class.java)
            intent.putExtra("pointEntity", pointEntity as Serializable?)
            intent.putExtra("isFromCrateStore", isFromCrateStore)
            intent.putExtra("isFromGuide", isFromGuide)
            context.startActivityForResult(intent, 170)
        }
    }
}
