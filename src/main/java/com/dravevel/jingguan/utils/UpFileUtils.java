/*
 * Shrinks an image before upload. It reads only the bounds, picks a power-of-two sample size that
 * brings the longer side to 1280 or less, decodes, and writes a quality-80 JPEG to a uniquely
 * named cache file. On decode or write failure it returns the original path as a File.
 */
package com.dravevel.jingguan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片处理
 */
public class UpFileUtils {
    //压缩后长边不超过的像素
    private static final int MAX_SIDE = 1280;

    /**
     * 按路径读出图片，缩小并压缩成JPEG存到缓存目录，返回存好的文件；
     * 读不出图片时返回原文件
     */
    public static File getFileformpathandsave(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For 4000×3000, 4000/1 and 4000/2 exceed 1280 but 4000/4 = 1000 does not, so the sample
        // is 4 and the result is 1000×750. An unreadable file reports -1 and keeps the sample at
        // 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        // The timestamp keeps repeated uploads of the same source from overwriting each other.
        File file = new File(x.app().getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        }
        bitmap.recycle();
        return file;
    }
}
