/*
 * Lets the user enter a vehicle plate one character per slot across eight RoundTextView slots
 * using a VehicleKeyboardView, or pick one from a server-loaded list of common plates. It returns
 * the plate to the caller as the "carNumber" extra with RESULT_OK. The slot click listener is the
 * centre of the flow: it restyles every slot, records the selected slot in mSelectedTextView and
 * position, and switches the keyboard mode. nextNumber and upNumber move the cursor by calling
 * performClick on a neighbouring slot, and onKey writes into the selected slot, rejects characters
 * that don't fit it, and calls upNumber on delete or saveCarNumber on done. getInput joins the
 * filled slots, and seven characters is the minimum both for enabling confirm and for saving,
 * which posts a plate not already in the common list to VehicleAppointService before returning.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonCarNumberAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.vehicle.VehicleKeyboardView
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import java.util.Locale
import kotlin.math.min

/**
 * Opened through start() for a result; the prefilled plate comes in and the chosen plate goes out
 * under the same "carNumber" extra key.
 */
class CarNumberInputActivity : ToolbarActivity() {

    /**
     * Keyboard layouts built in initView from the province, code and number XML resources; onKey
     * decides which characters a slot accepts from position, not from these fields.
     */
    private lateinit var mProvinceKeyboard: Keyboard

    private lateinit var mCityCodeKeyboard: Keyboard

    private lateinit var mNumberKeyboard: Keyboard

    /**
     * Same value as the framework's Keyboard.KEYCODE_DELETE; onKey treats it as clearing the
     * selected slot and stepping back one slot.
     */
    private val KEYCODE_DELETE = -5

    /**
     * One view per plate character, indexed 0..7; entries are filled in initView and stay null
     * before then, so every access uses safe calls.
     */
    private val mNumbersTextView = arrayOfNulls<RoundTextView>(NUMBER_LENGTH)

    /**
     * The slot the next key press writes into; only the slot click listener sets it, so every
     * cursor move goes through performClick on a slot.
     */
    private var mSelectedTextView: TextView? = null

    private val commonCarNumberAdapter: CommonCarNumberAdapter by lazy {
        CommonCarNumberAdapter(null)
    }

    /**
     * Index of the selected slot as read by onKey: at 0 only province characters are accepted, and
     * at 1 digit keys are ignored.
     */
    private var position = 0

    companion object {
        private const val NUMBER_LENGTH = 8
        /**
         * Characters allowed in the first slot; onKey checks a typed character with contains
         * before writing it to slot 0.
         */
        private const val PROVINCE_CHINESE = "京津渝沪冀晋辽吉黑苏浙皖闽赣鲁豫鄂湘粤琼川贵云陕甘青蒙桂宁新藏使无领警学港澳"

        /**
         * Callers read the "carNumber" extra in onActivityResult under request code 0x90; a null
         * or empty plate opens with all slots blank.
         */
        fun start(activity: Activity, carNumber: String?) {
            val intent = Intent(activity, CarNumberInputActivity::class.java)
            intent.putExtra("carNumber", carNumber)
            activity.startActivityForResult(intent, 0x90)
        }
    }


