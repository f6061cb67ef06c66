/*
 * Opens posts through the home screen's cards and checks the details screen: its like, follow and
 * two share paths, comments and their paging, and the H5 pages of editors' articles and
 * activities. Posts and comments are seeded through FeedData. Each step then taps a view and polls
 * either the server or the screen until the expected change arrives. openNewest and send are the
 * shared paths, and both end by letting the app run for a fixed second. Share results are read
 * from WXAPIFactory.sentRequests() and Tencent.sharedBundles(), counted before and after each tap.
 */
package com.alnemex.zx.metome.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ActivitiesListActivity;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.activity.CommentListActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.ugc.UgcDetailsActivity;
import com.alnemex.zx.metome.fragment.CommentsFragment;
import com.alnemex.zx.metome.fragment.HomeFragment;
import com.alnemex.zx.metome.fragment.HomePageActivityFragment;
import com.alnemex.zx.metome.fragment.HomePageCrawlerFragment;
import com.alnemex.zx.metome.fragment.HomePageHotFragment;
import com.alnemex.zx.metome.fragment.HomePageLatestFragment;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static com.alnemex.zx.metome.feed.FeedData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post opened from a home card, liked, its author followed, shared, and commented on. */
@RunWith(AppTestRunner.class)
public class PostTest {

    /**
     * Driver for this test instance, shared by the helpers below.
     */
    private final AppDriver app = new AppDriver();

    /** Logs the reader in, opens the newest feed and taps the card of the newest post. */
    private UgcDetailsActivity openNewest(User reader) {
        MainActivity main = openHome(app, reader, null);
        // Card 0 of the latest tab is the newest post, so callers publish their post just before
        // opening it.
        row(app, feed(app, main, "最新", HomePageLatestFragment.class), 0).performClick();
        UgcDetailsActivity details = app.await(UgcDetailsActivity.class, 5000);
        assertNotNull(details);
        // The condition never holds, so this lets the app run for the full second while the
        // details load.
        app.until(() -> false, 1000);
        return details;
    }

