/*
 * Manages files in an app folder on external storage, and decodes, rotates, scales and compresses
 * images. Each path helper builds its folder under the storage root plus file_path and creates it
 * if it is missing; the static lookups create a new FileUtils to reach those instance helpers. The
 * HTTP cache stores each URL in a text file, and getHttpCache, writeHttpCache and deleteHttpCache
 * all find that file through getHttpCacheFile. downloadFile picks a target through getDownLoadFile
 * or getFile, resumes into a side file and renames it once complete. The bitmap helpers read the
 * image bounds first, choose a sample size with calculateInSampleSize, then decode.
 */
package com.evmetro.control.utilities;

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
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 内存卡SD卡的相关操作
 */
public class FileUtils 
{	
    /**
     * Each relative path starts and ends with a slash, so it can be appended directly to the
     * storage root; e.g. cache_path becomes /zongliao/cache/.
     */
    public final static String file_path = "/zongliao/";
    public final static String cache_path = file_path + "cache/";
    public final static String file_download_path = file_path + "download/";
    public final static String crash_path = file_path + "crash/";
    
	/**
	 * 创建图片保存位置
	 * @return File
	 */
    public File createImageFile() throws IOException 
    {
    	// Create an image file name
    	SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    	// Names are unique only to the second, so two calls within the same second return the same
    	// File.
    	String timeStamp = timeStampFormat.format(new Date());
    	String imageFileName = "zongliao_" + timeStamp + ".jpg";
    	// Only a File object is built here and the image file itself is not created, though
    	// getAlbumDir does create its folder.
    	return new File(getAlbumDir(),imageFileName);
    }
    
    /**
     * 创建系统级的文件保存位置
     */
    public String createSysFileHolder(){
        // Appends file_path to the storage root and creates any missing folders. The absolute path
        // is returned whether the folder already existed or was just made.
        String storageRoot = Environment.getExternalStorageDirectory()
        .getAbsolutePath();
        
        File file = new File(storageRoot + FileUtils.file_path);
        
        if (!file.exists()){
            file.mkdirs();
        }
        
        return file.getAbsolutePath();
    }
    
