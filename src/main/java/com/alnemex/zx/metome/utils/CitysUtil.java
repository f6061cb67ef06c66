/*
 * Caches a province and city table in a private SharedPreferences file and serves it to region
 * pickers. obtainCitysInfo fetches the table over HTTP, parses it with Gson and hands it to
 * saveCitysInfo, which flattens each entry into index-suffixed keys. readCitysInfo rebuilds the
 * table from those keys. readProvince and readCitys filter it into name lists and fill the static
 * areaCode and cityCode lists in matching order. getCityCode and getCurrentCitys read cityCode, so
 * readCitys must run before either returns a code.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.CitysInfo;
import com.alnemex.zx.metome.bean.CitysInfo.Result;
import com.alnemex.zx.metome.bean.CitysInfo.Result.Base;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.http.HttpService.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 记录省市信息
 * 
 */
public class CitysUtil {

	/**
	 * Each field key gets the entry index appended (regioncode0, regioncode1, ...), and the entry
	 * count is stored under CITYS_ITEM.
	 */
	private static final String METOME_SHARE_CITYS = "metome_share_citys";
	private static final String CITYS_REGIONGRADE = "regiongrade";
	private static final String CITYS_REGIONLEVEL = "regionlevel";
	private static final String CITYS_REGIONCODE = "regioncode";
	private static final String CITYS_REGIONFULLNAME = "regionfullname";
	private static final String CITYS_REGIONNAME = "regionname";
	private static final String CITYS_ITEM = "citys_item";

	/**
	 * Shared state between calls: areaCode lines up position by position with the last
	 * readProvince result, and cityCode with the last readCitys result.
	 */
	private static ArrayList<String> areaCode = new ArrayList<String>();
	private static ArrayList<String> cityCode = new ArrayList<String>();

	// 记录citys信息
	public static void saveCitysInfo(CitysInfo ci) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_CITYS, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		ArrayList<Base> base = ci.getResult().getValue();
		// The count is written first and bounds every later read, so indexed entries left over
		// from a longer earlier save stay in the file but are ignored.
		editor.putInt(CITYS_ITEM, base.size());
		for (int i = 0; i < base.size(); i++) {
			editor.putInt(CITYS_REGIONGRADE + i, base.get(i).getRegiongrade());
			editor.putInt(CITYS_REGIONLEVEL + i, base.get(i).getRegionlevel());
			editor.putString(CITYS_REGIONCODE + i, base.get(i).getRegioncode());
			editor.putString(CITYS_REGIONFULLNAME + i, base.get(i).getRegionfullname());
			editor.putString(CITYS_REGIONNAME + i, base.get(i).getRegionname());
		}
		// commit writes synchronously on the calling thread, so a following readCitysInfo sees the
		// new entries.
		editor.commit();
	}

	// 获取citycode
	public static String getCityCode(int index) {
		String citycode = null;
		// Returns null when readCitys has not filled cityCode yet or the index is past its end.
		if (cityCode != null && cityCode.size() != 0 && cityCode.size() > index) {
			citycode = cityCode.get(index);
		}
		return citycode;
	}

	public interface CityCallBack {
		public void onSuccessful(CitysInfo ci);

		public void onFailure(Object result);
	}

	public static void obtainCitysInfo(final CityCallBack ccb) {
		HttpService.post2(MyApplication.getInstance(), "http://api.sample.example/Mobile/config/ProvinceCityMap", new HashMap<>(), new DataCallback() {
			@Override
			public void onHandle(Object result) {
				LogUtil.e("", "@@City:" + result.toString());
				Gson gson = new Gson();
				CitysInfo ci = new CitysInfo();
				// A body that cannot be parsed or saved stores nothing and is reported as a failure.
				try {
					// Gson returns null for an empty body, so the following getResult() throws
					// NullPointerException, which the catch reports as a failure.
					ci = gson.fromJson(result.toString(), CitysInfo.class);
					LogUtil.e("", "@@citysize" + ci.getResult().getValue().size());
					saveCitysInfo(ci);
				} catch (RuntimeException e) {
					ccb.onFailure(result);
					return;
				}
				// Called outside the try, so an exception thrown by the success callback is not
				// turned into an onFailure call.
				ccb.onSuccessful(ci);
			}

			@Override
			public void onFailure(Object result) {
				ccb.onFailure(result);
			}

		});
	}

	public static ArrayList<String> readProvince() {
		ArrayList<String> arr = new ArrayList<String>();
		// areaCode is replaced before the null check, so with no cached table it ends up empty
		// rather than holding stale codes.
		areaCode = new ArrayList<String>();
		CitysInfo ci = readCitysInfo();
		if (ci == null) {
			return arr;
		}
		// readCitysInfo returns null when nothing is saved, in which case the list stays empty.
		for (int j = 0; j < ci.getResult().getValue().size(); j++) {
			// Only entries with regionlevel 0 are listed, and each name is added together with its
			// code so both lists keep the same positions.
			if (ci.getResult().getValue().get(j).getRegionlevel() == 0) {
				arr.add(ci.getResult().getValue().get(j).getRegionname());
				areaCode.add(ci.getResult().getValue().get(j).getRegioncode());
			}
		}
		return arr;
	}

	public static ArrayList<String> readCitys(int index) {
		ArrayList<String> arr = new ArrayList<String>();
		// Rebuilds areaCode from the cache so index refers to the current province list; an index
		// outside that list makes areaCode.get throw.
		readProvince();
		CitysInfo ci = readCitysInfo();
		cityCode = new ArrayList<String>();
		if (ci == null) {
			return arr;
		}
		for (int i = 0; i < ci.getResult().getValue().size(); i++) {
			// A code is matched by its first five characters, so an entry whose code is 1234567
			// belongs to the province at index only if areaCode.get(index) is 12345; codes of five
			// characters or fewer are skipped.
			if (ci.getResult().getValue().get(i).getRegioncode().length() > 5) {
				String str = ci.getResult().getValue().get(i).getRegioncode().substring(0, 5);
				if (str.equals(areaCode.get(index))) {
					arr.add(ci.getResult().getValue().get(i).getRegionname());
					cityCode.add(ci.getResult().getValue().get(i).getRegioncode());
				}
			}
		}
		return arr;
	}

	public static CitysInfo readCitysInfo() {
		// 获取到SharedPreferences对象
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(METOME_SHARE_CITYS, Context.MODE_PRIVATE);
		CitysInfo ci = new CitysInfo();
		Result result = new Result();
		ArrayList<Result.Base> arr = new ArrayList<Result.Base>();
		int size = sp.getInt(CITYS_ITEM, 0);
		// A stored count of 0, from no save or from saving an empty list, yields null instead of
		// an empty table.
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				Result.Base base = new Result.Base();
				base.setRegiongrade(sp.getInt(CITYS_REGIONGRADE + i, 0));
				base.setRegionlevel(sp.getInt(CITYS_REGIONLEVEL + i, 0));
				base.setRegioncode(sp.getString(CITYS_REGIONCODE + i, null));
				base.setRegionfullname(sp.getString(CITYS_REGIONFULLNAME + i, null));
				base.setRegionname(sp.getString(CITYS_REGIONNAME + i, null));
				arr.add(base);
			}
			result.setValue(arr);
			ci.setResult(result);
		} else {
			ci = null;
		}
		return ci;
	}

	// 获取citycode
	public static String getCurrentCitys(int index) {
		String currentCitysCode = null;
		try {
			// Any exception, such as an index out of range, leaves the result null.
			currentCitysCode = cityCode.get(index);
		} catch (Exception e) {

		}
		return currentCitysCode;
	}

}
