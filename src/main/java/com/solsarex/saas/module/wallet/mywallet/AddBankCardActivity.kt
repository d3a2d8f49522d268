/*
 * Lets the user add a bank card: holder name, card number, bank, reserved phone number and SMS
 * code are checked by checkPara and then sent through WalletService.addBank. The bank comes from a
 * lookup on the typed card number or from an activity result carrying a BankInfo, and mBankInfo
 * keeps it for submission. A card photo, from the camera screen or the gallery picker, is
 * base64-encoded on an IO thread and sent for recognition. The recognised number is written into
 * the card field, which starts the same bank lookup. The SMS button runs a countdown guarded by
 * mIsCountDown, and onDestroy disposes it.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.baidu.ocr.ui.camera.CameraActivity
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.wallet.BankCardInfoEntity
import com.solsarex.saas.entity.wallet.BankInfo
import com.solsarex.saas.module.wallet.bank.BankSelectActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.SelectPicModeDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_bank_card.*
import java.io.File
import java.util.concurrent.TimeUnit

class AddBankCardActivity : ToolbarActivity() {
    /**
     * Length of the SMS resend countdown, in seconds.
     */
    private val mTime = 60
    private var mTimer: Disposable? = null//倒计时
    private var mIsCountDown = false//是否是在倒计时，防止多次点击
    /**
     * Null until a bank is looked up or chosen, and reset to null when the card field is emptied;
     * checkPara refuses submission while it is null, and its bankCode is what addBank receives.
     */
    private var mBankInfo: BankInfo? = null

    /**
     * Request code for the camera screen; onActivityResult tells results apart by it, so it must
     * differ from PictureConfig.CHOOSE_REQUEST and 84.
     */
    private val REQUEST_CODE_BANKCARD = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
        setToolbarTitle("添加银行卡")
        initEvent()
    }

    private fun initEvent() {
        iv_get_pic.setOnClickListener(View.OnClickListener {
            showPermissionDialog()

        })

        btn_commit.setOnClickListener(View.OnClickListener {
            // The fast-double-click guard is keyed on the button id and runs before validation, so
            // a rapid second tap neither shows validation toasts nor sends a second request.
            if (!ClickUtils.isFastDoubleClick(btn_commit.id) && checkPara()) {
                WalletService.addBank(
                    edit_name.text.toString(),
                    "",
                    "",
                    "",
                    mBankInfo?.bankCode!!,
                    edit_card_no.text.toString().trim(),
                    edit_phone.text.toString().trim(),
                    edit_code.text.toString().trim()
                )
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(t: Any?) {
                            ToastUtil.show("添加成功")
                            // The screen closes only after the server accepts the card; on failure
                            // the user stays on the form.
                            finish()
                        }
                    })
            }
        })

        rl_bank.setOnClickListener(View.OnClickListener {
            BankSelectActivity.start(this, mBankInfo?.bankCode)
        })

        tv_get_code.setOnClickListener(View.OnClickListener {
            val phone = edit_phone.text.toString()
            if (phone.isEmpty()) {
                ToastUtil.show("请输入手机号")
                return@OnClickListener
            }
            // Only the length is checked, so any 11 characters pass.
            if (phone.length != 11) {
                ToastUtil.show("手机号格式不对")
                return@OnClickListener
            }
            if (mIsCountDown) {
                return@OnClickListener
            }
            // Set before the request is sent, so taps while it is pending are ignored; onFailed
            // clears it so the user can retry.
            mIsCountDown = true

            WalletService.getAuthenticationSmsCode(phone)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        tv_get_code.setTextColor(Color.parseColor("#999999"))
                        // interval(1, 1) first emits 0 after one second, so the label shows 60
                        // down to 1 and the button resets when aLong reaches 60, about 61 seconds
                        // after the code was sent.
                        mTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long?> {
                                override fun accept(aLong: Long?) {
                                    val l = mTime - aLong!!
                                    if (l > 0) {
                                        tv_get_code.text = l.toString() + "秒后重新获取"
                                    } else {
                                        mIsCountDown = false
                                        // Disposing from inside its own consumer stops the
                                        // interval; onDestroy also disposes it if the screen
                                        // closes mid-countdown.
                                        mTimer?.dispose()
                                        tv_get_code.setTextColor(Color.parseColor("#F03314"))
                                        tv_get_code.text = "获取验证码"
                                    }
                                }
                            })
                    }

                    override fun onFailed(e: Throwable?, errMsg: String) {
                        mIsCountDown = false
                    }
                })


        })

        // Every edit after the initial value calls getBankName, including setText from card
        // recognition.
        edit_card_no.textChangeEvents()
            //不从头开始监听
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<TextViewTextChangeEvent> {
                override fun accept(t: TextViewTextChangeEvent) {
                    getBankName()
                }
            })
    }

    /**
     * Empty text clears the bank. Lengths 1 to 5 leave the previous mBankInfo in place. From the
     * sixth character on, each change sends a new lookup, and each non-null reply replaces
     * mBankInfo in the order replies arrive.
     */
    private fun getBankName() {
        if (edit_card_no.text == null || edit_card_no.text.length == 0) {
            mBankInfo = null
            tv_bank_name.text = ""
        } else if (edit_card_no.text.length > 5) {
            WalletService.getBankCode(edit_card_no.text.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<BankInfo>() {
                    override fun onSucceed(t: BankInfo?) {
                        if (t != null) {
                            mBankInfo = t
                            tv_bank_name.text = mBankInfo?.bankName
                        }
                    }

                    // Returns false from showToast for this lookup, which runs on every keystroke.
                    override fun showToast(): Boolean {
                        return false
                    }

                })
        }
    }

    /**
     * Checks fields top to bottom and toasts only the first missing one; values are only tested
     * for being empty here, not for format.
     */
    fun checkPara(): Boolean {
        if (edit_name.text == null || edit_name.text.length == 0) {
            ToastUtil.show("请输入持卡人姓名")
            return false
        }

        if (edit_card_no.text == null || edit_card_no.text.length == 0) {
            ToastUtil.show("请输入持卡人本人卡号")
            return false
        }

        if (mBankInfo == null) {
            ToastUtil.show("请先选择开户银行")
            return false
        }

        if (edit_phone.text == null || edit_phone.text.length == 0) {
            ToastUtil.show("请输入银行预留手机号")
            return false
        }

        if (edit_code.text == null || edit_code.text.length == 0) {
            ToastUtil.show("请输入验证码")
            return false
        }

        return true
    }

    /**
     * 从相册获取图片
     */
    private fun showPermissionDialog() {
        // The flag is stored once permissions are granted, so later taps skip the explanation
        // dialog and go straight to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val permission: PermissionConfirmDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permission.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues; any other type closes without requesting
                    // permissions.
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            permission.show(supportFragmentManager, "permission")
        }
    }

    fun judgePermission() {
        // RxPermissions emits true only if both storage and camera permissions are granted.
        RxPermissions(activity!! as FragmentActivity)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe(Consumer<Boolean> { granted ->
                if (granted!!) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    // The type picked in this dialog is passed as the "type" extra to
                    // CameraActivity, together with the file path the camera screen should write
                    // to.
                    SelectPicModeDialog(this@AddBankCardActivity)
                        .also {
                            it.setListener(object : SelectPicModeDialog.Listener {
                                override fun onSelect(type: Int) {
                                    val intent = Intent(
                                        activity,
                                        CameraActivity::class.java
                                    )
                                    intent.putExtra(
                                        "outputFilePath",
                                        FileUtils.getSaveFile(application).absolutePath
                                    )
                                    intent.putExtra(
                                        "type",
                                        type
                                    )
                                    intent.putExtra(
                                        "contentType",
                                        "bankCard"
                                    )
                                    startActivityForResult(
                                        intent,
                                        REQUEST_CODE_BANKCARD
                                    )
                                }
                            })
                        }
                        .show()
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return here, so none of the branches below run.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>

                if (selectList != null && selectList.size > 0) {
                    // Only the first selected image is recognised.
                    bankCardOCR(getImagePath(selectList[0]))
                }
            }

            REQUEST_CODE_BANKCARD -> {
                // Reads the same FileUtils.getSaveFile path that was passed as outputFilePath, so
                // it relies on the camera screen having written the photo there.
                val filePath = FileUtils.getSaveFile(applicationContext).absolutePath
                bankCardOCR(filePath)
            }

            84 -> {
                // Replaces the bank with the BankInfo from the "bank_info" extra of this result.
                mBankInfo = data?.getSerializableExtra("bank_info") as BankInfo
                tv_bank_name.text = mBankInfo?.bankName
            }
        }

    }

    /**
     * Builds a base64 string from the image on an IO thread, sends it to getCardInfo, and handles
     * the reply on the main thread.
     */
    private fun bankCardOCR(filePath: String) {
        Flowable.create(FlowableOnSubscribe<String> { emitter ->
            val length = File(filePath).length()
            val bitmap = ImageUtils.getBitmap(filePath)
            var bytes: ByteArray? = null

            // Files over 307200 bytes (300 × 1024) are re-encoded by quality to at most that size;
            // a 200 KB file skips this, and its bitmap is converted to bytes unchanged.
            if (length > 300 * 1024) {
                bytes = ImageUtils.compressByQuality(bitmap, 300 * 1024)
            }

            emitter.onNext(EncodeUtils.base64Encode2String(bytes ?: ImageUtils.bitmap2Bytes(bitmap)))
            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(Function<String, Flowable<BankCardInfoEntity>> { t ->
                WalletService.getCardInfo(t).compose(bindUntilDestroy())
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<BankCardInfoEntity>() {
                // Passing this activity as the context lets HttpObserver show its progress dialog
                // during recognition.
                override fun showProgressDialog(): Context {
                    return this@AddBankCardActivity
                }

                override fun onSucceed(t: BankCardInfoEntity?) {
                    // Leaves the typed number in place when recognition returns no number;
                    // otherwise setText triggers the bank lookup through the text-change listener.
                    if (!TextUtils.isEmpty(t?.card_num)) {
                        edit_card_no.setText(t?.card_num)
                    }
                }
            })
    }

    /**
     * Prefers the cropped path when the image is only cropped, and the compressed path whenever it
     * is compressed, cropped or not; otherwise it falls back to the original path.
     */
    private fun getImagePath(origin: LocalMedia): String {
        return if (origin.isCut && !origin.isCompressed) {
            // 裁剪过
            origin.cutPath

        } else if (origin.isCompressed || (origin.isCut && origin.isCompressed)) {
            // 压缩过
            origin.compressPath
        } else {
            // 原图
            origin.path
        }
    }

    override fun onDestroy() {
        // Stops a running countdown so its ticks don't update tv_get_code after the activity is
        // destroyed.
        if (mTimer != null && !mTimer!!.isDisposed) {
            mTimer?.dispose()
            mTimer = null
        }
        super.onDestroy()
    }
}
