/*
 * Creates or edits one address-book entry. When launched with an id, it switches the title to
 * editing and fetches the entry, filling the place held in address and the three text fields;
 * without an id the form starts blank. Tapping the place opens AddressSelectActivity, whose pick
 * comes back under request code 122 and replaces address. Saving requires a picked place. It
 * builds AddressAddParams from address and the text fields, then calls save or update depending on
 * whether id is set, and finishes with RESULT_OK on success.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.widget.EditText
import android.widget.TextView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AddressAddParams
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

/**
 * 新增/编辑地址 of the 物流叫车 address book. The place is picked through AddressSelectActivity; the
 * house number and the contact are typed here. With an id the entry is loaded and updated,
 * otherwise a new one is saved. Closes with RESULT_OK after a save.
 */
class AddressAddActivity : ToolbarActivity() {

    companion object {
        /**
         * Launches for result with request code 120; a null id opens the screen for a new entry.
         */
        fun start(context: Activity?, id: String? = null) {
            val intent = Intent(context, AddressAddActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivityForResult(intent, 120)
        }
    }

    private var id: String? = null
    /**
     * The place being saved, either loaded by getDetail or replaced by a pick. It stays null until
     * one of these happens, which save treats as no place chosen.
     */
    private var address: CarServiceDeliverAddressEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_add)
        id = intent.getStringExtra("id")
        setToolbarTitle(if (id.isNullOrEmpty()) "新增地址" else "编辑地址")
        // House number and contact name are capped at 50 characters, with emoji filtered out.
        findViewById<EditText>(R.id.et_house_number).filters = arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        findViewById<EditText>(R.id.et_contacts_name).filters = arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        findViewById<EditText>(R.id.et_contacts_phone_no).run {
            // The phone field takes at most 11 characters, and the key listener limits them to
            // digits.
            filters = arrayOf(InputFilter.LengthFilter(11), EmojiInputFilter())
            keyListener = DigitsKeyListener.getInstance("0123456789")
        }
        findViewById<TextView>(R.id.tv_address).setOnClickListener {
            // isFromMap is true, so AddressSelectActivity returns the pick straight here instead
            // of going on to its map screen. The city of the current place, if any, scopes the
            // search.
            AddressSelectActivity.start(this, address?.city_id, address?.city_name, true, 0, false)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
        if (!id.isNullOrEmpty()) {
            getDetail()
        }
    }

    private fun getDetail() {
        CarService.getAddressBookDetail(id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CarServiceDeliverAddressEntity>() {
                override fun onSucceed(t: CarServiceDeliverAddressEntity?) {
                    // A null entry leaves the form as it is.
                    t ?: return
                    address = t
                    showAddress()
                    findViewById<EditText>(R.id.et_house_number).setText(t.house_number)
                    findViewById<EditText>(R.id.et_contacts_name).setText(t.contacts_name)
                    findViewById<EditText>(R.id.et_contacts_phone_no).setText(t.contacts_phone_no)
                }
            })
    }

    private fun showAddress() {
        // Without a place, the label falls back to the prompt text.
        findViewById<TextView>(R.id.tv_address).text = address?.name ?: "选择地址"
        findViewById<TextView>(R.id.tv_address_detail).text = address?.addr
    }

    private fun save() {
        val entity = address
        // A place without a name counts as not chosen.
        if (entity == null || entity.name.isNullOrEmpty()) {
            ToastUtil.show("请选择地址")
            return
        }
        val params = AddressAddParams()
        params.id = id
        params.name = entity.name
        params.addr = entity.addr
        params.city_id = entity.city_id
        params.city_name = entity.city_name
        // Coordinates come from the nested lat_lon when present, otherwise from the flat fields.
        // AddressSelectActivity fills lat_lon before it returns a pick.
        params.lat = entity.lat_lon?.lat ?: entity.lat
        params.lon = entity.lat_lon?.lon ?: entity.lon
        params.house_number = findViewById<EditText>(R.id.et_house_number).text.toString()
        params.contacts_name = findViewById<EditText>(R.id.et_contacts_name).text.toString()
        params.contacts_phone_no = findViewById<EditText>(R.id.et_contacts_phone_no).text.toString()
        // An edited entry keeps its default mark; a new one is not a default.
        params.type = entity.type ?: "0"
        // id decides between create and update; the same id is also sent in params.
        val request = if (id.isNullOrEmpty()) CarService.saveAddress(params) else CarService.updateAddress(params)
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context = this@AddressAddActivity

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 122 is the request code that AddressSelectActivity.start uses.
        if (requestCode == 122 && resultCode == RESULT_OK && data != null) {
            val picked = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            // The place changes; the default mark of an edited entry stays.
            picked.type = address?.type
            address = picked
            showAddress()
        }
    }
}
