/*
 * Walks one chat group through the app from Amy's side. She makes it from two friends, renames it,
 * adds a third, leaves it, and joins it again by searching its number. Each step waits on a toast
 * or on visible texts, then checks the Store under its lock through groupOf. choose and done
 * confirm screens through the title bar's right view, as the contacts' add menu is opened.
 */
package com.alnemex.zx.metome.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ChooseFriendToGroupActivity;
import com.alnemex.zx.metome.activity.NewGroupActivity;
import com.alnemex.zx.metome.activity.im.AddGroupActivity;
import com.alnemex.zx.metome.activity.im.AddGroupChooseActivity;
import com.alnemex.zx.metome.activity.im.GroupInfoActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.view.TitleBarView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ArrayList;

import standin.server.Social;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat groups: createChatGroup, getChatGroupInfoTotal, modifyChatGroup, addChatGroupMembers, quitChatGroup, addGroup. */
@RunWith(AppTestRunner.class)
public class GroupsTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();

    /**
     * Creates a user who is already Amy's friend, with the given nickname, and returns only the
     * new uid.
     */
    private long friend(long amy, String nickName) {
        return new SocialSteps.Friend(amy, nickName).uid;
    }

    /**
     * Returns the first group in the Store whose members include uid, or null if none does. When
     * several groups match, the iteration order of groups.values() decides which one is returned.
     * The search runs under the Store's lock.
     */
    private Social.Group groupOf(long uid) {
        synchronized (st) {
            for (Social.Group g : st.social.groups.values()) if (g.members.contains(uid)) return g;
        }
        return null;
    }

    /**
     * Confirms a screen by clicking the parent of the title bar's right text view.
     */
    private static void done(TitleBarView titleBar) {
        ((View) titleBar.getRightTextView().getParent()).performClick();
    }

    /**
     * Waits until every name is listed, taps each name's row in the order given, then confirms
     * through the title bar.
     */
    private void choose(ChooseFriendToGroupActivity chooser, String... names) {
        SuperRecyclerView list = (SuperRecyclerView) chooser.findViewById(R.id.recycler_view);
        // Waiting for all names first means no row is tapped before the list has loaded; if any
        // name never appears, the test fails after 5000 ms.
        assertTrue(app.until(() -> AppDriver.visibleTexts(list).containsAll(Arrays.asList(names)), 5000));
        for (String name : names) SocialSteps.tapRow(app, list.getRecyclerView(), name, 0);
        done((TitleBarView) chooser.findViewById(R.id.title_bar));
    }

    @Test
    public void makesAGroupOfTwoFriendsRenamesItAddsAMemberLeavesItAndJoinsItAgainByItsNumber() {
        long amy = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "阿美");
        // Three friends: bob and cat go into the new group, and dan is added later from the
        // group's page.
        long bob = friend(amy, "博文"), cat = friend(amy, "小猫"), dan = friend(amy, "大牛");

        IMActivity contacts = SocialSteps.open(app, IMActivity.class);
        app.step();
        ((View) ((TitleBarView) contacts.findViewById(R.id.title_bar)).getRightTextView().getParent()).performClick();
        // menu1 of the contacts' add menu opens the friend chooser for a new group.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu1).performClick();
        choose(app.await(ChooseFriendToGroupActivity.class, 5000), "博文", "小猫");
        NewGroupActivity newGroup = app.await(NewGroupActivity.class, 5000);
        ((EditText) newGroup.findViewById(R.id.group_name)).setText("周六爬山");
        // On this screen the create button has the id quitBtn. The group is looked up in the Store
        // only after the success toast.
        newGroup.findViewById(R.id.quitBtn).performClick();
        assertTrue(app.until(() -> "创建群组成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // groupOf(amy) finds the new group because Amy, as its creator, is a member.
        Social.Group group = groupOf(amy);
        synchronized (st) {
            // The expected order [amy, bob, cat] puts the creator before the chosen friends, in
            // the order they were tapped.
            assertEquals(Arrays.asList(amy, bob, cat), new ArrayList<>(group.members));
        }

        // the group's page, as the group chat's title button opens it
        GroupInfoActivity info = (GroupInfoActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
                .putExtra("groupid", "" + group.id));
        // The page must show the name, the group's id as its number, and both chosen members.
        assertTrue(app.until(() -> AppDriver.visibleTexts(info).containsAll(Arrays.asList("周六爬山", "" + group.id, "博文", "小猫")), 5000));
        info.findViewById(R.id.group_name_section).performClick();
        // Tapping the name section opens an AlertDialog with an et_prompt field. Clicking its
        // tv_cancel view applies the new name, as the wait for 周日爬山 shows.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.et_prompt)).setText("周日爬山");
        ((TextView) prompt.findViewById(R.id.tv_cancel)).performClick();
        assertTrue(app.until(() -> AppDriver.visibleTexts(info).contains("周日爬山"), 5000));

        GridView members = (GridView) info.findViewById(R.id.user_grid);
        // The last cell of the member grid opens the chooser for more members.
        members.getChildAt(members.getChildCount() - 1).performClick();
        choose(app.await(ChooseFriendToGroupActivity.class, 5000), "大牛");
        assertTrue(app.until(() -> AppDriver.visibleTexts(info).contains("大牛"), 5000));

        info.findViewById(R.id.quitBtn).performClick();
        // Leaving must both show the toast and finish the info page.
        assertTrue(app.until(() -> "退群成功".equals(ShadowToast.getTextOfLatestToast()) && info.isFinishing(), 5000));
        synchronized (st) {
            assertEquals("周日爬山", group.name);
            // After Amy leaves, the members are [bob, cat, dan] in that order. Bob, first of those
            // who remain, is the owner.
            assertEquals(Arrays.asList(bob, cat, dan), new ArrayList<>(group.members));
            assertEquals(bob, group.owner);
        }

        ((View) ((TitleBarView) contacts.findViewById(R.id.title_bar)).getRightTextView().getParent()).performClick();
        // menu3 of the same add menu opens the group search, where the group's id is typed as its
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu3).performClick();
        AddGroupActivity search = app.await(AddGroupActivity.class, 5000);
        ((EditText) search.findViewById(R.id.et_groupKey)).setText("" + group.id);
        search.findViewById(R.id.btn_searchGroup).performClick();
        AddGroupChooseActivity join = app.await(AddGroupChooseActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(join).contains("周日爬山"));
        join.findViewById(R.id.btn_confirmAdd).performClick();
        assertTrue(app.until(() -> "加入成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        synchronized (st) {
            // Only Amy's membership is checked after rejoining, not her position in the list.
            assertTrue(group.members.contains(amy));
        }

        // the contacts opened again list the group among hers, also with a temporary chat room saved without its member count
        MyApplication.getInstance().setTempGroups(JSON.parseArray(
                "[{\"chatgroup\":{\"cg_Id\":\"9\",\"cg_Name\":\"临时聊天室\",\"cg_InputerId\":\"1\",\"cg_TempGroup\":\"1\"}}]",
                TempGroupInfo.class));
        IMActivity again = SocialSteps.open(app, IMActivity.class);
        app.step();
        // groupBtn switches the contacts to the group list. The temp room set above must not keep
        // 周日爬山 from appearing there.
        again.findViewById(R.id.groupBtn).performClick();
        assertTrue(app.until(() -> AppDriver.visibleTexts(again.findViewById(R.id.group_list)).contains("周日爬山"), 5000));
    }
}