    /**
     * Types text into the input box and steps once so the screen reacts to the new text. It then
     * taps send and waits a second for the request.
     */
    private void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.input_box)).setText(text);
        app.step();
        screen.findViewById(R.id.send).performClick();
        app.until(() -> false, 1000);
    }

    /**
     * Looks the view up in the content of the last popup window the app showed, which holds the
     * share choices.
     */
    private View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void aPostOpensWithItsDetailsAndIsLikedFollowedAndShared() {
        // The nanoTime suffix keeps the content unique, so the text check can only match this
        // post.
        String content = "一起去看海吧 " + System.nanoTime();
        User author = newUser("海边作者"), reader = newUser("路过的人");
        long id = publish(author, "开心", content);
        // One comment, so the details show it along with the total 共1条评论.
        comment(author, id, "欢迎留言");
        UgcDetailsActivity details = openNewest(reader);

        List<String> shown = AppDriver.visibleTexts(details);
        // The visible texts are the failure message, so a missing item shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("海边作者", content, "开心", "欢迎留言", "共1条评论")));

        details.findViewById(R.id.title_statistics_like).performClick();
        assertTrue(app.until(() -> post(id).likes.contains(reader.uid), 3000));
        // The like label counts from 0 to 1.
        assertTrue(app.until(() -> "1 喜欢".equals(((TextView) details.findViewById(R.id.title_statistics_like_text)).getText().toString()), 2000));
        assertTrue(details.findViewById(R.id.title_statistics_like).isSelected());

        details.findViewById(R.id.follow).performClick();
        assertTrue(app.until(() -> follows(reader, author), 3000));
        assertTrue(app.until(() -> "已关注".equals(((TextView) details.findViewById(R.id.follow)).getText().toString()), 2000));

        // WeChat: the post is drawn as a card, which is sent as an image once the user confirms
        int sent = WXAPIFactory.sentRequests().size();
        details.findViewById(R.id.title_statistics_share).performClick();
        // ll_share_03 is the WeChat choice in the share popup; it only prepares the card.
        popupView(R.id.ll_share_03).performClick();
        // Half a second for the card to be drawn before it is checked.
        app.until(() -> false, 500);
        assertTrue(details.findViewById(R.id.ugc_share_frame).isShown());
        assertEquals(content, ((TextView) details.findViewById(R.id.context)).getText().toString());
        details.findViewById(R.id.btn_share).performClick();
        // Only the confirm button sends, and it sends one request.
        assertEquals(sent + 1, WXAPIFactory.sentRequests().size());
        BaseReq req = WXAPIFactory.sentRequests().get(sent);
        // The request goes to a chat session as an image whose bytes are non-empty, after which
        // the card frame is hidden again.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) req).scene);
        assertTrue(((WXImageObject) ((SendMessageToWX.Req) req).message.mediaObject).imageData.length > 0);
        assertFalse(details.findViewById(R.id.ugc_share_frame).isShown());

        // QQ: the same card, kept as a file the QQ share names
        int shared = Tencent.sharedBundles().size();
        details.findViewById(R.id.title_statistics_share).performClick();
        // ll_share_02 is the QQ choice, and the same card flow follows.
        popupView(R.id.ll_share_02).performClick();
        app.until(() -> false, 500);
        details.findViewById(R.id.btn_share).performClick();
        assertEquals(shared + 1, Tencent.sharedBundles().size());
        Bundle qq = Tencent.sharedBundles().get(shared);
        assertEquals(QQShare.SHARE_TO_QQ_TYPE_IMAGE, qq.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE));
        // The bundle names a local image file, which must exist and have content.
        assertTrue(new File(qq.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL)).length() > 0);
    }

    @Test
    public void aCommentSentAppearsInTheListWhichPagesOn() {
        User author = newUser("楼主"), reader = newUser("评论者");
        long id = publish(author, "思念", "想家了 " + System.nanoTime());
        // Eleven older comments plus the one sent make twelve, two more than a first page of ten.
        for (int i = 1; i <= 11; i++) {
            comment(author, id, "旧评论" + i);
        }
        UgcDetailsActivity details = openNewest(reader);

        send(details, "写得真好");
        assertTrue(app.until(() -> commentCount(id) == 12, 3000));
        assertTrue(app.until(() -> AppDriver.visibleTexts(details).contains("共12条评论"), 3000));
        // The comment just sent heads the details' comment list.
        assertEquals("写得真好", text(row(app, (RecyclerView) details.findViewById(R.id.comment_list), 0)));

        details.findViewById(R.id.comment_total).performClick();
        CommentListActivity comments = app.await(CommentListActivity.class, 5000);
        assertNotNull(comments);
        RecyclerView list = list(fragment(comments, CommentsFragment.class));
        // Waits for the first page to load before counting it.
        app.until(() -> list.getAdapter().getItemCount() > 0, 3000);
        // The first page holds ten comments. texts then collects all twelve, newest first, so the
        // oldest, 旧评论1, is last.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> all = texts(app, list, 40);
        assertEquals(12, all.size());
        assertEquals("写得真好", all.get(0));
        assertEquals("旧评论1", all.get(11));

        // A comment sent from the list screen lands on the server and at the top of that same
        // list.
        send(comments, "再补一句");
        assertTrue(app.until(() -> commentCount(id) == 13, 3000));
        assertTrue(app.until(() -> "再补一句".equals(text(row(app, list, 0))), 3000));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        User author = newUser("发帖人");
        long id = publish(author, "平静", "安静的午后 " + System.nanoTime());
        UgcDetailsActivity details = openNewest(newUser("旁观者"));

        ((EditText) details.findViewById(R.id.input_box)).setText("   ");
        app.step();
        assertTrue(details.findViewById(R.id.send).isShown());
        details.findViewById(R.id.send).performClick();
        app.until(() -> false, 1000);
        assertEquals(0, commentCount(id));
        // The input keeps its text, since nothing was sent.
        assertEquals("   ", ((EditText) details.findViewById(R.id.input_box)).getText().toString());
    }

    @Test
    public void editorsArticlesAndActivitiesOpenTheirH5Pages() throws Exception {
        // The emotion 焦虑 given on the start page picks the personal article checked below.
        MainActivity main = openHome(app, newUser("看文章的人"), "焦虑");

        // the personal page, for the emotion given on the start page: the article opens as its H5 page
        RecyclerView special = feed(app, main, "专属", HomePageCrawlerFragment.class);
        assertEquals("如何和坏情绪相处", text(row(app, special, 0)));
        row(app, special, 0).performClick();
        UgcDetailsActivity article = app.await(UgcDetailsActivity.class, 5000);
        // The WebView's last loaded URL is the server's forward page for the article.
        String url = shadowOf((WebView) article.findViewById(R.id.wv_ugc_details)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/console/forward?id="));
        // Reads the whole page: the \A delimiter matches only at the start of input, so next()
        // returns everything.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>如何和坏情绪相处</h1>"));
        // Closing the article and stepping puts the main screen back on top before the hot tab is
        // used.
        article.finish();
        app.step();

        // the hot feed's head: an activity page
        feed(app, main, "热门", HomePageHotFragment.class);
        // Row 0 of the hot list is its head, which holds the activities pager.
        View head = row(app, list(fragment(main, HomePageHotFragment.class)), 0);
        ViewPager pager = (ViewPager) head.findViewById(R.id.pager);
        assertEquals("七夕心情征集", text(pager.getChildAt(0)));
        pager.getChildAt(0).performClick();
        UgcDetailsActivity activity = app.await(UgcDetailsActivity.class, 5000);
        url = shadowOf((WebView) activity.findViewById(R.id.wv_ugc_details)).getLastLoadedUrl();
        // Activities load the server's activity_detail page, whose body names the activity.
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/console/activity_detail?id="));
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("七夕心情征集"));
        activity.finish();
        app.step();

        // paging on past the last activity opens the list of all activities
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ActivitiesListActivity all = app.await(ActivitiesListActivity.class, 5000);
        assertNotNull(all);
        RecyclerView list = list(fragment(all, HomePageActivityFragment.class));
        // The list's adapter may still be unset right after the screen starts, hence the null
        // check.
        assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        assertEquals("七夕心情征集", text(row(app, list, 0)));

        // its title bar's back box closes it
        TitleBarView title = (TitleBarView) all.findViewById(R.id.titleView);
        ((View) title.getLeftTextView().getParent()).performClick();
        // Passes once the list screen is destroyed.
        assertTrue(app.until(all::isDestroyed, 5000));
    }
}
