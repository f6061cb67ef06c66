/*
 * Maps emoji names to drawable resource ids and turns chat text into Spanned HTML with inline
 * emoji images. Three parallel 99-slot tables share one index: resource ids, localized names and
 * Chinese names. Each slot holding the delete-button drawable has a blank name. Rendering escapes
 * the message line by line and joins the lines with <br>, then decodeEmoji swaps each bracketed
 * Chinese name for an img tag, then Html.fromHtml calls an image getter that looks the name up
 * again here, falls back to Baccarat, and sizes the drawable. The sized constructor also builds a
 * name list and a name-to-id map from the localized names.
 */
package com.mitalio.zhuoxinim.utilities.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.utilities.Baccarat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Emoji resource kit
 */
public class Emoji {
	/**
	 * Set only by the private constructor; instances made by the public constructors keep text
	 * null and resourceId 0.
	 */
	public String text;
	public int resourceId;

	/**
	 * Slot i here, in _texts and in _cnTexts describes one entry. The delete-button drawable
	 * follows each run of 20 moods (slots 20, 41, 62 and 83) and ends the table at slot 98, after
	 * a last run of 14.
	 */
	public final int[] _resourceId = new int[] { 
			R.raw.mood00, R.raw.mood01, R.raw.mood02, R.raw.mood03,	R.raw.mood04, R.raw.mood05, 
			R.raw.mood06, R.raw.mood07, R.raw.mood08, R.raw.mood09, R.raw.mood10, R.raw.mood11,
			R.raw.mood12, R.raw.mood13, R.raw.mood14, R.raw.mood15, R.raw.mood16, R.raw.mood17,
			R.raw.mood18, R.raw.mood19, R.drawable.emoji_delete_button, R.raw.mood20, R.raw.mood21, 
			R.raw.mood22, R.raw.mood23, R.raw.mood24, R.raw.mood25, R.raw.mood26, R.raw.mood27, 
			R.raw.mood28, R.raw.mood29, R.raw.mood30, R.raw.mood31, R.raw.mood32, R.raw.mood33, 
			R.raw.mood34, R.raw.mood35,	R.raw.mood36, R.raw.mood37, R.raw.mood38, R.raw.mood39, 
			R.drawable.emoji_delete_button,	R.raw.mood40, R.raw.mood41, R.raw.mood42, R.raw.mood43, R.raw.mood44, 
			R.raw.mood45, R.raw.mood46,	R.raw.mood47, R.raw.mood48, R.raw.mood49, 
			R.raw.mood50, R.raw.mood51, R.raw.mood52, R.raw.mood53,	R.raw.mood54, R.raw.mood55, 
			R.raw.mood56, R.raw.mood57, R.raw.mood58, R.raw.mood59, R.drawable.emoji_delete_button,
			R.raw.mood60, R.raw.mood61,	R.raw.mood62, R.raw.mood63, R.raw.mood64, R.raw.mood65, 
			R.raw.mood66, R.raw.mood67,	R.raw.mood68, R.raw.mood69, R.raw.mood70,
			R.raw.mood71, R.raw.mood72, R.raw.mood73, R.raw.mood74, R.raw.mood75, R.raw.mood76, 
			R.raw.mood77, R.raw.mood78, R.raw.mood79, R.drawable.emoji_delete_button, R.raw.mood80, 
			R.raw.mood81, R.raw.mood82,	R.raw.mood83, R.raw.mood84, R.raw.mood85, R.raw.mood86,
			R.raw.mood87, R.raw.mood88,	R.raw.mood89, R.raw.mood90, R.raw.mood91,
			R.raw.mood92, R.raw.mood93, R.drawable.emoji_delete_button };
	/**
	 * Static, so each Emoji(int) call overwrites the single value seen by every instance.
	 */
	public static int emoji_size = 20;
	/**
	 * Filled only by Emoji(int): keys are bracketed localized names, values the ids from
	 * getIdentifier, which are 0 when no raw resource has the computed name.
	 */
	public Map<String, Integer> mEmojisId = new HashMap<String, Integer>();
	/**
	 * Bracketed localized names in table order with blank slots skipped, so position k here
	 * corresponds to the raw resource numbered k, not to table slot k.
	 */
	public ArrayList<String> mEmojisName = new ArrayList<String>();
	/**
	 * Resolved from string resources when each instance is created. Every constructor runs this
	 * initializer, so the application context must already exist, and each new Emoji, including
	 * those returned by getEmoji and getEmojiByText, repeats all 94 lookups.
	 */
	private final String[] _texts = new String[] { 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_ho_ho), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_smirk),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_lol),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_love),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_confused),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_tearing), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_food_lover),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_crazy),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_hum),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_loverly),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_angry),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sweating),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_shy),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sleep),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_cash),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_snickering),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_cool),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_unlucky),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_surprised),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_shut_up),
			"", // 删除按钮
            ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_dispise),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_dig_nose),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_play_boy),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_clap),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sorrow),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_thinking),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sick),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_kissing), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_scold),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_very_happy),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_hush), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_disgusting),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_speechless),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_pitiful),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sleepy),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_yawn),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_disappoint),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_unfair), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sly), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_make_a_face), 
			"",	ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_nerdy), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_have_a_cold),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_doubt),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_byebye),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_agree),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_furous),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_e_t), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_magic_horse),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_awesome),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_dumb),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_acting_cute),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_panda),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_hare), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_embarrassed), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_handsome),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_powerful_of_diginifying),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_spectator),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_no), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_good),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_ha_ha), 
			"", // empty
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_come),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_ok),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_fist),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_thumbsdown),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_handshake),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_yeah), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_thumbsup),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_pinky),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_loving),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_like),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_brokenheart),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_cake),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_flower),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_cheers),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_coffee),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_gift), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_watermelon),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_popsicle), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_football), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_camera), 
			"", // empty
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_clock), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_music), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_microphone),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_automobile),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_fan),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_movie),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_airplane),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_mobile_phone),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_internship),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_the_sun), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_floating_clouds),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_rain), 
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_sand_storm),
			ZhuoXinImApplication.getAppContext().getResources().getString(R.string.emoji_the_moon),
			"" };
	
	/**
	 * Names matched by getEmojiByText and getResourceIdByText, and therefore the only names
	 * decodeEmoji turns into images; same slot layout as _resourceId, with "" at each
	 * delete-button slot.
	 */
	private final String[] _cnTexts = new String[] { 
			"呵呵", "嘻嘻", "大笑", "爱你", "晕", "泪", "馋嘴",
			"抓狂", "哼", "可爱", "怒", "汗", "害羞", "睡觉", "钱",
			"偷笑", "酷", "衰", "吃惊", "闭嘴", "", // 删除按钮
			"鄙视", "挖鼻屎", "花心", "鼓掌", "悲伤",	"思考", "生病", "亲亲", 
			"怒骂", "太开心", "嘘", "吐", "黑线",	"可怜", "困", "打哈欠", "失望", 
			"委屈", "阴险", "做鬼脸", "", "书呆子", "感冒", "疑问", "拜拜", "顶", "愤怒", 
			"奥特曼", "神马", "给力", "猪头", "萌",	"熊猫", "兔子", "囧", "帅", "威武", 
			"围观", "不要", "好", "哈哈", "",	"来", "没问题", "拳头", "弱", "握手",
			"耶", "赞", "最差", "爱心传递", "心",	"伤心", "蛋糕", "鲜花", "干杯",
			"咖啡", "礼物", "西瓜", "冰棍", "足球", "照相机", "",
			"钟", "音乐", "话筒", "汽车", "风扇", "电影", "飞机", "手机", "实习", "太阳", 
			"浮云", "下雨", "沙尘暴",	"月亮", "" };
	
	/**
	 * Numbers the non-blank entries of _texts from 0 upward and resolves each number to a raw
	 * resource named mood plus two digits, by name rather than from _resourceId. Example: slot 21
	 * is the first entry after the first delete slot, so index is 20 and the name is "mood20".
	 */
	public Emoji(int _size) {
		emoji_size= _size;
		int index = 0;
		for (int i = 0; i < _texts.length; i++) {
			// Blank entries are the delete-button slots; they get no name and do not advance
			// index.
			if (!TextUtils.isEmpty(_texts[i])) {
				String emoticonsName = "[" + _texts[i] + "]";
				String resource_name = "mood";
				// Pads to two digits: index 5 gives "mood05", index 42 gives "mood42". With 94
				// names the highest is 93, so three digits never occur.
				if (index >= 10) {
					resource_name = resource_name + index;
				} else {
					resource_name = resource_name + "0" + index;
				}

				// A missing resource yields 0, and that 0 is still stored in the map.
				int emoticonsId = ZhuoXinImApplication.getAppContext().getResources().getIdentifier(resource_name, "raw",ZhuoXinImApplication.getAppContext().getPackageName());
				// The list keeps every name in order, duplicates included; the map holds one id
				// per name, so a repeated localized string keeps only the last id put.
				mEmojisName.add(emoticonsName);
				mEmojisId.put(emoticonsName, emoticonsId);
				index++;
			}
		}
	}
	
	/**
	 * Builds a result object for the lookup methods; it still runs every field initializer.
	 */
	private Emoji(int resourceId, String text) {
		this.resourceId = resourceId;
		this.text = text;
	}

	/**
	 * Leaves emoji_size untouched and the name list and map empty; the lookup and rendering
	 * methods still work from the tables.
	 */
	public Emoji() {
	}

	/**
	 * Pairs a slot's resource with its localized name. index must be 0 to size() - 1, and a
	 * delete-button slot returns that drawable with an empty text.
	 */
	public Emoji getEmoji(int index) {
		return new Emoji(_resourceId[index], _texts[index]);
	}
	
	/**
	 * Exact, case-sensitive match against the unbracketed Chinese names, first hit winning; null
	 * matches nothing and returns null. An empty string matches slot 20 and returns the delete
	 * button, so decodeEmoji skips empty names before calling this.
	 */
	public Emoji getEmojiByText(String text) {
		int len = _cnTexts.length;
		for (int i = 0; i < len; i++) {
			if (_cnTexts[i].equals(text)) {
				return new Emoji(_resourceId[i], _cnTexts[i]);
			}
		}

		return null;
	}

	/**
	 * Same scan as getEmojiByText but returns only the id, with 0 meaning no match; "" likewise
	 * gives the delete-button id.
	 */
	public int getResourceIdByText(String text) {
		int len = _cnTexts.length;
		for (int i = 0; i < len; i++) {
			if (_cnTexts[i].equals(text)) {
				return _resourceId[i];
			}
		}

		return 0;
	}

	/**
	 * Counts all 99 slots, delete-button slots included.
	 */
	public int size() {
		return _resourceId.length;
	}

    /**
     * 解析表情文字
     */
    public Spanned getSpannedRate(String message, Context context, int rate) {
        String content = "";
        if (!TextUtils.isEmpty(message)) {
            // Newlines become <br> because Html.fromHtml folds raw line breaks into spaces. split
            // drops trailing empty strings, so trailing newlines are lost, and each line is
            // escaped, so any markup in it is shown as text.
            String[] str = message.split("\n");
            for (String string : str) {
                string = TextUtils.htmlEncode(string) + "<br>";
                content += string;
            }

            if (content.endsWith("<br>")) {
                content = content.substring(0, content.length() - "<br>".length());
            }
        }
        // Html.fromHtml asks ImageGetter for each img tag decodeEmoji produced; an empty or null
        // message leaves content empty and yields an empty result.
        return Html.fromHtml(decodeEmoji(content), new ImageGetter(context, rate), null);
    }

    /**
	 * 解析表情文字
	 */
	public Spanned getSpanned(String message, Context context, int sideLength) {
		String content = "";
		if (!TextUtils.isEmpty(message)) {
			// Same escaping and joining as getSpannedRate; only the image getter differs.
			String[] str = message.split("\n");
			for (String string : str) {
				string = TextUtils.htmlEncode(string) + "<br>";
				content += string;
			}

			// Each line received one trailing <br>, so removing the last leaves breaks only
			// between lines. A message made only of newlines splits into no lines and content
			// stays empty.
			if (content.endsWith("<br>")) {
				content = content.substring(0, content.length() - "<br>".length());
			}
		}
		// Every image is forced to sideLength by sideLength pixels, whatever its own size.
		return Html.fromHtml(decodeEmoji(content), new ImageGetterWithSideLength(context, sideLength), null);
	}
	
	/**
	 * Single pass with two buffers: newMessage is the output, emojiStringBuiler the text held
	 * since the last open '['. Example: "a[呵呵]b" becomes "a<img src=\"呵呵\">b", while "[xyz]" comes
	 * back unchanged because xyz is not a known name.
	 */
	public String decodeEmoji(String message) {
		StringBuilder emojiStringBuiler = new StringBuilder();
		StringBuilder newMessage = new StringBuilder();
		boolean hasEmojiStart = false;
		for (char c : message.toCharArray()) {
			// A new '[' abandons any open candidate: its held text is written out as plain text
			// and this bracket opens a new one, so "[[呵呵]" yields "[" followed by the image.
			if (c == '[') {
				hasEmojiStart = true;
				newMessage.append(emojiStringBuiler);
				newMessage.append(c);
				emojiStringBuiler = new StringBuilder();
			} else if (hasEmojiStart && c != ']') {
				emojiStringBuiler.append(c);
			} else if (c == ']' && hasEmojiStart) {
				String emojiString = emojiStringBuiler.toString();
				Emoji emoji = null;
				// Empty brackets skip the lookup and are written back as "[]".
				if (!TextUtils.isEmpty(emojiString))
					emoji = getEmojiByText(emojiString);

				if (emoji != null) {
					String img = "<img src=\"" + emojiStringBuiler.toString() + "\">";
					// Removes the '[' written when the candidate opened; it is still the last
					// character because nothing has been appended since.
					newMessage.deleteCharAt(newMessage.length() - 1);
					newMessage.append(img);
				} else {
					// Unknown name: the held text and the closing bracket follow the '[' already
					// written, restoring the input.
					newMessage.append(emojiString + "]");
				}
				hasEmojiStart = false;
				emojiStringBuiler = new StringBuilder();
			} else {
				// Plain characters and any ']' with no open bracket are copied as they are.
				newMessage.append(c);
			}
		}
		// An unclosed candidate at the end is written out as text after its '['.
		if (hasEmojiStart) {
			newMessage.append(emojiStringBuiler);
		}
		return newMessage.toString();
	}
	
	/**
	 * Same pipeline as getSpannedRate with rate 3, but only the text is returned and the spans are
	 * dropped, so each image becomes an object replacement character in the string.
	 */
	public String getEmoji(String message, Context context) {
		String content = "";
		if (!TextUtils.isEmpty(message)) {
			String[] str = message.split("\n");
			for (String string : str) {
				string = TextUtils.htmlEncode(string) + "<br>";
				content += string;
			}

			if (content.endsWith("<br>")) {
				content = content.substring(0, content.length() - "<br>".length());
			}
		}
		return Html.fromHtml(decodeEmoji(content), new ImageGetter(context, 3), null).toString();
	}
	
	/**
	 * Sizes each image to its intrinsic size divided by _rate.
	 */
	private class ImageGetter implements Html.ImageGetter {
		private Context _context;
		private int _rate;

		public ImageGetter(Context context, int rate) {
			_context = context;
			_rate = rate;
		}

		@Override
		public Drawable getDrawable(String source) {
			int id = 0;
			// Looks the source up in the emoji table first, then in Baccarat. When neither knows
			// the source, id stays 0 and no drawable is returned.
			if (getEmojiByText(source) != null) {
				// getEmojiByText runs a second time here, building another Emoji for the same
				// name.
				id = getEmojiByText(source).resourceId;
			} else if (Baccarat.getBaccaratByText(source) != null) {
				id = Baccarat.getBaccaratByText(source).resourceId;
			}
			if (id == 0) {
				return null;
			}
			Drawable d = _context.getResources().getDrawable(id);
			// Integer division: a 60 by 45 drawable at rate 3 gets 20 by 15 bounds; a rate of 0
			// makes this throw ArithmeticException.
			d.setBounds(0, 0, d.getIntrinsicWidth() / _rate, d.getIntrinsicHeight() / _rate);
			return d;
		}
	}

	/**
	 * Same lookup as ImageGetter, but bounds are always a _sideLength square, so non-square
	 * drawables are stretched.
	 */
	private class ImageGetterWithSideLength implements Html.ImageGetter {
		private Context _context;
		private int _sideLength;

		public ImageGetterWithSideLength(Context context, int sideLength) {
			_context = context;
			_sideLength = sideLength;
		}

		@Override
		public Drawable getDrawable(String source) {
			// Emoji table first, then Baccarat; an id of 0 means neither matched and null is
			// returned.
			int id = 0;
			if (getEmojiByText(source) != null) {
				id = getEmojiByText(source).resourceId;
			} else if (Baccarat.getBaccaratByText(source) != null) {
				id = Baccarat.getBaccaratByText(source).resourceId;
			}
			if (id == 0) {
				return null;
			}
			Drawable d = _context.getResources().getDrawable(id);
			d.setBounds(0, 0, _sideLength, _sideLength);
			return d;
		}
	}
	
	/**
	 * 英文表情名到中文表情名的映射
	 */
	public HashMap<String, String> getEnMap() {
		// Built anew on each call, so callers may change it freely; keys are bracketed English
		// labels, values bracketed Chinese names, and the delete-button slots have no entry.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("[Hoho]", "[呵呵]");
		map.put("[Smirk]", "[嘻嘻]");
		map.put("[Lol]", "[大笑]");
		map.put("[Love]", "[爱你]");
		map.put("[Confused]", "[晕]");
		map.put("[Tearing]", "[泪]");
		map.put("[Food lover]", "[馋嘴]");
		map.put("[Crazy]", "[抓狂]");
		map.put("[Hum]", "[哼]");
		map.put("[Loverly]", "[可爱]");
		map.put("[Angry]", "[怒]");
		map.put("[Sweating]", "[汗]");
		map.put("[Shy]", "[害羞]");
		map.put("[Sleep]", "[睡觉]");
		map.put("[Cash]", "[钱]");
		map.put("[Snickering]", "[偷笑]");
		map.put("[Cool]", "[酷]");
		map.put("[Unlucky]", "[衰]");
		map.put("[Surprised]", "[吃惊]");
		map.put("[Shut up]", "[闭嘴]");
		map.put("[Dispise]", "[鄙视]");
		map.put("[Dig nose]", "[挖鼻屎]");
		map.put("[Play boy]", "[花心]");
		map.put("[Clap]", "[鼓掌]");
		map.put("[Sorrow]", "[悲伤]");
		map.put("[Thinking]", "[思考]");
		map.put("[Sick]", "[生病]");
		map.put("[Kissing]", "[亲亲]");
		map.put("[Scold]", "[怒骂]");
		map.put("[Very happy]", "[太开心]");
		map.put("[Hush]", "[嘘]");
		map.put("[Disgusting]", "[吐]");
		map.put("[Speechless]", "[黑线]");
		map.put("[Pitiful]", "[可\ufffd?]");
		map.put("[Sleepy]", "[困]");
		map.put("[Yawn]", "[打哈欠]");
		map.put("[Disappoint]", "[失望]");
		map.put("[Unfair]", "[委屈]");
		map.put("[Sly]", "[阴险]");
		map.put("[Make a face]", "[做鬼脸]");
		
		map.put("[Nerdy]", "[书呆子]");
		map.put("[Have a cold]", "[感冒]");
		map.put("[Doubt]", "[疑问]");
		map.put("[Byebye]", "[拜拜]");
		map.put("[Agree]", "[顶]");
		map.put("[Furous]", "[愤\ufffd?]");
		map.put("[E.T.]", "[奥特曼]");
		map.put("[Magic horse]", "[神马]");
		map.put("[Awesome]", "[给力]");
		map.put("[Dumb]", "[猪头]");
		map.put("[Acting cute]", "[萌]");
		map.put("[Panda]", "[熊猫]");
		map.put("[Hare]", "[兔子]");
		map.put("[Embarrassed]", "[囧]");
		map.put("[Handsome]", "[帅]");
		map.put("[Powerful of diginifying]", "[威武]");
		map.put("[Spectator]", "[围观]");
		map.put("[No]", "[不要]");
		map.put("[Good]", "[好]");
		map.put("[Ha-ha]", "[哈哈]");
		map.put("[Come]", "[来]");
		map.put("[Ok]", "[没问题]");
		map.put("[Fist]", "[拳头]");
		map.put("[Thumbsdown]", "[弱]");
		map.put("[Handshake]", "[握手]");
		map.put("[Yeah]", "[耶]");
		map.put("[Thumbsup]", "[赞]");
		map.put("[Pinky]", "[最差]");
		map.put("[Loving]", "[爱心传递]");
		map.put("[Like]", "[心]");
		map.put("[Brokenheart]", "[伤心]");
		map.put("[Cake]", "[蛋糕]");
		map.put("[Flower]", "[鲜花]");
		map.put("[Cheers]", "[干杯]");
		map.put("[Coffee]", "[咖啡]");
		map.put("[Gift]", "[礼物]");
		map.put("[Watermelon]", "[西瓜]");
		map.put("[Popsicle]", "[冰棍]");
		map.put("[Football]", "[足球]");
		map.put("[Camera]", "[照相机]");
		
		map.put("[Clock]", "[钟]");
		map.put("[Music]", "[音乐]");
		map.put("[Microphone]", "[话筒]");
		map.put("[Automobile]", "[汽车]");
		map.put("[Fan]", "[风扇]");
		map.put("[Movie]", "[电影]");
		map.put("[Airplane]", "[飞机]");
		map.put("[Mobile phone]", "[手机]");
		map.put("[Internship]", "[实习]");
		map.put("[The sun]", "[太阳]");
		
		map.put("[Floating clouds]", "[浮云]");
		map.put("[Rain]", "[下雨]");
		map.put("[Sand storm]", "[沙尘暴]");
		map.put("[The moon]", "[月亮]");
		
		// A HashMap keeps no insertion order, so iterating the result does not follow table order.
		return map;
	}
	
}
