/*
 * Turns bracketed emoji names in text into inline images. The constructor fills the shared name
 * list and name-to-id map from the Chinese and English string arrays. replace() then matches those
 * names with one cached regex, loads and scales bitmaps through a shared cache, and sets image
 * spans over each match. The static text arrays are read from the application instance when the
 * class loads, so that instance must exist first.
 */
package com.alnemex.zx.metome.bean.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseArray;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.PixelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji表情的类
 *
 */
public class Emoji {
	/**
	 * A delete-button drawable follows every twenty mood images and also ends the table, giving 99
	 * slots, so a table index and a mood number only agree below 20.
	 */
	public static final int[] RES_IDS = new int[] { R.raw.mood00,
			R.raw.mood01, R.raw.mood02, R.raw.mood03, R.raw.mood04,
			R.raw.mood05, R.raw.mood06, R.raw.mood07, R.raw.mood08, R.raw.mood09,
			R.raw.mood10, R.raw.mood11, R.raw.mood12, R.raw.mood13, R.raw.mood14,
			R.raw.mood15, R.raw.mood16, R.raw.mood17, R.raw.mood18, R.raw.mood19,
			R.drawable.emoji_delete_button,
			R.raw.mood20, R.raw.mood21, R.raw.mood22, R.raw.mood23, R.raw.mood24,
			R.raw.mood25, R.raw.mood26, R.raw.mood27, R.raw.mood28, R.raw.mood29,
			R.raw.mood30, R.raw.mood31, R.raw.mood32, R.raw.mood33, R.raw.mood34,
			R.raw.mood35, R.raw.mood36, R.raw.mood37, R.raw.mood38, R.raw.mood39,
			R.drawable.emoji_delete_button,
			R.raw.mood40, R.raw.mood41, R.raw.mood42, R.raw.mood43, R.raw.mood44,
			R.raw.mood45, R.raw.mood46, R.raw.mood47, R.raw.mood48, R.raw.mood49,
			R.raw.mood50, R.raw.mood51, R.raw.mood52, R.raw.mood53, R.raw.mood54,
			R.raw.mood55, R.raw.mood56, R.raw.mood57, R.raw.mood58, R.raw.mood59,
			R.drawable.emoji_delete_button,
			R.raw.mood60, R.raw.mood61, R.raw.mood62, R.raw.mood63, R.raw.mood64,
			R.raw.mood65, R.raw.mood66, R.raw.mood67, R.raw.mood68, R.raw.mood69,
			R.raw.mood70, R.raw.mood71, R.raw.mood72, R.raw.mood73, R.raw.mood74,
			R.raw.mood75, R.raw.mood76, R.raw.mood77, R.raw.mood78, R.raw.mood79,
			R.drawable.emoji_delete_button,
			R.raw.mood80, R.raw.mood81, R.raw.mood82, R.raw.mood83, R.raw.mood84,
			R.raw.mood85, R.raw.mood86, R.raw.mood87, R.raw.mood88, R.raw.mood89,
			R.raw.mood90, R.raw.mood91, R.raw.mood92, R.raw.mood93, R.drawable.emoji_delete_button

	};

	private static final String[] sCnText = MyApplication.getInstance()
			.getResources().getStringArray(R.array.emoji_cn);
	private static final String[] sEnText = MyApplication.getInstance()
			.getResources().getStringArray(R.array.emoji_en);
	private static final String[] sText = MyApplication.getInstance()
			.getResources().getStringArray(R.array.emoji);
	/**
	 * Keyed by resource id; entries are the already scaled bitmaps and are never removed.
	 */
	public static SparseArray<Bitmap> sBitmapBuffer = new SparseArray<Bitmap>();
	public static int emoji_size = 24;//单位是dp

	//存储名字和ID的
	public static Map<String, Integer> sEmojisId = new HashMap<String, Integer>();
	//存储名字的
	public static ArrayList<String> sEmojisName = new ArrayList<String>();

	//更新这个里面的值可以更换表情
	public Emoji() {
		// n counts only non-empty names, so an empty entry does not use up a mood number; the
		// Chinese and English lists each restart at mood00.
		int n = 0;
		for (String name : sCnText) {
			if (!TextUtils.isEmpty(name)) setupKeywords(name, n ++);
		}

		n = 0;
		for (String name : sEnText) {
			if (!TextUtils.isEmpty(name)) setupKeywords(name, n ++);
		}
	}

