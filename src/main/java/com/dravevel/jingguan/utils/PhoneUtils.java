/*
 * Opens the dialer, places a call or opens an SMS composer through intents started from the
 * application context.
 */
package com.dravevel.jingguan.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import org.xutils.x;

/**
 * 打电话、发短信
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填好号码
     */
    public static void dial(String phone) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 直接拨打；没有拨号权限时打开拨号界面
     */
    public static void call(String phone) {
        boolean granted = ContextCompat.checkSelfPermission(x.app(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL needs the CALL_PHONE runtime permission. Without it the dialer opens with
        // the number filled in, so the user places the call.
        start(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 打开短信界面，收件人为phone，内容为body
     */
    public static void sendSms(String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" is the extra that messaging apps read as the prefilled message text.
        intent.putExtra("sms_body", body);
        start(intent);
    }

    private static void start(Intent intent) {
        // This flag is required when starting an activity from a non-Activity context such as
        // x.app().
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }
}
