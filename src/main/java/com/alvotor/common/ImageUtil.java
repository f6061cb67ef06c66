/*
 * Decodes image files, URIs and byte arrays into bitmaps, scales them to fit within a maximum size
 * capped by the screen dimensions from RunConfig, applies EXIF rotation, and re-encodes them
 * through JPEG at a given quality. The path-based loaders first read only the bounds, then decode
 * with a sample size and scale with a Matrix to the exact fitted size. Most helpers recycle the
 * bitmap they were given and return a new one, so callers must use only the returned bitmap
 * afterwards. CropBitmap and CompressImageAndSave build on CompressImageSameRadioScale.
 */
package com.alvotor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvotor.config.RunConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	/**
	 * Loads the image fitted to the bounds in ARGB_8888, then crops the centred square; for
	 * example a 1080x810 result gives retX = (1080 - 810) / 2 = 135 and a 810x810 square. The
	 * uncropped bitmap is recycled only when a crop was made; a square input is returned as is.
	 */
	public static Bitmap CropBitmap(String path, int radioTargetSize, int targetMaxWidth, int targetMaxHeight)
	{
		Bitmap bg = CompressImageSameRadioScale(path, radioTargetSize, targetMaxWidth, targetMaxHeight, Bitmap.Config.ARGB_8888);
	    int w = bg.getWidth();
	    int h = bg.getHeight();
	    Bitmap newBmp = null;
	    if (w != h){
		    if(h > w){//h>w高的截取
		        int retY = (h - w) / 2;
		        newBmp= Bitmap.createBitmap(bg, 0, retY, w, w);
		    }else{//w>h宽的截取
		        int retX = (w - h) / 2;
		        newBmp = Bitmap.createBitmap(bg, retX, 0, h, h);
		    }
		    if(bg != null && !bg.isRecycled()){
		    	bg.recycle();
		    	bg = null;
		    	System.gc();
		    }
		    return 	newBmp;
	    }	    
	    return bg;
	}
	
	/**
	 * Writes the scaled, rotated and quality-reduced image to dpath as JPEG at quality 90 and
	 * returns spath on success, or null when spath is null, the file is missing, decoding fails or
	 * writing throws.
	 */
	public static String CompressImageAndSave(String spath, String dpath, int radioTargetSize, int targetMaxWidth, int targetMaxHeight)
	{
		if(spath == null)
		{
			return null;
		}
		Bitmap bitmap           = null;		
		File file 				= new File(spath);	
		if(!file.exists())
			return null;
		
		try {
			bitmap = CompressImageSameRadioScale(file.getAbsolutePath(), radioTargetSize, targetMaxWidth, targetMaxHeight);
			if(bitmap == null)
				return null;
		
			FileOutputStream out = new FileOutputStream(new File(dpath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			// Clearing spath turns the return value into null, the only failure signal to the
			// caller.
			spath = null;
			e.printStackTrace();
		} catch (IOException e) {
			spath = null;
			e.printStackTrace();
		}finally {
			// The bitmap exists only to be written, so it is recycled here whether or not the
			// write succeeded.
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}		
		
		return spath;
	}
	
	/**
	 * Returns null when the content resolver cannot open or decode the URI; the exception is only
	 * printed.
	 */
	public static Bitmap GetBitmapFromUri(Context context, Uri uri)
	{
		Bitmap bitmap = null;
		try 
		{
			bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static Bitmap GetBitmapFromBytes(byte[] data)
	{
		Bitmap bitmap = null;
		if(data != null)
		{
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}
	
	/**
	 * quantity is passed to Bitmap.compress as the JPEG quality, which takes values from 0 to 100.
	 */
	public static byte[] GetBytesFromBitmap(Bitmap bitmap, int quantity)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, baos);
		byte[] result = baos.toByteArray();
		try 
		{
			baos.close();
		}catch(Exception e) 
		{
			e.printStackTrace();		
		}
		return result;
	}
	
	public static Bitmap CompressImage(Bitmap image, int targetSize) {
		return CompressImage(image, targetSize, Bitmap.CompressFormat.JPEG);
	}
	
	/**
	 * Round-trips the bitmap through the given encoding with targetSize as the compress quality,
	 * so the result carries that format's losses. The input is recycled after the re-decode, so
	 * callers must switch to the returned bitmap; a null or recycled input is returned unchanged.
	 */
	public static Bitmap CompressImage(Bitmap image, int targetSize, Bitmap.CompressFormat cformat) {  
		Bitmap newBitmap = image;
		if(image != null && !image.isRecycled())
		{
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	        image.compress(cformat, targetSize, baos);   
	        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	        newBitmap = BitmapFactory.decodeStream(bais, null, null);   
	        try {
				bais.close();
			} catch (IOException e) { 
				e.printStackTrace();
			}
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        if(image != null && !image.isRecycled())
	        {
	        	image.recycle();
	        }
		}
        return newBitmap;  
    }
	
	public static Bitmap CompressImage(String path, int targetSize)
	{
		return CompressImage(path, targetSize, 0, 0);
	}
	
	public static Bitmap CompressImage(String path, int targetMaxWidth, int targetMaxHeight)
	{
		return CompressImage(path, 0, targetMaxWidth, targetMaxHeight);
	}
	
	/**
	 * Decodes at full resolution in RGB_565 with no sampling; a positive targetSize then adds a
	 * JPEG quality pass.
	 */
	public static Bitmap GetBitmapFromFile(String path, int targetSize)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if(targetSize > 0 && bitmap != null)
			bitmap = CompressImage(bitmap, targetSize);
		
	    return bitmap;
	}
	
	public static Bitmap CompressImageSameRadioScale(String path, int radioTargetSize, int targetMaxWidth, int targetMaxHeight)
	{
		return CompressImageSameRadioScale(path, radioTargetSize, targetMaxWidth, targetMaxHeight, Bitmap.Config.RGB_565);
	}
	
	/**
	 * Fits the image inside the requested box while keeping its aspect ratio, never larger than
	 * the screen or the source. For example a 4000x2000 source with a 1080x1920 box gives width =
	 * 2.0 * 1920 = 3840, which exceeds 1080, so the height becomes 1080 / 2.0 = 540 and the target
	 * is 1080x540.
	 */
	public static Bitmap CompressImageSameRadioScale(String path, int radioTargetSize, int targetMaxWidth, int targetMaxHeight, Bitmap.Config rgbConfig)
	{
		File file 				= new File(path);	
		if(!file.exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
		// allocated.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int imgSrcWidth 		= options.outWidth;
	    int imgSrcHeight 		= options.outHeight;
	    if(imgSrcWidth > 0 && imgSrcHeight > 0) {
		    
		    // Zero or negative limits mean no limit beyond the screen size.
		    if(targetMaxWidth <= 0 || targetMaxWidth > RunConfig.getInstance().GetScreenWidth())
		    	targetMaxWidth = RunConfig.getInstance().GetScreenWidth();
		    if(targetMaxHeight <= 0 || targetMaxHeight > RunConfig.getInstance().GetScreenHeight())
		    	targetMaxHeight = RunConfig.getInstance().GetScreenHeight();
		    
		    int degree 			 = ImageUtil.GetImageRotateAngle(path);
		    
		    // Clamping to the source size first keeps this overload from enlarging small images.
		    targetMaxHeight 	= targetMaxHeight > imgSrcHeight ? imgSrcHeight : targetMaxHeight;
		    targetMaxWidth 		= targetMaxWidth > imgSrcWidth  ? imgSrcWidth : targetMaxWidth;
		    int width 			= (int)(1.0f*imgSrcWidth/imgSrcHeight * targetMaxHeight);
		    int height 			= (int)(targetMaxWidth / (1.0f*imgSrcWidth/imgSrcHeight));
		    if(width > targetMaxWidth)
		    	targetMaxHeight = height;
		    else
		    	targetMaxWidth = width;
		       
		    if(bitmap != null && !bitmap.isRecycled())
		    {
		    	bitmap.recycle();
		    }
	
		    // Integer division gives a coarse sample size, 4000 / 1080 = 3 in the example, which
		    // the decoder may round down to a power of two; the Matrix below then scales the
		    // result to the exact target.
		    options.inSampleSize = imgSrcWidth/targetMaxWidth;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = rgbConfig;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}
	
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			
			// The decoded size rarely equals the target after sampling, so an exact scale is
			// applied and the intermediate bitmap recycled.
			if(targetMaxHeight != h || targetMaxWidth != w)
			{
				Matrix matrix = new Matrix();
				float scaleX = (float)targetMaxWidth/(float)w;
				float scaleY = (float)targetMaxHeight/(float)h;
				matrix.setScale(scaleX, scaleY);
				Bitmap old_bitmap 		= bitmap;
				bitmap 					= Bitmap.createBitmap(old_bitmap, 0, 0, w, h, matrix, true);
				if(old_bitmap != null && !old_bitmap.isRecycled())
					old_bitmap.recycle();
			}
	
			// Rotation comes after scaling, so for 90 or 270 degrees the returned width and height
			// are the target swapped.
			if(degree > 0)
				bitmap = ImageUtil.RotateImage(bitmap, degree);
			if(radioTargetSize > 0)
				bitmap = ImageUtil.CompressImage(bitmap, radioTargetSize);
	    }
	    else
	    {
	    	bitmap = null;
	    }
		   
	    return bitmap;
	}
	
	/**
	 * Works like CompressImageSameRadioScale but in RGB_565 only, and the target is not clamped to
	 * the source, so an image smaller than the fitted box is scaled up to it.
	 */
	public static Bitmap CompressImage(String path, int radioTargetSize, int targetMaxWidth, int targetMaxHeight)
	{
		File file 				= new File(path);	
		if(!file.exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int imgSrcWidth 		= options.outWidth;
	    int imgSrcHeight 		= options.outHeight;
		
	    if(imgSrcWidth > 0 && imgSrcHeight > 0)
	    {
			    
		    if(targetMaxWidth <= 0 || targetMaxWidth > RunConfig.getInstance().GetScreenWidth())
		    	targetMaxWidth = RunConfig.getInstance().GetScreenWidth();
		    if(targetMaxHeight <= 0 || targetMaxHeight > RunConfig.getInstance().GetScreenHeight())
		    	targetMaxHeight = RunConfig.getInstance().GetScreenHeight();
		    
		    int degree 			 = ImageUtil.GetImageRotateAngle(path);
		    
		    // The fit runs unless the capped box already equals the source size, in which case the
		    // source size is kept.
		    if(targetMaxWidth > 0 && targetMaxHeight > 0 && (targetMaxHeight != imgSrcHeight || targetMaxWidth != imgSrcWidth))
		    {
			    int width 			= (int)(1.0f*imgSrcWidth/imgSrcHeight * targetMaxHeight);
			    int height 			= (int)(targetMaxWidth / (1.0f*imgSrcWidth/imgSrcHeight));
			    if(width > targetMaxWidth)
			    	targetMaxHeight = height;
			    else
			    	targetMaxWidth = width;
		    }
		    else
		    {
		    	targetMaxHeight = imgSrcHeight;
		    	targetMaxWidth = imgSrcWidth;
		    }
		    
		    // When the target is larger than the source this quotient is 0, which BitmapFactory
		    // treats like 1, and the Matrix then enlarges.
		    options.inSampleSize = imgSrcWidth/targetMaxWidth;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		       
		    if(bitmap != null && !bitmap.isRecycled())
		    {
		    	bitmap.recycle();
		    }
		    bitmap = BitmapFactory.decodeFile(path, options);
		    if (bitmap == null) 
		    {
		    	return null;
		    }
		
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			
			if(targetMaxHeight != h || targetMaxWidth != w)
			{
				Matrix matrix = new Matrix();
				float scaleX = (float)targetMaxWidth/(float)w;
				float scaleY = (float)targetMaxHeight/(float)h;
				matrix.setScale(scaleX, scaleY);
				Bitmap old_bitmap 		= bitmap;
				bitmap 					= Bitmap.createBitmap(old_bitmap, 0, 0, w, h, matrix, true);
				if(old_bitmap != null && !old_bitmap.isRecycled())
					old_bitmap.recycle();
			}
		
			if(degree > 0)
				bitmap = ImageUtil.RotateImage(bitmap, degree);
			if(radioTargetSize > 0)
				bitmap = ImageUtil.CompressImage(bitmap, radioTargetSize);
	    }
	    else
	    {
	    	bitmap = null;
	    }
		   
	    return bitmap;
	}
	
	/**
	 * Fits the image like the other loaders and then caps it at the source size, but applies no
	 * EXIF rotation and no quality pass. It returns null when the fitted size is not positive.
	 */
	public static Bitmap CompressNetImage(String path, int targetMaxWidth, int targetMaxHeight)
	{
		File file 				= new File(path);	
		if(!file.exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int imgSrcWidth 		= options.outWidth;
	    int imgSrcHeight 		= options.outHeight;
		
	    if(imgSrcWidth > 0 && imgSrcHeight > 0)
	    {
			    
		    if(targetMaxWidth <= 0 || targetMaxWidth > RunConfig.getInstance().GetScreenWidth())
		    	targetMaxWidth = RunConfig.getInstance().GetScreenWidth();
		    if(targetMaxHeight <= 0 || targetMaxHeight > RunConfig.getInstance().GetScreenHeight())
		    	targetMaxHeight = RunConfig.getInstance().GetScreenHeight();
		    
		    if(targetMaxWidth > 0 && targetMaxHeight > 0 && (targetMaxHeight != imgSrcHeight || targetMaxWidth != imgSrcWidth))
		    {
			    int width 			= (int)(1.0f*imgSrcWidth/imgSrcHeight * targetMaxHeight);
			    int height 			= (int)(targetMaxWidth / (1.0f*imgSrcWidth/imgSrcHeight));
			    if(width > targetMaxWidth)
			    	targetMaxHeight = height;
			    else
			    	targetMaxWidth = width;
			    
			    // Capping after the fit keeps both sides no larger than the source.
			    targetMaxHeight 	= targetMaxHeight > imgSrcHeight ? imgSrcHeight : targetMaxHeight;
			    targetMaxWidth 		= targetMaxWidth > imgSrcWidth  ? imgSrcWidth : targetMaxWidth;
		    }
		    else
		    {
		    	targetMaxHeight = imgSrcHeight;
		    	targetMaxWidth = imgSrcWidth;
		    }
		    
		    if(bitmap != null && !bitmap.isRecycled())
		    {
		    	bitmap.recycle();
		    }
		    
		    if(targetMaxHeight <= 0 || targetMaxWidth <= 0)
		    	return null;
		       
		    options.inSampleSize = imgSrcWidth/targetMaxWidth;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		    bitmap = BitmapFactory.decodeFile(path, options);
		    if (bitmap == null) 
		    {
		    	return null;
		    }
		
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			
			if(targetMaxHeight != h || targetMaxWidth != w)
			{
				Matrix matrix = new Matrix();
				float scaleX = (float)targetMaxWidth/(float)w;
				float scaleY = (float)targetMaxHeight/(float)h;
				matrix.setScale(scaleX, scaleY);
				Bitmap old_bitmap 		= bitmap;
				bitmap 					= Bitmap.createBitmap(old_bitmap, 0, 0, w, h, matrix, true);
				if(old_bitmap != null && !old_bitmap.isRecycled())
					old_bitmap.recycle();
			}
	    }
	    else
	    {
	    	bitmap = null;
	    }
		   
	    return bitmap;
	}
	
	/**
	 * Returns a new rotated bitmap and recycles the input; a null input is returned as null.
	 */
	public static Bitmap RotateImage(Bitmap image, int degree)
	{
		Bitmap bm = image;
		if(image != null)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bm = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			if(image != null && !image.isRecycled())
		    {
		    	image.recycle();
		    	image = null;
		    }
		}
	    return bm;
	}
	
	/**
	 * Reads the EXIF orientation tag and maps it to a clockwise angle in degrees. Mirrored or
	 * transposed orientations, a missing tag and an unreadable file all give 0, which callers
	 * treat as no rotation.
	 */
	public static int GetImageRotateAngle(String filepath)
	{
		ExifInterface exifInterface;
		int degree = 0;
		try { 
			exifInterface = new ExifInterface(filepath);
			int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch(result)
			{
			case ExifInterface.ORIENTATION_NORMAL:
				degree = 0;
				break;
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
		} catch (IOException e) { 
			e.printStackTrace();
		} 
		return degree;
	}
}
