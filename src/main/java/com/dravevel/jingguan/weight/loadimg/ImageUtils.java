/*
 * Helpers that turn picked-image Uris into media-store Uris or file paths, read the screen width,
 * and build a cropped thumbnail from a file by sampled decoding.
 */
package com.dravevel.jingguan.weight.loadimg;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图、缩略图用到的图片工具
 */
public class ImageUtils {

    /**
     * 选图返回的Uri；若是file://的Uri且图片在媒体库里，换成媒体库的content://Uri
     */
    public static Uri getUri(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        // Only file Uris are looked up; content Uris and null pass through unchanged.
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{uri.getPath()}, null);
            if (cursor != null) {
                try {
                    // With no media row matching the path, the file Uri is returned as it is.
                    if (cursor.moveToFirst()) {
                        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri;
    }

    /**
     * Uri对应的文件路径：file://直接取路径，content://从媒体库查DATA列；取不到返回null
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The DATA column holds the file path; a null or empty cursor gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按width×height取图片的缩略图（先按比例缩小解码，再居中裁剪）；文件读不出时返回null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size into outWidth and outHeight, without decoding
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // A zero or negative target keeps sample 1, so the image is decoded at full size.
        if (width > 0 && height > 0) {
            // Doubles the sample while the image still covers the target at twice the step. A
            // 4000×3000 file for 200×200 goes to 2, 4 and 8, then stops because 3000/16 is 187,
            // below 200; it decodes at 500×375.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // Centre-crops the decoded bitmap to exactly width×height; the flag lets the decoded input
        // be recycled.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