	public static final Bitmap getEmojiBitmap(Context context, int resId) {
		// A cache hit skips decoding; a miss decodes, scales and stores the result.
		Bitmap bitmap = sBitmapBuffer.get(resId, null);
		if (bitmap == null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				if (bitmap != null) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int emoji_size_px = PixelUtil.dp2px(emoji_size);
					// Width and height are scaled on their own to the same pixel size, so a
					// non-square source is stretched into a square.
					float scaleWidth = (float) emoji_size_px / width;  
					float scaleHeight = (float) emoji_size_px / height;  
					Matrix matrix = new Matrix();  
					matrix.postScale(scaleWidth, scaleHeight);   
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
					sBitmapBuffer.put(resId, bitmap);
				}
			} catch (OutOfMemoryError e) {
				// The error is only printed; nothing is cached, so a later call tries again.
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static Pattern sEmojiReplacePatten = null;

	/**
	 * Built once on first use from whatever sEmojisName holds then; names added later are not
	 * matched. For "[smile]" and "[cry]" the string becomes "(\Q[smile]\E|\Q[cry]\E)". With no
	 * names it becomes ")", which fails to compile.
	 */
	private static Pattern getPattern() {
		if (sEmojiReplacePatten == null) {
			StringBuilder patternString = new StringBuilder(
					sEmojisName.size() * 3);

			patternString.append('(');
			for (int i = 0; i < sEmojisName.size(); i++) {
				String s = sEmojisName.get(i);
				patternString.append(Pattern.quote(s));
				patternString.append('|');
			}
			// Swaps the trailing '|' for the closing parenthesis.
			patternString.replace(patternString.length() - 1,
					patternString.length(), ")");

			// Names are stored in lower case, so the case-insensitive match still finds mixed-case
			// input.
			sEmojiReplacePatten = Pattern.compile(patternString.toString(),
					Pattern.CASE_INSENSITIVE);
		}
		return sEmojiReplacePatten;
	}

	public static final Baccarat getBaccarat(int idx) {
		return new Baccarat(RES_IDS[idx], sText[idx]);
	}

	public static final int size() {
		return RES_IDS.length;
	}

	private void setupKeywords(String text, int i) {
		String emoticonsName = text;
		// "Smile" becomes "[smile]". A repeated name adds a second list entry, and its map entry
		// is overwritten by the later id.
		emoticonsName = "[" + emoticonsName + "]";
		emoticonsName = emoticonsName.toLowerCase();
		// getIdentifier returns 0 when no raw resource of that name exists.
		int emoticonsId = MyApplication.getInstance().getResources()
				.getIdentifier(getResourceName(i),
						"raw", MyApplication.getInstance().getPackageName());

		sEmojisName.add(emoticonsName);
		sEmojisId.put(emoticonsName, emoticonsId);

	}

	private String getResourceName(int i) {
		String resource_name = "mood";
		// Pads to two digits: 5 gives "mood05", 12 gives "mood12".
		if(i>=10) {
			resource_name=resource_name+i;
		}else{
			resource_name=resource_name+"0"+i;
		}
		return resource_name;
	}

	/**
	 * 根据文字获取对应的表情
	 */
	public Baccarat getEmojiByText(String text) {
		// Compares the bare text without brackets, case-sensitively, and tries Chinese names
		// before English ones. The match index is used directly as an index into RES_IDS.
		int len = sCnText.length;
		for (int i = 0; i < len; i++) {
			if (sCnText[i].equals(text)) {
				return new Baccarat(RES_IDS[i], sCnText[i]);
			}
		}
		len = sEnText.length;
		for (int i = 0; i < len; i++) {
			if (sEnText[i].equals(text)) {
				return new Baccarat(RES_IDS[i], sEnText[i]);
			}
		}
		return null;
	}

	/**
	 * 根据文字获取对应的资源ID
	 */
	public int getResourceIdByText(String text) {
		int len = sCnText.length;
		for (int i = 0; i < len; i++) {
			if (sCnText[i].equals(text)) {
				return RES_IDS[i];
			}
		}
		len = sEnText.length;
		for (int i = 0; i < len; i++) {
			if (sEnText[i].equals(text)) {
				return RES_IDS[i];
			}
		}
		// Zero means no match.
		return 0;
	}

	/**
	 * 将给定的CharSequence中的表情文本进行表情替换
	 */
	public CharSequence replace(Context context, CharSequence text, float measuredTextHeight) {
		CharSequence newCharSequence;
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			newCharSequence = builder;
			Pattern patten = Emoji.getPattern();
			Matcher matcher = patten.matcher(text);
			// At each position the regex takes the first listed name that matches there, not the
			// longest one.
			while (matcher.find()) {
				String key = matcher.group(0).toLowerCase();
				if (sEmojisId.containsKey(key)) {
					int emoji = sEmojisId.get(key);
					Bitmap bitmap = Emoji.getEmojiBitmap(context, emoji);
					// The span size is capped at the measured text height, so an image never draws
					// taller than the line.
					if (bitmap != null)
						builder.setSpan(new EmojiImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM,
												Math.min(bitmap.getWidth(), measuredTextHeight)),
									matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as the empty-name pattern, returns the input text unchanged.
			newCharSequence = text;
		}
		return newCharSequence;
	}
}
