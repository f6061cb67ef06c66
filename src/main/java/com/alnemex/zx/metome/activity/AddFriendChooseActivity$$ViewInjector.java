/*
 * Binds each widget field of the friend search screen to the view found under its resource id, and
 * clears those fields again. inject looks up sixteen ids through the ButterKnife finder, casts
 * each view to the field's declared type and stores it on the target. reset sets the same sixteen
 * fields back to null. inject needs the layout holding these ids in place first, and reset undoes
 * it when the views are released.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;

public class AddFriendChooseActivity$$ViewInjector {
  /**
   * source is the object the finder searches for the ids. Each lookup passes a text naming the
   * target field, which the finder uses in its error when an id is absent, so a missing view stops
   * injection at that field.
   */
  public static void inject(ButterKnife.Finder finder, final AddFriendChooseActivity target, Object source) {
    View view;
    
    view = finder.findRequiredView(source, R.id.add_friend_chose_titleBar, "field 'addFriendChoseTitleBar'");
    // The cast throws ClassCastException if the layout puts a different widget type under this id,
    // and the same holds for every cast below.
    target.addFriendChoseTitleBar = (TitleBarView) view;
    
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = (CircleImageView) view;
    
    view = finder.findRequiredView(source, R.id.tv_friend_name, "field 'tvFriendName'");
    target.tvFriendName = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.tv_friend_relation, "field 'tvFriendRelation'");
    target.tvFriendRelation = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_gender, "field 'userGender'");
    target.userGender = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_times, "field 'userTimes'");
    target.userTimes = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_constellation, "field 'userConstellation'");
    target.userConstellation = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_hobby, "field 'userHobby'");
    target.userHobby = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_living_place, "field 'userLivingPlace'");
    target.userLivingPlace = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.user_industry, "field 'userIndustry'");
    target.userIndustry = (TextView) view;
    
    // content is a ScrollView and noContent a LinearLayout, unlike the text views around them.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (ScrollView) view;
    
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.send_msg, "field 'sendMsg'");
    target.sendMsg = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
    target.addFriend = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = (LinearLayout) view;
    
  }

  /**
   * After this any code that still reads these fields sees null, so it must not run before inject
   * is called again.
   */
  public static void reset(AddFriendChooseActivity target) {
    target.addFriendChoseTitleBar = null;
    target.imgHead = null;
    target.tvFriendName = null;
    target.tvFriendRelation = null;
    target.textView = null;
    target.userGender = null;
    target.userTimes = null;
    target.userConstellation = null;
    target.userHobby = null;
    target.userLivingPlace = null;
    target.userIndustry = null;
    target.content = null;
    target.noContent = null;
    target.sendMsg = null;
    target.addFriend = null;
    target.bottomLayout = null;
  }
}
