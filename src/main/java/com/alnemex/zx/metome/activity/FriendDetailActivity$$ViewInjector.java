/*
 * Fills and clears three TextView fields of FriendDetailActivity. inject looks up each view by id
 * through the ButterKnife finder and casts it to TextView. reset sets the same three fields back
 * to null.
 */
package com.alnemex.zx.metome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnemex.zx.metome.R;

public class FriendDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FriendDetailActivity target, Object source) {
        View view;
        // The quoted field name is the description findRequiredView uses in its error if the id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.user_relation, "field 'userRelation'");
        target.userRelation = (TextView) view;
        view = finder.findRequiredView(source, R.id.send_msg, "field 'sendMsg'");
        target.sendMsg = (TextView) view;
        view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
        target.addFriend = (TextView) view;
    }

    public static void reset(FriendDetailActivity target) {
        target.userRelation = null;
        target.sendMsg = null;
        target.addFriend = null;
    }
}
