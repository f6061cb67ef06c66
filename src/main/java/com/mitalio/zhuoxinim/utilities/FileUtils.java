/*
 * Builds files under an external-storage folder tree and decodes, scales, rotates and compresses
 * images. Static helpers resolve names in the app folder, its cache subfolder or its download
 * subfolder, creating folders on demand. Cache and downloaded files are named by Utils.md5 of the
 * URL. The HTTP text cache is read by getHttpCache, filled by writeHttpCache and cleared by
 * deleteHttpCache, and all three reach the same file through getHttpCacheFile. downloadFile
 * streams a URL into a temporary file that can be resumed, and renames it into place once the byte
 * count matches; the bitmap methods decode bounds first, then decode pixels at a sample size from
 * calculateInSampleSize.
 */
package com.mitalio.zhuoxinim.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import com.evmetro.control.callback.OnDownloadProgress;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
   /**
    * Names a JPEG in getAlbumDir after the current time to the second, so two calls within one
    * second yield the same path; the file itself is not created here.
    */
   public File createImageFile() throws IOException {
      // Create an image file name
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      String timeStamp = sdf.format(new Date());
      String imageFileName = "elite_" + timeStamp + ".jpg";
      return new File(getAlbumDir(), imageFileName);
   }

   /**
    * Returns the absolute path of the root app folder, creating it and its parents when missing;
    * the mkdirs result is ignored, so a path is returned even if creation fails.
    */
   public String createSysFileHolder() {
      String file_path = Environment.getExternalStorageDirectory().getAbsolutePath();
      File file = new File(file_path + "/zhuoxin/");
      if (!file.exists()) {
         file.mkdirs();
      }
      return file.getAbsolutePath();
   }

   /**
    * Same pattern as createSysFileHolder for the cache subfolder that getHttpCacheFile resolves
    * against.
    */
   public String createHttpCacheFileHolder() {
      String file_path = Environment.getExternalStorageDirectory().getAbsolutePath();
      File file = new File(file_path + "/zhuoxin/cache/");
      if (!file.exists()) {
         file.mkdirs();
      }
      return file.getAbsolutePath();
   }

   public String createDownLoadFileHolder() {
      String file_path = Environment.getExternalStorageDirectory().getAbsolutePath();
      File file = new File(file_path + "/zhuoxin/download/");
      if (!file.exists()) {
         file.mkdirs();
      }
      return file.getAbsolutePath();
   }

   /**
    * Resolves file_name inside the download folder, which downloadFile uses when it is given an
    * explicit name.
    */
   public static File getDownLoadFile(String file_name) {
      FileUtils fileUtils = new FileUtils();
      String file_path = fileUtils.createDownLoadFileHolder();
      File file = new File(file_path);
      if (!file.exists()) {
         file.mkdirs();
      }
      return new File(file_path, file_name);
   }

   /**
    * Names the cache entry as Utils.md5(url) plus .txt, so getHttpCache, writeHttpCache and
    * deleteHttpCache, which all call this, reach the same file for a given URL.
    */
   public static File getHttpCacheFile(String url) {
      FileUtils fileUtils = new FileUtils();
      String file_path = fileUtils.createHttpCacheFileHolder();
      File file = new File(file_path);
      if (!file.exists()) {
         file.mkdirs();
      }
      String path = Utils.md5(url);
      return new File(file_path, path + ".txt");
   }

   /**
    * Returns the cached text, or an empty string when the file is missing, empty or older than
    * milltimeout milliseconds; 0 disables the age check. Example: with milltimeout 60000, a file
    * modified 90 s ago is stale and "" is returned.
    */
   public static String getHttpCache(String url, long milltimeout) {
      String content = "";
      File file = getHttpCacheFile(url);
      if (file.exists() && file.length() > 0) {
         if (milltimeout == 0 || System.currentTimeMillis() - file.lastModified() <= milltimeout) {
            // 读内容
            StringBuffer sb = new StringBuffer();
            try {
               FileInputStream in = new FileInputStream(file);
               InputStreamReader ins = new InputStreamReader(in, "utf8");
               BufferedReader br = new BufferedReader(ins);
               String line = null;
               // readLine strips line breaks, so multi-line content comes back joined into a
               // single line.
               while ((line = br.readLine()) != null) {
                  sb.append(line);
               }
               br.close();
               ins.close();
               in.close();
            } catch (FileNotFoundException e) {
               e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            }
            content = sb.toString();
         }
      }
      return content;
   }

   /**
    * Overwrites the cache file for url with content encoded as UTF-8; errors are only printed and
    * nothing is reported to the caller.
    */
   public static void writeHttpCache(String url, String content) {
      File file = getHttpCacheFile(url);
      try {
         OutputStream outstream = new FileOutputStream(file);
         OutputStreamWriter out = new OutputStreamWriter(outstream, "utf8");
         out.write(content);
         out.flush();
         out.close();
         outstream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void deleteHttpCache(String url) {
      File file = getHttpCacheFile(url);
      if (file.exists()) {
         file.delete();
      }
   }

   /**
    * Names a file in the root app folder as the MD5 of url plus the suffix; downloadFile uses it
    * when no file name is passed.
    */
   public static File getFile(String url, String suffix) {
      FileUtils fileUtils = new FileUtils();
      String file_path = fileUtils.createSysFileHolder();
      File file = new File(file_path);
      if (!file.exists()) {
         file.mkdirs();
      }
      String path = Utils.md5(url);
      return new File(file_path, path + "." + suffix);
   }

   /**
    * Names a file in the root app folder after the current local time in yyyyMMddHHmmss form plus
    * the suffix.
    */
   public static File getFileByTime(String suffix) {
      FileUtils fileUtils = new FileUtils();
      String file_path = fileUtils.createSysFileHolder();
      File file = new File(file_path);
      if (!file.exists()) {
         file.mkdirs();
      }
      Time time = new Time();
      time.setToNow();
      return new File(file_path, time.format("%Y%m%d%H%M%S") + "." + suffix);
   }

   /**
    * Pictures/elite/big under the public pictures directory, created on demand.
    */
   public File getAlbumDir() {
      File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "elite/big");
      if (!storageDir.exists()) {
         storageDir.mkdirs();
      }
      return storageDir;
   }

   /**
    * Decodes twice: the bounds-only pass fills outWidth and outHeight, then pixels are decoded at
    * the sample size derived from them and the requested size.
    */
   public Bitmap getSmallBitmap(String file_path, int width, int height) {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file_path, options);
      // Calculate inSampleSize
      options.inSampleSize = calculateInSampleSize(options, width, height);
      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(file_path, options);
   }

   /**
    * Decodes to fit inside compressWidth x compressHeight with the aspect ratio kept and the EXIF
    * rotation applied. A zero or negative bound is derived from the other one, both zero keep the
    * source size, and the image is never enlarged.
    */
   public Bitmap getSmallBitmapByBigPercent(String file_path, int compressWidth, int compressHeight) {
      int result_degrees = 0;
      try {
         ExifInterface exifInterface = new ExifInterface(file_path); // exif信息
         int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                  ExifInterface.ORIENTATION_NORMAL);
         if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            result_degrees = 90;
         } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            result_degrees = 180;
         } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            result_degrees = 270;
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file_path, options);
      int src_width = options.outWidth;
      int src_height = options.outHeight;
      int thumb_width = compressWidth;
      int thumb_height = compressHeight;
      // When only one bound is given, that bound is first capped at the source size.
      if (thumb_width == 0 || thumb_height == 0) {
         if (thumb_width > src_width) {
            thumb_width = src_width;
         }
         if (thumb_height > src_height) {
            thumb_height = src_height;
         }
      }
      // Example: a 4000x3000 source with compressWidth 800 and compressHeight 0 gives thumb_height
      // 800*3000/4000 = 600.
      if (thumb_height == 0 && thumb_width == 0) {
         thumb_width = src_width;
         thumb_height = src_height;
      } else if (thumb_width <= 0) {
         thumb_width = src_width * thumb_height / src_height;
      } else if (thumb_height <= 0) {
         thumb_height = thumb_width * src_height / src_width;
      }
      float dst_width;
      float dst_height;
      // The ratio test picks the limiting side, and the long casts keep the cross products from
      // overflowing int. Example: 4000x3000 into 800x800: 800*3000 = 2.4M is not above 4000*800 =
      // 3.2M, so width limits and dst is 800x600.
      if (thumb_width > src_width && thumb_height > src_height) {
         dst_width = src_width;
         dst_height = src_height;
      } else if ((long) thumb_width * src_height > (long) src_width * thumb_height) {
         dst_height = thumb_height;
         dst_width = src_width * dst_height / src_height;
      } else {
         dst_width = thumb_width;
         dst_height = src_height * dst_width / src_width;
      }
      // Calculate inSampleSize
      options.inSampleSize = calculateInSampleSize(options, (int) dst_width, (int) dst_height);
      // Decode bitmap with inSampleSize set
      options.inJustDecodeBounds = false;
      // Sampling only brings the image near dst (4000/800 rounds to 5), so the decoded bitmap can
      // still be larger and is scaled further below.
      Bitmap bitmap = BitmapFactory.decodeFile(file_path, options);
      if (result_degrees != 0 || (src_width > dst_width || src_height > dst_height)) {
         // have to be rotated or scale
         src_width = bitmap.getWidth();
         src_height = bitmap.getHeight();
         Matrix mat = new Matrix();
         if (result_degrees != 0) {
            mat.postRotate(result_degrees);
         }
         if (src_width > dst_width || src_height > dst_height) {
            mat.postScale(dst_width / src_width, dst_height / src_height);
         }
         // Rotation and scaling happen in this single copy, with filtering on to smooth the
         // result.
         bitmap = Bitmap.createBitmap(bitmap, 0, 0, src_width, src_height, mat, true);
      }
      return bitmap;
   }

   /**
    * Takes the smaller of the rounded height and width ratios, so one side stays about the
    * requested size. Example: 4000x3000 toward 800x600 gives ratios 5 and 5, so 5; an image
    * already within the bounds gets 1.
    */
   public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
      final int height = options.outHeight;
      final int width = options.outWidth;
      int inSampleSize = 1;
      if (height > reqHeight || width > reqWidth) {
         final int heightRatio = Math.round((float) height / (float) reqHeight);
         final int widthRatio = Math.round((float) width / (float) reqWidth);
         inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
      }
      return inSampleSize;
   }

   /**
    * Reads the whole file into memory in 1000-byte chunks; returns null for a null file or on any
    * IOException.
    */
   public byte[] getBytesFromFile(File f) {
      if (f == null) {
         return null;
      }
      try {
         FileInputStream stream = new FileInputStream(f);
         ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
         byte[] b = new byte[1000];
         int n;
         while ((n = stream.read(b)) != -1)
            out.write(b, 0, n);
         stream.close();
         out.close();
         return out.toByteArray();
      } catch (IOException e) {
      }
      return null;
   }

   /**
    * Downloads url and returns the local absolute path, or "" on failure. With file_name it
    * targets the download folder, otherwise the MD5-named file in the root folder. An existing
    * non-empty target is returned without any network access.
    */
   public String downloadFile(String url, String type, String file_name, OnDownloadProgress eventDownloadProgress) {
      // type is the suffix
      String result = "";
      File file = null;
      if (TextUtils.isEmpty(file_name)) {
         try {
            file = getFile(url, type);
         } catch (Exception ex) {
            return result;
         }
      } else {
         file = getDownLoadFile(file_name);
      }
      if (file.exists() && file.length() > 0) {
         return file.getAbsolutePath();
      }
      // Data goes to a sibling file ending in .elite, and its current length is the resume offset;
      // the real name only appears after a complete download.
      File download_file = new File(file.getAbsolutePath() + ".elite");
      long download_size = download_file.length();
      byte[] buffer = new byte[1024 * 16];
      long total = 0;
      URL u = null;
      URLConnection connection = null;
      // This first connection is used only to read the content length; a second one is opened for
      // the ranged transfer.
      try {
         u = new URL(url);
         connection = u.openConnection();
         connection.setConnectTimeout(20 * 1000);
      } catch (Exception ex) {
         return result;
      }
      connection.setReadTimeout(1800 * 1000);
      // Identity encoding keeps getContentLength equal to the raw byte count, which is compared
      // later with the bytes written.
      connection.setRequestProperty("Accept-Encoding", "identity");
      InputStream is = null;
      RandomAccessFile fos = null;
      try {
         total = connection.getContentLength();
         // The transfer is skipped when no length is reported or the partial file already holds
         // that much. Example: a .elite file that already holds all total bytes goes straight to
         // the rename below.
         if (total > 0 && total > download_size) { // 成功开始下载
            if (eventDownloadProgress != null) {
               eventDownloadProgress.onProgress(total, download_size);
            }
            try {
               u = new URL(url);
               connection = u.openConnection();
               connection.setConnectTimeout(20 * 1000);
            } catch (Exception ex1) {
               return result;
            }
            connection.setReadTimeout(1800 * 1000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            // 断点续传
            connection.setRequestProperty("Range", "bytes=" + download_size + "-" + total);
            is = connection.getInputStream();
            // "rw" opens the existing partial file without truncating it, so the earlier bytes
            // survive until the seek.
            fos = new RandomAccessFile(download_file, "rw");
            // Writing starts at the old length of the .elite file, so data already saved is kept
            // and the new bytes follow it, unless the server sent the whole body instead of a range.
            if (download_size > 0 && connection instanceof HttpURLConnection
                     && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
               // A non-206 reply carries the whole body, so the saved bytes are discarded and
               // writing restarts at offset 0.
               download_size = 0;
               fos.setLength(0);
            }
            fos.seek(download_size);
            int len;
            // Progress is reported after every chunk as (total, bytes so far).
            while ((len = is.read(buffer)) != -1) {
               fos.write(buffer, 0, len);
               download_size += len;
               if (eventDownloadProgress != null) {
                  eventDownloadProgress.onProgress(total, download_size);
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         return result;
      } finally {
         try {
            if (fos != null)
               fos.close();
         } catch (IOException e) {
         }
         try {
            if (is != null)
               is.close();
         } catch (IOException e) {
         }
      }
      // Only an exact byte match counts as complete; a short .elite file stays in place for the
      // next call to resume.
      if (total == 0 || total != download_size) {
         return result;
      }
      try {
         // renameTo signals failure by returning false rather than throwing, so the existence and
         // length check below decides the result.
         download_file.renameTo(file);
      } catch (Exception ex) {
         ex.printStackTrace();
         return result;
      }
      if (!file.exists() || file.length() <= 0) {
         result = "";
      } else {
         result = file.getAbsolutePath();
      }
      return result;
   }

   /**
    * Decodes with the largest power-of-two sample size that keeps both sides at least 70 pixels.
    * Example: 1000x800 halves to 500x400, 250x200 and 125x100, and one more halving would give 62,
    * so scale is 8. A missing file yields null.
    */
   public static Bitmap decodeFile(File f) {
      Bitmap b = null;
      try {
         int IMAGE_MAX_SIZE = 70; // 采样后的宽高不小于70
         FileInputStream fis = new FileInputStream(f);
         BitmapFactory.Options o = new BitmapFactory.Options();
         o.inJustDecodeBounds = true;
         BitmapFactory.decodeStream(fis, null, o);
         int scale = 1;
         if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            while (true) {
               if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE) {
                  break;
               }
               width_tmp /= 2;
               height_tmp /= 2;
               scale *= 2;
            }
         }
         BitmapFactory.Options o2 = new BitmapFactory.Options();
         o2.inSampleSize = scale;
         // The bounds pass consumed the first stream, so a new stream is opened for the pixel
         // decode.
         fis = new FileInputStream(f);
         b = BitmapFactory.decodeStream(fis, null, o2);
      } catch (FileNotFoundException e) {
         return null;
      }
      return b;
   }

   /**
    * Returns bitmap rotated by the EXIF orientation recorded in the file at currentPhotoPath, or
    * the same bitmap when no rotation is recorded; EXIF read errors propagate to the caller.
    */
   public static Bitmap getNomalPic(String currentPhotoPath, Bitmap bitmap, int screenWidth, int screenHeight)
            throws Exception {
      int result_degrees = 0;
      Bitmap result_bitmap = null;
      ExifInterface exifInterface = new ExifInterface(currentPhotoPath); // exif信息
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
         result_degrees = 90;
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
         result_degrees = 180;
      } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
         result_degrees = 270;
      }
      int picture_width = bitmap.getWidth();
      int picture_height = bitmap.getHeight();
      while (true) {
         if (screenWidth >= picture_width || screenHeight >= picture_height) {
            break;
         }
         picture_width /= 2;
         picture_height /= 2;
      }
      result_bitmap = bitmap;
      if (result_degrees != 0) {
         Matrix mat = new Matrix();
         mat.postRotate(result_degrees);
         result_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
      }
      return result_bitmap;
   }

   // Compresses the bitmap, writes it to dst_filename and returns the compressed bytes
   public byte[] compressPicAndSaveReturnBytes(Bitmap bitmap, String dst_filename, Bitmap.CompressFormat format,
            int quality) {
      byte[] bytes = null;
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         if (bitmap.compress(format, quality, baos)) {
            // The bytes are captured before the file write, so a failed write still returns the
            // compressed data; null means compress itself failed.
            bytes = baos.toByteArray();
            File file = new File(dst_filename);
            FileOutputStream out = new FileOutputStream(file);
            baos.writeTo(out);
            out.flush();
            out.close();
            baos.close();
         }
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return bytes;
   }
}
