/*
 * Base activity that holds bitmaps registered under string keys and recycles them all in
 * onDestroy, before the layout is swapped for an empty view and the platform teardown runs. It can
 * also report whether its launching intent carried the brought-to-front flag, and it can switch
 * the resource locale and then relaunch a given root activity.
 */
package com.alvotor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.alvotor.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class AlvoTorActivity extends Activity{

	public HashMap<String,Bitmap> mBitmapMap=new HashMap<String,Bitmap>();


	/**
	 * 当前窗体是否从后台被激活
	 * */
    public boolean IsActivityBroughtToFront() 
    {
    	return (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0;
    }
	/**
	 * 改变语言类型
	 * @param lan
	 * @param rootCls
	 * */
	public void ChangeLanguage(String lan,Class<?> rootCls)
	{
		Configuration config = this.getResources().getConfiguration();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// The locale is changed on the shared resources configuration first. The root activity is
		// then started with the clear-top and new-task flags, so screens already built under the
		// old locale are cleared back to it.
		config.locale = new Locale(lan);
		this.getResources().updateConfiguration(config, dm);
		Intent i=new Intent(this,rootCls);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

    @Override
    protected void onDestroy() 
    {
    	RecycleBitmapMap();
    	setContentView(R.layout.alvotor_view_null);
        super.onDestroy();
    }
    /**
     * 存入指定key的bitmap
     * */
    public void AddBitmapMap(String key,Bitmap bitmap)
    {
    	mBitmapMap.put(key, bitmap);
    }
    
    /**
     * 回收所有bitmap
     * */
    public void RecycleBitmapMap()
    {
    	Iterator<Map.Entry<String, Bitmap>> iter = mBitmapMap.entrySet().iterator();
    	while (iter.hasNext())
    	{
    		Map.Entry<String, Bitmap> entry = iter.next();
    		Bitmap bitmap=entry.getValue();
    		if(bitmap!=null)
    		{
    			if(!bitmap.isRecycled())
    				bitmap.recycle();
    		}
    	}
    	mBitmapMap.clear();
    }
}