    /**
     * initView must run before getCarNumberList, because the request's success handler writes into
     * the adapter and the clear icon that initView sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_number_input)
        initView()
        getCarNumberList()
    }

    private fun initView() {
        setToolbarTitle("添加车牌号")
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            clearCarNumber()
        }
        findViewById<RecyclerView>(R.id.rcy_common_car_number).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_common_car_number).addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(8f), false))
        findViewById<RecyclerView>(R.id.rcy_common_car_number).adapter = commonCarNumberAdapter
        // Tapping a saved plate returns it at once, skipping the seven-character check and the
        // save request.
        commonCarNumberAdapter.setOnItemClickListener { adapter, _, position ->
            val carNumber = adapter.getItem(position) as String
            val intent = Intent().apply { putExtra("carNumber", carNumber) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // This order fixes the slot indexes: getInput concatenates in this order, and nextNumber
        // and upNumber target slots by these indexes.
        mNumbersTextView[0] = findViewById<View>(R.id.keyboard_number_0) as RoundTextView?
        mNumbersTextView[1] = findViewById<View>(R.id.keyboard_number_1) as RoundTextView?
        mNumbersTextView[2] = findViewById<View>(R.id.keyboard_number_2) as RoundTextView?
        mNumbersTextView[3] = findViewById<View>(R.id.keyboard_number_3) as RoundTextView?
        mNumbersTextView[4] = findViewById<View>(R.id.keyboard_number_4) as RoundTextView?
        mNumbersTextView[5] = findViewById<View>(R.id.keyboard_number_5) as RoundTextView?
        mNumbersTextView[6] = findViewById<View>(R.id.keyboard_number_6) as RoundTextView?
        mNumbersTextView[7] = findViewById<View>(R.id.keyboard_number_7) as RoundTextView?
        val mNumberViewsOnClick = createNumberListener()
        for (roundTextView in mNumbersTextView) {
            roundTextView?.setOnClickListener(mNumberViewsOnClick)
        }
        mProvinceKeyboard = Keyboard(this, R.xml.keyboard_vehicle_province)
        mCityCodeKeyboard = Keyboard(this, R.xml.keyboard_vehicle_code)
        mNumberKeyboard = Keyboard(this, R.xml.keyboard_vehicle_number)
        findViewById<VehicleKeyboardView>(R.id.keyboard_view).run {
            setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
                override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                    mNumbersTextView.getInput()
                    // Codes 48..57 are the ASCII digits '0' to '9', so the second slot silently
                    // ignores digits and the cursor stays where it is.
                    if (position == 1 && primaryCode in 48..57) {
                        return
                    } else if (KEYCODE_DELETE == primaryCode) {
                        mSelectedTextView?.text = null
                        upNumber()
                    } else if (Keyboard.KEYCODE_DONE == primaryCode) {
                        saveCarNumber()
                    } else {
                        // Key codes are read as character codes, so each key in the layouts
                        // carries the code of the character it types.
                        val temp = primaryCode.toChar().toString()
                        if (position == 0) {
                            // A non-province character pressed in the first slot is dropped
                            // without moving the cursor.
                            if (PROVINCE_CHINESE.contains(temp)) {
                                mSelectedTextView?.text = temp
                                nextNumber()
                            }
                        } else {
                            // Slots after the first accept any key character, and from slot 2
                            // onward that includes digits.
                            mSelectedTextView?.text = temp
                            nextNumber()
                        }
                    }
                }

                override fun onPress(primaryCode: Int) {

                }

                override fun onRelease(primaryCode: Int) {
                }

                override fun onText(text: CharSequence?) {
                }

                override fun swipeLeft() {
                }

                override fun swipeRight() {
                }

                override fun swipeDown() {
                }

                override fun swipeUp() {
                }
            })
        }
        // An empty extra becomes null, so the prefill and confirm-button step below is skipped.
        val carNumber = intent.getStringExtra("carNumber")?.run {
            if (isEmpty()) null else this
        }
        if (null != carNumber) {
            // Example: "ab12345" becomes AB12345 and fills slots 0..6, leaving slot 7 blank; a
            // nine-character value is cut to eight by min.
            val uppperCase = carNumber.uppercase(Locale.getDefault()).toCharArray()
            var i = 0
            val maxIndex = min(NUMBER_LENGTH, uppperCase.size)
            while (i < maxIndex) {
                mNumbersTextView[i]?.text = uppperCase[i].toString()
                i++
            }
            // Uses the same seven-character threshold as nextNumber, upNumber and saveCarNumber.
            findViewById<RoundTextView>(R.id.tv_confirm).isEnabled = carNumber.length >= 7
        }
        // Clicking slot 0 runs the slot listener, which selects it, sets position 0 and switches
        // the keyboard to provinces, so entry always starts at the first slot even when the plate
        // is prefilled.
        mNumbersTextView[0]?.performClick()
        mNumbersTextView[0]?.setRvBackgroundColor(
            ContextCompat.getColor(this, R.color.color_FFEEEE),
            ContextCompat.getColor(this, R.color.color_F40C0C)
        )
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            saveCarNumber()
        }
    }

    //获取常用车牌号
    private fun getCarNumberList() {
        // On success the adapter takes the returned list, and the clear icon shows only while
        // adapter data is non-empty; a null list leaves the adapter as it was.
        VehicleAppointService.getCarNumberList().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<String>>() {
                override fun onSucceed(t: ListData<String>?) {
                    t?.list?.let {
                        commonCarNumberAdapter.setNewData(it)
                    }
                    findViewById<ImageView>(R.id.iv_clear).visibility =
                        if (commonCarNumberAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun showProgressDialog(): Context? {
                    return this@CarNumberInputActivity
                }
            })
    }

    //清空常用车牌号
    private fun clearCarNumber() {
        // The local list is emptied only after the server call succeeds, and the clear icon is
        // then recomputed from the adapter data.
        VehicleAppointService.clearCarNumber().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("清空成功")
                    commonCarNumberAdapter.setNewData(null)
                    findViewById<ImageView>(R.id.iv_clear).visibility = if (commonCarNumberAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun showProgressDialog(): Context? {
                    return this@CarNumberInputActivity
                }
            })
    }

    //保存常用车牌号
    private fun saveCarNumber() {
        // getInput skips blank slots, so a gap is not counted: slots A, B, blank, 1, 2, 3, 4, 5
        // give "AB12345", which passes this check.
        val carNumber = mNumbersTextView.getInput()
        if (carNumber.length < 7) {
            ToastUtil.show("请输入正确的车牌号")
            return
        }
        // A plate already in the common list is returned without a request, so it is not posted
        // again.
        var isExist = false
        commonCarNumberAdapter.data.forEach {
            if (it == mNumbersTextView.getInput()) isExist = true
        }
        if (!isExist) {
            VehicleAppointService.saveCarNumber(carNumber).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    // The result is set and the screen closed in onFinish rather than in
                    // onSucceed, which is left empty.
                    override fun onFinish() {
                        super.onFinish()
                        val intent = Intent().apply { putExtra("carNumber", carNumber) }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun onSucceed(t: Any?) {
                    }
                })
        } else {
            val intent = Intent().apply { putExtra("carNumber", carNumber) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Moves the cursor back one slot after a delete, choosing the target from the slot held in
     * mSelectedTextView: slot k goes to k-1, and slots 0 and 1 both go to 0. All slots are first
     * reset to idle colours, with the last slot given small text and its own background while
     * empty. The target is then highlighted and clicked, so the slot listener sets
     * mSelectedTextView, position and the keyboard mode.
     */
    private fun upNumber() {
        var index = 0
        for (roundTextView in mNumbersTextView) {
            if (index == 7) {
                if (roundTextView?.text.isNullOrEmpty()) {
                    roundTextView?.textSize = 10f
                    roundTextView?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_E6FFFB),
                        ContextCompat.getColor(this, R.color.transparent)
                    )
                } else {
                    roundTextView?.textSize = 20f
                    roundTextView?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_F3F4F6),
                        ContextCompat.getColor(this, R.color.transparent)
                    )
                }
            } else {
                roundTextView?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_F3F4F6),
                    ContextCompat.getColor(this, R.color.transparent)
                )
            }
            index++
        }
        // Example: deleting in keyboard_number_4 clears it, then selects slot 3, and the click
        // sets position 3 and the letters keyboard.
        when (mSelectedTextView?.id) {
            R.id.keyboard_number_0, R.id.keyboard_number_1 -> {
                position = 0
                mNumbersTextView[0]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[0]?.performClick()
            }
            R.id.keyboard_number_2 -> {
                position = 1
                mNumbersTextView[1]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[1]?.performClick()
            }
            R.id.keyboard_number_3 -> {
                position = 2
                mNumbersTextView[2]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[2]?.performClick()
            }
            R.id.keyboard_number_4 -> {
                position = 3
                mNumbersTextView[3]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[3]?.performClick()
            }
            R.id.keyboard_number_5 -> {
                position = 4
                mNumbersTextView[4]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[4]?.performClick()
            }
            R.id.keyboard_number_6 -> {
                position = 5
                mNumbersTextView[5]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[5]?.performClick()
            }
            R.id.keyboard_number_7 -> {
                position = 6
                mNumbersTextView[6]?.performClick()
                mNumbersTextView[6]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
            }
        }
        // Recomputed after every delete, so confirm turns off once fewer than seven slots are
        // filled.
        val input = mNumbersTextView.getInput()
        findViewById<RoundTextView>(R.id.tv_confirm).isEnabled = input.length >= 7
    }

    /**
     * Counterpart of upNumber for advancing after a character is written: slot k goes to k+1, and
     * slot 7 stays on 7, so further typing overwrites the last slot. Restyling, highlighting and
     * clicking the target follow the same steps as in upNumber.
     */
    private fun nextNumber() {
        var index = 0
        for (roundTextView in mNumbersTextView) {
            if (index == 7) {
                if (roundTextView?.text.isNullOrEmpty()) {
                    roundTextView?.textSize = 10f
                    roundTextView?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_E6FFFB),
                        ContextCompat.getColor(this, R.color.transparent)
                    )
                } else {
                    roundTextView?.textSize = 20f
                    roundTextView?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_F3F4F6),
                        ContextCompat.getColor(this, R.color.transparent)
                    )
                }
            } else {
                roundTextView?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_F3F4F6),
                    ContextCompat.getColor(this, R.color.transparent)
                )
            }
            index++
        }
        // Example: after a character is written into slot 0, the cursor moves to slot 1, whose
        // click calls switchToLetters(true) for the second character.
        when (mSelectedTextView?.id) {
            R.id.keyboard_number_0 -> {
                position = 1
                mNumbersTextView[1]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[1]?.performClick()
            }
            R.id.keyboard_number_1 -> {
                position = 2
                mNumbersTextView[2]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[2]?.performClick()
            }
            R.id.keyboard_number_2 -> {
                position = 3
                mNumbersTextView[3]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[3]?.performClick()
            }
            R.id.keyboard_number_3 -> {
                position = 4
                mNumbersTextView[4]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[4]?.performClick()
            }
            R.id.keyboard_number_4 -> {
                position = 5
                mNumbersTextView[5]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[5]?.performClick()
            }
            R.id.keyboard_number_5 -> {
                position = 6
                mNumbersTextView[6]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[6]?.performClick()
            }
            R.id.keyboard_number_6 -> {
                position = 7
                mNumbersTextView[7]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[7]?.performClick()
            }
            R.id.keyboard_number_7 -> {
                position = 7
                mNumbersTextView[7]?.setRvBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_FFEEEE),
                    ContextCompat.getColor(this, R.color.color_F40C0C)
                )
                mNumbersTextView[7]?.performClick()
            }
            else -> {
            }
        }
        val input = mNumbersTextView.getInput()
        findViewById<RoundTextView>(R.id.tv_confirm).isEnabled = input.length >= 7
    }

    /**
     * Shared by all eight slots. Each click resets every slot to idle styling, stores the clicked
     * view as mSelectedTextView, sets position and switches the keyboard: slot 0 gets
     * switchToProvinces, slot 1 gets switchToLetters(true), and every other slot gets
     * switchToLetters(false).
     */
    private fun createNumberListener(): View.OnClickListener {
        return View.OnClickListener {
            var index = 0
            for (roundTextView in mNumbersTextView) {
                // The last slot is styled apart from the others: 10sp text and its own background
                // while empty, 20sp text once filled.
                if (index != mNumbersTextView.size - 1) {
                    roundTextView?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_F3F4F6),
                        ContextCompat.getColor(this, R.color.transparent)
                    )
                } else {
                    if (roundTextView?.text.isNullOrEmpty()) {
                        roundTextView?.textSize = 10f
                        roundTextView?.setRvBackgroundColor(
                            ContextCompat.getColor(this, R.color.color_E6FFFB),
                            ContextCompat.getColor(this, R.color.transparent)
                        )
                    } else {
                        roundTextView?.textSize = 20f
                        roundTextView?.setRvBackgroundColor(
                            ContextCompat.getColor(this, R.color.color_F3F4F6),
                            ContextCompat.getColor(this, R.color.transparent)
                        )
                    }
                }
                index++
            }
            // The cast requires that only TextViews carry this listener, which holds because
            // initView attaches it to the slots alone.
            mSelectedTextView = it as TextView
            when (it.getId()) {
                R.id.keyboard_number_0 -> {
                    position = 0
                    (findViewById<View>(R.id.keyboard_view) as VehicleKeyboardView).switchToProvinces()
                    mNumbersTextView[0]?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_FFEEEE),
                        ContextCompat.getColor(this, R.color.color_F40C0C)
                    )
                }
                R.id.keyboard_number_1 -> {
                    position = 1
                    (findViewById<View>(R.id.keyboard_view) as VehicleKeyboardView).switchToLetters(true)
                    mNumbersTextView[1]?.setRvBackgroundColor(
                        ContextCompat.getColor(this, R.color.color_FFEEEE),
                        ContextCompat.getColor(this, R.color.color_F40C0C)
                    )
                }
                else -> {
                    // index is reused here to find the clicked view's slot, and position takes
                    // that index; for example keyboard_number_5 gives 5.
                    index = 0;
                    (findViewById<View>(R.id.keyboard_view) as VehicleKeyboardView).switchToLetters(false)
                    mNumbersTextView.forEach { roundTextView ->
                        if (roundTextView?.id == it.id) {
                            position = index
                            mNumbersTextView[index]?.setRvBackgroundColor(
                                ContextCompat.getColor(this, R.color.color_FFEEEE),
                                ContextCompat.getColor(this, R.color.color_F40C0C)
                            )
                        }
                        index++
                    }
                }
            }
        }
    }

    /**
     * Concatenates the slot texts in index order and skips empty ones, so the result's length is
     * the number of filled slots, which is the figure every seven-character check reads.
     */
    private fun Array<RoundTextView?>.getInput(): String {
        StringBuilder(size).run {
            this@getInput.forEach {
                val s = it?.text.toString()
                if (!TextUtils.isEmpty(s)) {
                    append(s)
                }
            }
            return toString()
        }
    }
}
