/*
 * Saves a Bitmap as a JPEG at quality 60 into an imgsaver folder under external storage, named by
 * the current milliseconds. It then broadcasts a media scan for the file and returns whether
 * compression succeeded.
 */
package com.zallero.eva.ui.activity.dynamic.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (bmp == null) return false;
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgsaver";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // If the folder cannot be created, opening the stream throws an IOException and the
            // method returns false.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean isSuccess;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The result mirrors compress alone, and the scan broadcast has already been sent either
        // way.
        if (isSuccess) {
            return true;
        } else {
            return false;
        }

    }

}
