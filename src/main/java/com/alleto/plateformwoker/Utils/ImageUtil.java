/*
 * Keeps the app's temporary files under its cache folder and makes smaller JPEG copies of photos
 * for upload. getTempFileDir returns the cache folder and makes sure its msc sub-folder exists.
 * getCompressDir builds the compress sub-folder from that path; compressImage fills it and
 * compressAftDelete empties it. deleteFile removes a single file if it exists.
 */
package com.alleto.plateformwoker.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Temp folder of the app (voice recordings under msc/, compressed photos under compress/) and
 * photo compression for upload.
 */
public class ImageUtil {

    /**
     * 压缩后图片的最大边长
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The app's cache folder, without a trailing "/". Its msc sub-folder is created here, because
     * callers create files in it directly.
     */
    public static String getTempFileDir(Context context) {
        File dir = context.getCacheDir();
        // mkdirs does nothing when the folder already exists, so each call to this method only
        // checks it.
        new File(dir, "msc").mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 压缩图片,返回压缩后副本的路径(顺序与传入相同);不能读取的图片被跳过。在子线程中调用
     */
    public static List<String> compressImage(Context context, ArrayList<String> paths) {
        List<String> newPaths = new ArrayList<>();
        File dir = getCompressDir(context);
        dir.mkdirs();
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            int sampleSize = 1;
            // Doubles the sample size until both sides fit within MAX_SIDE. A 4000x3000 photo
            // needs 4 and decodes at 1000x750, because 2 still leaves a width of 2000. An
            // unreadable file gives -1 for both sides, so the loop stops at 1.
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i), options);
            // Null means the file could not be decoded. It is skipped, so the result can be
            // shorter than paths.
            if (bitmap == null) {
                continue;
            }
            // The index keeps names distinct when several photos are written in the same
            // millisecond.
            File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Always writes JPEG at quality 80, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                newPaths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // After a write error the path is not added, and the photo is dropped like an
                // unreadable one.
                e.printStackTrace();
            }
            // Frees the pixel memory at once, which keeps memory use low when one call processes
            // many photos.
            bitmap.recycle();
        }
        return newPaths;
    }

    /**
     * 删除compressImage生成的所有副本
     */
    public static void compressAftDelete(Context context) {
        // Deletes only the files directly inside compress; listFiles gives null when that folder
        // does not exist.
        File[] files = getCompressDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private static File getCompressDir(Context context) {
        return new File(getTempFileDir(context), "compress");
    }
}
