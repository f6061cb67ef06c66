/*
 * Composes storage paths for the app's photos, crops and icon, and writes bitmaps to them.
 * getCropperPath and getAppPath create their folder on demand, so the names built on them can be
 * written at once, while getSDCardDir and getDCIMDir only build strings. The bitmap writers open a
 * stream on such a path, compress into it and report failure by logging or by returning false.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static final String PREFIX_CROP_IMG = "crop_img_";
    public static final String PREFIX_TAKE_PHOTO = "take_photo_";
    public static final String SHARE_CROP_IMG_NAME = "share_crop_img";
    public static final String IMG_EXTEN_JPG = ".jpg";

    /**
     * The trailing slash lets callers append a file name directly.
     */
    public static String getSDCardDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static String getDCIMDir() {
        StringBuffer buffer = new StringBuffer();
        // API 21 and later ask for the public DCIM folder, while older versions join the storage
        // root and DCIM by hand. Both branches end in /Camera/.
        if (Build.VERSION.SDK_INT >= 21) {
            buffer.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        } else {
            buffer.append(Environment.getExternalStorageDirectory().getPath());
            buffer.append("/");
            buffer.append(Environment.DIRECTORY_DCIM);
        }
        buffer.append("/Camera");
        buffer.append("/");
        return buffer.toString();
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * isFile is false for folders and missing paths, so only an existing regular file gives true.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.isFile() && file.exists();
    }

    /**
     * Each subfolder is emptied before its own delete, because a folder must be empty to be
     * removed, and root itself stays. If root is not a folder, listFiles gives null, and the
     * loop's exception is caught and logged.
     */
    public static void deleteFiles(File root) {
        try {
            File files[] = root.listFiles();
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteFiles(f);
                    f.delete();
                } else {
                    if (f.exists()) { // 判断是否存在
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCropperPath() {
        StringBuffer buffer = new StringBuffer(getSDCardDir());
        buffer.append(MyApplication.getInstance().getPackageName());
        buffer.append("/cropper/");
        String path = buffer.toString();
        File file = new File(path);
        // mkdirs builds the whole chain <storage root>/<package name>/cropper/ on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    public static String getOriUgcFirstCropImg() {
        StringBuffer buffer = new StringBuffer(getCropperPath());
        buffer.append(PREFIX_CROP_IMG);
        // The name carries a millisecond stamp, e.g. crop_img_1700.jpg, so calls within the same
        // millisecond share a path.
        buffer.append(System.currentTimeMillis());
        buffer.append(IMG_EXTEN_JPG);
        return buffer.toString();
    }

    public static String getTakePhotoImgPath() {
        StringBuffer buffer = new StringBuffer(getDCIMDir());
        buffer.append(PREFIX_TAKE_PHOTO);
        buffer.append(System.currentTimeMillis());
        buffer.append(IMG_EXTEN_JPG);
        return buffer.toString();
    }

    public static String getShareCropImgPath() {
        StringBuffer buffer = new StringBuffer(getCropperPath());
        // The name is fixed and has no extension, so each share crop replaces the last one.
        buffer.append(SHARE_CROP_IMG_NAME);
        return buffer.toString();
    }

    public static final String ICON = "icon";

    /**
     * 保存默认的icon到文件目录
     */
    public static final void saveIcon(Context context) {
        File ficon = new File(getIconPath(context));

        // An existing icon file is left as it is.
        if (!ficon.exists()) {
            FileOutputStream fos = null;
            Bitmap bmp = null;
            try {
                fos = new FileOutputStream(ficon);
                // 处理图片
                bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_fix);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // flush and close sit in separate try blocks, so a failed flush still closes the
                // stream. An OutOfMemoryError from decoding is logged the same way as an
                // IOException.
                if (bmp != null) {
                    bmp.recycle();
                }

                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取默认icon文件的路径
     */

    public static final String getIconPath(Context context) {
        File filesDir = context.getFilesDir();

        // This is the same path that saveIcon writes to.
        return filesDir.getAbsolutePath() + "/" + ICON;
    }

    public static File getAppPath(Context paramContext) {
        File root;
        // Falls back to the app's external cache dir when storage is not mounted. mkdir makes only
        // the last level, mao.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = paramContext.getExternalCacheDir();
        }
        File packFile = new File(root, "mao");
        if (!packFile.exists()) {
            packFile.mkdir();
        }
        return packFile;
    }

    public static File getImagePickerPath(Context paramContext, String fileName) {
        File imgFile = null;
        try {
            // Creates an empty file if none exists. Any exception makes the result null.
            imgFile = new File(FileUtils.getAppPath(paramContext), fileName);
            if (!imgFile.exists())
                imgFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            imgFile = null;
        }
        return imgFile;
    }

    public static boolean saveBitmapToPath(Context paramContext, Bitmap paramPwdStrip, String fileName) {
        // A null file makes the stream constructor throw, and the catch turns that into a false
        // return.
        File file = FileUtils.getImagePickerPath(paramContext, fileName);
        boolean success = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the 90 has no effect. success is set only after compress, flush
            // and close return without throwing.
            paramPwdStrip.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