    /**
     * 创建http缓存文件目录
     */
    public String createHttpCacheFileHolder()
    {
        String storageRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // mkdirs also creates the parent /zongliao/ folder if it is missing.
        File file = new File(storageRoot + cache_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    
    /**
     * 创建下载缓存的文件目录
     * @return String
     */
    public String createDownLoadFileHolder()
    {
        String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        File file = new File(storageRoot + file_download_path);
        
        if (!file.exists())
        {
            file.mkdirs();
        }
        
        return file.getAbsolutePath();
    }
    
    /**
     * 获取下载文件目录(获取下载文件对象)
     * @param file_name
     */
    public static File getDownLoadFile(String file_name) 
    {
        FileUtils fileUtils = new FileUtils();
        String filePath = fileUtils.createDownLoadFileHolder();

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Returns the File without creating it or checking for it, so callers test exists()
        // themselves, as downloadFile does.
        return new File(filePath, file_name);
    }
    
    /**
     * 获取http缓存文件(获取缓存文件对象)
     * @param url
     */
    public static File getHttpCacheFile(String url) 
    {
        FileUtils fileUtils = new FileUtils();
        String filePath = fileUtils.createHttpCacheFileHolder();

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file name is Utils.md5 of the URL plus .txt. The get, write and delete cache methods
        // all resolve their file here, so one URL always reaches the same entry in each.
        url = Utils.md5(url);
        return new File(filePath, url + ".txt");
    }
    
    /**
     * 获取http请求缓存
     * @param url
     * @param milltimeout 缓存时间
     */
    public static String getHttpCache(String url, long milltimeout) 
    {
        String result = "";

        File file_cache = FileUtils.getHttpCacheFile(url);

        // A cache hit needs a non-empty file, and either milltimeout 0 (no expiry) or a file age
        // in ms within milltimeout. E.g. with 60000, a file modified 45000 ms ago is read, and one
        // modified 61000 ms ago yields "".
        if (file_cache.exists() && file_cache.length() > 0
                && (milltimeout == 0 ||
                (System.currentTimeMillis() - file_cache.lastModified()) <= milltimeout)) 
        {
            StringBuffer strBuffer = new StringBuffer();
            try {
                FileInputStream fin = new FileInputStream(file_cache);
                InputStreamReader inputStreamReader = new InputStreamReader(fin, "utf8");
                BufferedReader bufferedreader = new BufferedReader(inputStreamReader);
                String line = "";
                // readLine strips line terminators, so a multi-line entry comes back as a single
                // line.
                while ((line = bufferedreader.readLine()) != null) {
                    strBuffer.append(line);
                }
                bufferedreader.close();
                inputStreamReader.close();
                fin.close();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // If a read fails partway, the text gathered before the failure is still returned.
            result = strBuffer.toString();
        }
        return result;
    }

    /**
     * 写入http请求缓存
     * @param url
     * @param content
     */
    public static void writeHttpCache(String url, String content)
    {
        File file_cache = FileUtils.getHttpCacheFile(url);

        try {
            // FileOutputStream replaces any earlier entry. The content is written as UTF-8, the
            // same charset getHttpCache reads with.
            OutputStream outstream = new FileOutputStream(file_cache);
            OutputStreamWriter out = new OutputStreamWriter(outstream, "utf8");
            out.write(content);
            out.flush();
            out.close();
            outstream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 删除http请求缓存
     * @param url
     */
    public static void deleteHttpCache(String url) 
    {
        File file_cache = FileUtils.getHttpCacheFile(url);
        if (file_cache.exists()) {
            // Deleting an entry that does not exist does nothing.
            file_cache.delete();
        }
    }
    
    /**
     * 获取文件
     * @param url
     * @param suffix
     */
    public static File getFile(String url, String suffix) 
    {
        FileUtils fileUtils = new FileUtils();
        String filePath = fileUtils.createSysFileHolder();

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The name is Utils.md5 of the URL plus the given suffix, inside /zongliao/. The same URL
        // and suffix always give the same file, which is how downloadFile finds an earlier
        // download.
        url = Utils.md5(url);
        return new File(filePath, url + "." + suffix);
    }
    
    /**
     * 根据当前时间命名新文件
     */
    public static File getFileByTime(String suffix) {
        FileUtils fileUtils = new FileUtils();
        String filePath = fileUtils.createSysFileHolder();

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        
        Time nowTime = new Time();
        nowTime.setToNow();
        // Formats the current time to the second as year, month, day, hour, minute and second
        // digits, so two calls in the same second return the same File.
        String timeStr = nowTime.format("%Y%m%d%H%M%S");
        
        return new File(filePath, timeStr + "." + suffix);
    }
    
    
    /**
     * 创建原图路经
     * @return File
     */
    public File getAlbumDir() 
    {
    	// Unlike the other helpers, this folder is zongliao/big under the shared public Pictures
    	// directory, not under file_path.
    	File storageDir = new File(Environment.getExternalStoragePublicDirectory(
    			Environment.DIRECTORY_PICTURES),"zongliao/big");
    	if (!storageDir.exists()) 
    	{
    		storageDir.mkdirs();
		}
    	return storageDir;
    }

    /**
     * 获取缩略图
     * @param imgpath
     * @param width
     * @param height
     */
    public Bitmap getSmallBitmap(String imgpath, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs those values before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // Must be reset, because while it is true decodeFile returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgpath, options);
    }
    
    /**
     * 按比例缩小图片
     * 
     * @param imgpath: 源图片路径
     * @param width: 目标图片宽度, 如果为0则根据height确定等比例缩放的具体尺寸
     * @param height: 目标图片高度, 如果为0则根据width确定等比例缩放的具体尺寸
     * 如果width和height都为0则表示使用原图尺寸， 
     * 如果width和height都大于原图尺寸, 表示不放大图片
     * @return bitmap图片
     */
    public Bitmap getSmallBitmapByBigPercent(String imgpath, int width, int height)
    {
        // If EXIF cannot be read, orientation stays 0, which matches none of the rotate constants,
        // so the image is not rotated.
        int orientation = 0;
        try 
        {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        //图片旋转角度
        int degree = 0;
        
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            degree = 90;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            degree = 180;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            degree = 270;
        }
        
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取图片的原始宽度和高度
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, options);
        
        int src_width = options.outWidth;
        int src_height = options.outHeight;
        float dst_width, dst_height;
        
        Bitmap bitmap;
        // When one side is 0, a requested size for the other side that is larger than the source
        // is capped to the source size.
        if (width == 0 || height == 0)
        {
            if (width > src_width)
            {
                width = src_width;
            }
            if (height > src_height)
            {
                height = src_height;
            }
        }
        
        //如果宽度和高度都是0则使用原图尺寸
        if (height == 0 && width == 0)
        {
            // Both sides 0 keeps the source size. Otherwise the missing side is derived from the
            // source aspect ratio in integer math; e.g. a 4000x3000 source with width 800 and
            // height 0 gets height 800*3000/4000 = 600.
            width = src_width;
            height = src_height;
        }
        else if (width <= 0)
        {
            //宽度不设置, 则根据高度确定目标图片等比例的宽度
            width = src_width * height / src_height;
        }
        else if (height <= 0)
        {
            //高度不设置,则根据宽度确定目标图片等比例的高度
            height = width * src_height / src_width;
        }
        
        // A request larger than the source on both sides keeps the source size, so the image is
        // never enlarged. Otherwise the result fits inside the requested box: for 4000x3000 into
        // 800x600 the aspect ratios are equal, so the last branch gives 800 by 3000*800/4000 =
        // 600.
        if (width > src_width && height > src_height)
        {
            //不能放大图片
            dst_width = src_width;
            dst_height = src_height;
        }
        else if ((float)width / (float)height > (float)src_width / (float)src_height)
        {
            //如果新图片宽高比大于原来的宽高比， 则根据高度重新确定目标图片的宽度
            dst_height = height;
            // A box wider than the source ratio is limited by its height; e.g. 4000x3000 into
            // 1000x600 gives 800x600.
            dst_width = src_width * dst_height / src_height;
        }
        else
        {
            //如果新图片宽高比小于等于原来的宽高比， 则根据宽度确定目标图片的高度
            dst_width = width;
            // A box narrower than the source ratio is limited by its width; e.g. 4000x3000 into
            // 600x1000 gives 600x450.
            dst_height = src_height * dst_width / src_width;
        }
        
        //使用计算的目标图片的实际尺寸
        options.inSampleSize = calculateInSampleSize(options, (int)dst_width, (int)dst_height);
        // 开始读入图片
        options.inJustDecodeBounds = false;
        // The sampled decode is only approximate, so the exact target size is reached by the
        // matrix step below. For the 800x600 trace, calculateInSampleSize returns round(3000/600)
        // = round(4000/800) = 5.
        bitmap = BitmapFactory.decodeFile(imgpath, options);
        
        //就目标图片进行旋转/缩放操作
        if (degree != 0 || src_width > dst_width || src_height > dst_height)
        {
            // Uses the decoded bitmap's own size, because sampling has already made it smaller
            // than the source.
            src_width = bitmap.getWidth();
            src_height = bitmap.getHeight();
            
            Matrix mat = new Matrix();
            if (degree != 0)
            {
                mat.postRotate(degree);
            }
            
            // Only shrinks; a decoded bitmap already no larger than the target on either side is
            // left at its size and only rotated.
            if (src_width > dst_width || src_height > dst_height)
            {
                mat.postScale(dst_width / src_width, dst_height / src_height);
            }
            // The filter flag smooths the transformed result; the whole decoded area is used.
            bitmap = Bitmap.createBitmap(bitmap , 0 , 0, src_width, src_height, mat , true);
        }
        
        return bitmap;
    }


    /**
     * 计算缩放比例大小
     * @param options
     * @param reqWidth
     * @param reqHeight
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 unless the image is larger than the request on some side. Then it takes the
        // smaller of the two rounded ratios, so the tighter side is not sampled below the request.
        // E.g. 4000x3000 asked for 800x800 gives round(3.75) = 4 and round(5.0) = 5, so the result
        // is 4.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    
    
    /**
     * 读取文件的全部字节, 失败时返回null
     */
    public byte[] getBytesFromFile(File f){
        if (f == null){
            return null;
        }
        try {
            // Reads in 1000-byte chunks until read returns -1. A null file or any IOException
            // returns null rather than partial data.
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
     * 下载文件
     * @param url
     * @param type
     */
    public String downloadFile(String url,String type,String file_name,OnDownloadProgress eventDownloadProgress)
    {
        // An empty string means failure. The absolute path is returned only when a non-empty file
        // ends up at the target.
        String find_file_path = "";
        File file;
        // A given file_name is placed in the download folder; otherwise the target is named from
        // the URL hash and the type suffix in /zongliao/.
        if(!TextUtils.isEmpty(file_name))
        {
            file=getDownLoadFile(file_name);
        }
        else
        {
            try
            {
                file=getFile(url,type);
            }
            catch (Exception e2)
            {
                return find_file_path;
            }
        }

        // An existing non-empty target counts as already downloaded, and no network request is
        // made.
        if(file.exists() && file.length() > 0)
        {
            find_file_path = file.getAbsolutePath();
        }
        else
        {
            //如果文件在本地不存在则去下载
            File download_file = new File(file.getAbsolutePath()+".zongliao");
            long download_size = download_file.length();
            URLConnection connection;

            byte[] buffer = new byte[16384];

            try
            {
                URL remoteUrl = new URL(url);
                // This first connection is used only to learn the full content length; a second
                // connection below fetches the data.
                connection = remoteUrl.openConnection();  
                connection.setConnectTimeout(20000);
            }
            catch(Exception e1)
            {
                return find_file_path;
            }

            // The read timeout is 30 minutes in ms and the connect timeout is 20 s. The identity
            // encoding asks for an uncompressed body, so the reported length matches the bytes
            // written.
            connection.setReadTimeout(30 * 60 * 1000);
            connection.setRequestProperty("Accept-Encoding", "identity");

            InputStream is = null;
            RandomAccessFile fos = null;
            long total;
            try
            {
                // getContentLength returns -1 when the length is unknown. In that case, or when
                // the side file already holds total bytes or more, nothing is fetched.
                total = connection.getContentLength();

                //判断文件的大小是否完整
                if(total>0 && total>download_size)
                {
                    if(null != eventDownloadProgress)
                    {
                        // Reports the starting point before any bytes arrive; e.g. (1000000,
                        // 250000) for a download resuming a quarter of the way in.
                        eventDownloadProgress.onProgress(total,download_size);
                    }
                    try
                    {
                        URL remoteUrl = new URL(url);
                        connection = remoteUrl.openConnection();  
                        connection.setConnectTimeout(20000);
                    }
                    catch(Exception e1)
                    {
                        return find_file_path;
                    }
                    connection.setReadTimeout(30 * 60 * 1000);
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    // Requests the remainder from the current offset; e.g. with 250000 of 1000000
                    // bytes held, the header is bytes=250000-1000000.
                    connection.setRequestProperty("Range", "bytes="+download_size+"-"+total);
                    is = connection.getInputStream();
                    // A reply without Content-Range means the server ignored the range and sent
                    // the whole body, so the offset returns to 0.
                    if(null == connection.getHeaderField("Content-Range"))
                    {
                        download_size = 0;
                    }
                    fos = new RandomAccessFile(download_file,"rw");
                    // Writes continue at the end of the existing partial data, or start over when
                    // the server sent the whole body.
                    fos.setLength(download_size);
                    fos.seek(download_size);
                    int len = 0;
                    while( (len = is.read(buffer)) != -1 )
                    {
                        fos.write(buffer, 0, len);
                        // Progress counts all bytes held, so a resumed download reports from its
                        // offset, not from 0.
                        download_size += len;
                        if(null != eventDownloadProgress)
                        {
                            eventDownloadProgress.onProgress(total,download_size);
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                // A failure during the transfer returns "" but keeps what was written in the side
                // file, so a later call resumes from there.
                return find_file_path;
            }
            finally
            {
                if(null != fos)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                
                if(null != is)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }

            //判断文件的大小是否完整
            if(0!=total && total==download_size)
            {
                // Only an exact byte match moves the side file onto the target; a short transfer
                // stays in the side file for a later resume.
                download_file.renameTo(file);
            }
            
            if (null != fos)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
            
            if(null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
            
            // Success is judged from the target file itself, so if the rename failed the result is
            // still "".
            if(file.exists() && file.length() > 0)
            {
                find_file_path = file.getAbsolutePath();
            }
        }

        return find_file_path;
    }
    
    /**  
     * 通过路径加载图片并进行适当的压缩  
     *   
     * @param f  
     */
    public static Bitmap decodeFile(File f)
    {
        // Returns null if the file cannot be opened. E.g. a 100x100 image fails the first halving
        // test (50 < 70), so it is decoded at scale 1.
        Bitmap b = null;
        // Decode image size  
        try
        {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            
            // The new size we want to scale to  
            final int REQUIRED_WIDTH = 70;
            final int REQUIRED_HEIGHT = 70;
            int scale = 1;
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            while (true)
            {
                // Halves while both sides stay at least 70, doubling scale each step, e.g.
                // 560x560 gives 280, then 140, then 70, so scale is 8.
                if (width_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HEIGHT)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            
            // Decode with inSampleSize  
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // Decodes from a new stream because the bounds pass already consumed the first one;
            // the sample size is the power of two built by the loop.
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        }
        catch (FileNotFoundException e)
        {
        }
        
        return b;
    }
    
    /**  
     * 得到缩放比并且对图片进行效正  
     *   
     * @param currentPhotoPath  
     * @param bitmap  
     * @param maxWidthScreen  
     * @param maxHeightScreen  
     * @throws Exception  
     */
    public static Bitmap getNomalPic(String currentPhotoPath, Bitmap bitmap, int maxWidthScreen, int maxHeightScreen) throws Exception
    {
        ExifInterface exifInterface = null;
        // Throws if EXIF cannot be read from the path. Orientations other than 90, 180 and 270,
        // including flips, leave degree at 0.
        exifInterface = new ExifInterface(currentPhotoPath);
        
        // 图片旋转角度  
        int degree = 0;
        int orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        
        switch (orientation)
        {
        case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;
        
        case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;
        
        case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
        }
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // 计算缩放比例  
        while (maxWidthScreen < width && maxHeightScreen < height)
        {
            width = width / 2;
            height = height / 2;
        }
        
        if (degree != 0)
        {
            Matrix mat = new Matrix();
            // 图片旋转  
            mat.postRotate(degree);
            // A rotated copy is made only for a nonzero degree; otherwise the given bitmap is
            // returned as it was passed in.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        }
        
        return bitmap;
    }
    
    /** 
     * 压缩图片，然后保存到file中， 并返回字节数组
     * @param bm. 创建的图片
     * @param dst_filename. 保存的位置
     * @param format. 压缩格式
     * @param quality. 压缩率 
     */  
    public byte[] compressPicAndSaveReturnBytes(Bitmap bm, String dst_filename, Bitmap.CompressFormat format, int quality) 
    {  
        byte[] bs = null;
        
        try {  
            //创建ByteArrayOutputStream  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            // If compress returns false, the method returns null and writes no file.
            if (bm.compress(format, quality, baos)) 
            {  
                // The bytes are taken before the file write, so a failure opening or writing the
                // file still returns the compressed bytes.
                bs = baos.toByteArray();  
                //创建file.  
                File file = new File(dst_filename);  
                //创建FileOutputStream  
                FileOutputStream out = new FileOutputStream(file);  
                // writeTo copies the same buffer, so the saved file and the returned array hold
                // identical bytes.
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
        
        return bs;
      
    }
    
}
