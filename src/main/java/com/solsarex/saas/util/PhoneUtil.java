package com.solsarex.saas.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dralelin.cancertool.Util.ToastUtils;

/**
 * Dialling, texting and masking phone numbers.
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * Opens the dialler with the number filled in; an empty number only shows a message.
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("电话号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the messaging app for the number, with the body when there is one.
     */
    public static void sendSMS(Context context, String phone, String message) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("电话号码为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.trim()));
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("sms_body", message);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hides the middle four digits of an 11-digit mobile number: 13812345678 gives 138****5678.
     * Other text is returned as given, null as "".
     */
    public static String transformerPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String value = phone.trim();
        if (value.length() == 11) {
            return value.substring(0, 3) + "****" + value.substring(7);
        }
        return phone;
    }
}
