/*
 * Turns an image file into a Base64 string for an RxJava Flowable. Files over 300 KB are
 * quality-compressed toward that size and others are encoded from the decoded bitmap. The string
 * is emitted once and the stream then completes.
 */
package com.solsarex.saas.module.wallet.authentication

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils

import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

import java.io.File

class BusinessLicenseInfoSource(private val filePath: String) : FlowableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: FlowableEmitter<String>) {

        val size = File(filePath).length()
        val bitmap = ImageUtils.getBitmap(filePath)

        // 如果原图大于300kb则质量压缩到300kb
        var bytes = if (size > 300 * 1024) {
            // The check is strictly greater, so a 307200-byte file is not compressed but a
            // 307201-byte file is.
            ImageUtils.compressByQuality(bitmap, 300 * 1024)
        } else {
            null
        }

        if (bytes == null) {
            bytes = ImageUtils.bitmap2Bytes(bitmap)
        }

        val bitmapPic = EncodeUtils.base64Encode2String(bytes)

        //回调结果
        emitter.onNext(bitmapPic)
        emitter.onComplete()
    }
}
