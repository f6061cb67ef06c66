/*
 * Scores each friend from two parts and then sorts the list in place using ValueEntity's own
 * ordering. The first part is the first key found in order: the combined "status_mood" pair, the
 * status, the mood, then "null", worth 2000, 1700, 1200 or 700; "null" is always present, so the
 * minimum is 700. The second part adds 1600 for friendtype 5, 2000 for 10, and 200 otherwise. For
 * example, a matching status with a different mood and type 5 scores 3300.
 */
package com.alnemex.zx.metome.utils;

import com.alnemex.zx.metome.bean.MainFriend.ResultEntity.ValueEntity;
import com.alnemex.zx.metome.bean.MainFriend.ResultEntity.ValueEntity.FriendObjEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SortUtil {
	private static final String TAG = SortUtil.class.getName();
	public static void friendArrSort(List<ValueEntity> list,String lastStatus,String lastMoodlevel) {
		int score;
		String statusall = lastStatus + "_" + lastMoodlevel;
		HashMap<String , Integer> mapscore = new HashMap<>();
		mapscore.put(statusall, 2000);
		mapscore.put(lastStatus,1700);
		mapscore.put(lastMoodlevel,1200);
		mapscore.put("null",700);
		mapscore.put("intimate", 2000);
		mapscore.put("friend", 1600);
		mapscore.put("stranger", 200);
		for(ValueEntity vf : list) {
			score = 0; 
			FriendObjEntity fe = vf.getFriendObj();
			if(fe != null) {
				String status = fe.getFriend_laststatus();
				String moodlvl = fe.getFriend_lastmoodlevel();
				String mixstatus = status + "_" + moodlvl;
				String[] matchstatus = {mixstatus,status,moodlvl,"null"};
				for(int i = 0 ; i < matchstatus.length ; i++) {
					if(mapscore.containsKey(matchstatus[i])) {
						score += mapscore.get(matchstatus[i]);
						break;
					}
				}
				String s = "" + fe.getFrelation_UserId();
				// Comparing an Integer with == unboxes it, so a null friendtype throws
				// NullPointerException.
				Integer intimatelvl = vf.getFriendtype();
				String relation;
				if(intimatelvl == 5) {
					relation = "friend";				
				}
				else if(intimatelvl == 10) {
					relation = "intimate";
				}
				else {
					relation = "stranger";
				}
				if(mapscore.containsKey(relation)) {
					score += mapscore.get(relation);
				}
				// Entries without a friend object are skipped here and keep whatever mainscore
				// they already had.
				vf.setMainscore(score);
			}
			
		}
		Collections.sort(list);
	}
	
	
}
