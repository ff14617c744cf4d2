/*
 * Reads an image file into a half-size Bitmap, and writes a Bitmap to disk as a JPEG whose quality
 * is lowered step by step until the data fits a size limit.
 */
package com.chat.zeda.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {


    public static Bitmap loadBitmap(String imgFile) {

        Bitmap bitmap = null;
        if (imgFile == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000×3000 file decodes to 2000×1500 and
        // takes about a quarter of the memory.
        opts.inSampleSize = 2;
        opts.inJustDecodeBounds = false;
        opts.inScaled = true;
        FileInputStream is = null;
        try {
            is = new FileInputStream(imgFile);

            bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Stays null when imgFile is null, the file cannot be opened or the data cannot be
        // decoded.
        return bitmap;
    }

    //压缩图片

    /**
     * @param compressPhotoPath 压缩位置
     * @param quality           50 就是50Kb
     */
    public static boolean saveBitmap(Bitmap bitmap, String compressPhotoPath, int quality) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // quality is a size limit in kilobytes, so 50 allows at most 51200 bytes. JPEG quality
            // runs 100, 94, 88 and so on, and each pass recompresses the original bitmap rather
            // than the previous output.
            while (baos.toByteArray().length > quality * 1024) { //循环判断如果压缩后图片是否大于quality Kb,大于继续压缩
                //重置baos即清空baos
                baos.reset();
                //每次都减少6
                options -= 6;

                //这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }


            FileOutputStream fos = new FileOutputStream(compressPhotoPath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            // Any failure, including a compress or write error, returns false.
            e.printStackTrace();
            return false;
        }
    }
}
