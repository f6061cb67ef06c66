/*
 * Holds a mood-word result: a code string and a list of Value entries. Each entry carries one int
 * positivity and seven string fields about the word's mood and psy values. Nothing here parses or
 * computes; callers fill and read the tree through setters and getters.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, along with its nested Result and Value classes.
 */
public class MoodWord implements Serializable {

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result implements Serializable {
		private String code;
		/**
		 * Declared as ArrayList rather than List, so setValue accepts only an ArrayList. ArrayList
		 * is serializable, which keeps the whole MoodWord serializable when its elements are Value
		 * objects.
		 */
		private ArrayList<Value> value;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public ArrayList<Value> getValue() {
			return value;
		}

		public void setValue(ArrayList<Value> value) {
			this.value = value;
		}

		public static class Value implements Serializable {

			/**
			 * An int, so it reads 0 when never set; unlike the string fields it has no explicit
			 * default.
			 */
			private int mood_positivity;

			/**
			 * The string fields start as empty strings, so a freshly built Value returns "" rather
			 * than null. A setter can still store null, after which the matching getter returns
			 * null.
			 */
			private String mood_level = "";
			private String mood_meaningpos = "";
			private String mood_meaning = "";
			private String word_mood_name = "";
			private String psy_word = "";
			private String mood_value = "";
			private String psy_value = "";

			public String getMood_level() {
				return mood_level;
			}

			public void setMood_level(String mood_level) {
				this.mood_level = mood_level;
			}

			public String getMood_meaningpos() {
				return mood_meaningpos;
			}

			public void setMood_meaningpos(String mood_meaningpos) {
				this.mood_meaningpos = mood_meaningpos;
			}

			public String getMood_meaning() {
				return mood_meaning;
			}

			public void setMood_meaning(String mood_meaning) {
				this.mood_meaning = mood_meaning;
			}

			public String getWord_mood_name() {
				return word_mood_name;
			}

			public void setWord_mood_name(String word_mood_name) {
				this.word_mood_name = word_mood_name;
			}

			public String getPsy_word() {
				return psy_word;
			}

			public void setPsy_word(String psy_word) {
				this.psy_word = psy_word;
			}

			public String getMood_value() {
				return mood_value;
			}

			public void setMood_value(String mood_value) {
				this.mood_value = mood_value;
			}

			public String getPsy_value() {
				return psy_value;
			}

			public void setPsy_value(String psy_value) {
				this.psy_value = psy_value;
			}

			public int getMood_positivity() {
				return mood_positivity;
			}

			public void setMood_positivity(int mood_positivity) {
				this.mood_positivity = mood_positivity;
			}
		}
	}

}
