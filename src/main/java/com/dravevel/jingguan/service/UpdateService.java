/*
 * A started service that downloads an APK from the "updatepath" extra into the app's files
 * directory as "<app_name>.apk" on a worker thread. It then opens the system installer through a
 * FileProvider content URI. On success or on any exception, it stops itself using this start's id.
 */
package com.dravevel.jingguan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：把extra "updatepath"处的安装包下载到应用的files目录（文件名取extra "app_name"），
 * 下载完成后打开安装界面
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String appName = intent.getStringExtra("app_name");
        final String updatePath = intent.getStringExtra("updatepath");
        ToastUtils.showLongToast("正在下载新版本...");
        // The network download must stay off the main thread, which onStartCommand runs on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null app_name produces "null.apk". The FileProvider's paths must cover
                // getFilesDir() for getUriForFile in install to accept this file.
                File apk = new File(getFilesDir(), appName + ".apk");
                try {
                    download(updatePath, apk);
                    install(apk);
                } catch (Exception e) {
                    LogUtils.e("UpdateService", "下载失败" + e);
                    // The safe variant posts the toast to the main thread, because this code runs
                    // on the worker thread.
                    ToastUtils.showLongToastSafe("新版本下载失败！");
                }
                // stopSelf(startId) stops the service only if no newer start has arrived, so a
                // second download request keeps it alive.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not restarted, so the intent is never null and
        // an interrupted download is simply dropped.
        return START_NOT_STICKY;
    }

    private void download(String path, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        try {
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // Each read can return fewer than 8192 bytes, so only len bytes are written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } finally {
            // The connection is released even when opening the stream or copying throws.
            conn.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the provider declared as "<package>.fileprovider", or
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context. The URI grant lets the
        // installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
