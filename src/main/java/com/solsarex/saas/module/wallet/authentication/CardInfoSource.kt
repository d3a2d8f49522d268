/*
 * Produces a Base64 copy of an image file as a single Flowable item. Files above 300 KB are
 * quality-compressed first, and the encoded length is logged before the item is emitted and the
 * stream completes.
 */
package com.solsarex.saas.module.wallet.authentication

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils

import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

import java.io.File

/**
 * description: 获取图片[Base64]的方法
 */
class CardInfoSource(private val filePath: String) : FlowableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(emitter: FlowableEmitter<String>) {

        val size = File(filePath).length()
        val bitmap = ImageUtils.getBitmap(filePath)

        // 如果原图大于300kb则质量压缩到300kb
        var bytes = if (size > 300 * 1024) {
            ImageUtils.compressByQuality(bitmap, 300 * 1024)
        } else {
            null
        }

        // A null here means the file was at most 300 KB or compression gave no bytes, so the bytes
        // are encoded from the decoded bitmap rather than read from the file.
        if (bytes == null) {
            bytes = ImageUtils.bitmap2Bytes(bitmap)
        }

        val bitmapPic = EncodeUtils.base64Encode2String(bytes)

        // Logs the payload length; Base64 is 4/3 of the byte size, so 307200 bytes become 409600
        // characters.
        LogUtils.i(bitmapPic.length)
        //回调结果
        emitter.onNext(bitmapPic)
        emitter.onComplete()
    }
}
