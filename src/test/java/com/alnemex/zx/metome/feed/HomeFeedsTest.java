/*
 * Drives the home screen's four tabs against the server the AppDriver runs, and checks both what
 * each tab lists and what a tap on a card changes on the server and on screen. The first test
 * seeds twelve posts whose texts share a run-unique prefix, gives three of them skewed comment
 * counts and follows their author. It then reads each tab through the FeedData helpers and
 * compares only the prefixed texts. The second test likes, unlikes, follows and subscribes from
 * cards, and polls the server state and the rebound rows until both agree.
 */
package com.alnemex.zx.metome.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.fragment.HomePageCrawlerFragment;
import com.alnemex.zx.metome.fragment.HomePageFollowingFragment;
import com.alnemex.zx.metome.fragment.HomePageHotFragment;
import com.alnemex.zx.metome.fragment.HomePageLatestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Store;

import static com.alnemex.zx.metome.feed.FeedData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The four home feeds, and liking, following and subscribing from their cards. */
@RunWith(AppTestRunner.class)
public class HomeFeedsTest {

    /**
     * One driver per test instance; it is passed to every FeedData helper that opens screens or
     * reads rows.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Keeps only the texts that begin with mark and cuts the mark off, so posts that other tests
     * put on the same server drop out; for mark "t42 ", the list ["t42 7", "other", "t42 3"]
     * becomes ["7", "3"].
     */
    private static List<String> mine(List<String> texts, String mark) {
        List<String> out = new ArrayList<>();
        for (String t : texts) {
            if (t.startsWith(mark)) {
                out.add(t.substring(mark.length()));
            }
        }
        return out;
    }

    @Test
    public void eachTabListsItsStoredPostsInOrderAndPagesOn() {
        // The nanoTime prefix makes this run's post texts unique, and mine filters on it.
        String mark = "t" + System.nanoTime() + " ";
        User author = newUser("作者"), reader = newUser("读者");
        long[] ids = new long[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = publish(author, "平静", mark + i);
        }
        // Post 3 gets 30 comments, post 7 gets 29 and post 5 gets 28, so the hot tab must put 3, 7
        // and 5 first and the other nine newest first.
        for (int n = 0; n < 30; n++) {
            comment(reader, ids[3], "沙发");
            if (n < 29) comment(reader, ids[7], "沙发");
            if (n < 28) comment(reader, ids[5], "沙发");
        }
        // Without this follow, the following tab would hold none of the twelve posts.
        follow(reader, author);

        // personal: the editors' articles for the emotion the reader gives on the start page
        MainActivity main = openHome(app, reader, "失眠");
        RecyclerView special = feed(app, main, "专属", HomePageCrawlerFragment.class);
        // The emotion 失眠 given when the home screen opens selects exactly this one editors'
        // article.
        assertEquals(Arrays.asList("睡不着的夜晚，读一首诗"), texts(app, special, 40));

        // hot: by likes and comments, then the newest first; the first page holds ten cards, the rest come on scrolling
        RecyclerView hot = feed(app, main, "热门", HomePageHotFragment.class);
        // Before any scrolling, the hot list holds at most eleven rows: the ten cards of the first
        // page and room for one more row.
        assertTrue(hot.getAdapter().getItemCount() <= 11);
        List<String> hotTexts = texts(app, hot, 40);
        // The full list is the failure message, so an ordering mismatch shows what the tab
        // actually listed.
        assertEquals(hotTexts.toString(), Arrays.asList("3", "7", "5", "11", "10", "9", "8", "6", "4", "2", "1", "0"), mine(hotTexts, mark));

        // This is the publish order reversed, since the latest and following tabs both sort newest
        // first.
        List<String> newest = Arrays.asList("11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0");
        RecyclerView latest = feed(app, main, "最新", HomePageLatestFragment.class);
        assertEquals(newest, mine(texts(app, latest, 40), mark));

        // following: only the posts of those the reader follows
        RecyclerView following = feed(app, main, "关注", HomePageFollowingFragment.class);
        List<String> all = texts(app, following, 40);
        assertEquals(newest, mine(all, mark));
        // The size check proves the following tab carries nothing but the author's twelve posts,
        // because the new reader follows no one else.
        assertEquals(12, all.size());
    }

    @Test
    public void aLikeAFollowAndASubscribeFromACardChangeTheServerAndTheCard() {
        User author = newUser("被关注的人"), reader = newUser("点赞的人");
        // Two posts, so the newer one is card 0 of the latest tab and the older one is another
        // card by the same author.
        publish(author, "开心", "第一篇 " + System.nanoTime());
        long newer = publish(author, "开心", "第二篇 " + System.nanoTime());
        MainActivity main = openHome(app, reader, null);
        RecyclerView latest = feed(app, main, "最新", HomePageLatestFragment.class);

        TextView like = (TextView) row(app, latest, 0).findViewById(R.id.home_statistics_like);
        // The click only starts the request; the server and the card are each polled with their
        // own timeout.
        like.performClick();
        assertTrue(app.until(() -> post(newer).likes.contains(reader.uid), 3000));
        // The row is looked up again rather than reusing like, so the check reads whatever view
        // the list shows after the update; the count goes from 0 to 1.
        assertTrue(app.until(() -> "1".equals(((TextView) row(app, latest, 0).findViewById(R.id.home_statistics_like)).getText().toString()), 2000));
        assertTrue(row(app, latest, 0).findViewById(R.id.home_statistics_like).isSelected());
        // A second click on the selected like undoes it: the server's likes empty and the count
        // returns to 0.
        row(app, latest, 0).findViewById(R.id.home_statistics_like).performClick();
        assertTrue(app.until(() -> post(newer).likes.isEmpty(), 3000));
        assertTrue(app.until(() -> "0".equals(((TextView) row(app, latest, 0).findViewById(R.id.home_statistics_like)).getText().toString()), 2000));

        // following the author from one card shows every card of the author as followed
        assertEquals("+关注", ((TextView) row(app, latest, 1).findViewById(R.id.follow)).getText().toString());
        row(app, latest, 0).findViewById(R.id.follow).performClick();
        assertTrue(app.until(() -> follows(reader, author), 3000));
        assertTrue(app.until(() -> "已关注".equals(((TextView) row(app, latest, 0).findViewById(R.id.follow)).getText().toString()), 2000));
        // Card 1 was never clicked, yet it shows the followed state, because following is per
        // author, not per card.
        assertEquals("已关注", ((TextView) row(app, latest, 1).findViewById(R.id.follow)).getText().toString());

        // the live topic's card on the hot feed: subscribing to it
        RecyclerView hot = feed(app, main, "热门", HomePageHotFragment.class);
        // Scans at most 40 rows, and no more than the adapter holds, for the card whose text is
        // the live topic's title.
        int live = -1;
        for (int i = 0; i < 40 && live < 0 && i < hot.getAdapter().getItemCount(); i++) {
            if ("周末野餐直播".equals(text(row(app, hot, i)))) live = i;
        }
        // Row 0 of the hot list is its head, so the topic card has to sit further down.
        assertTrue(live > 0);
        // A final copy of the index, for the lambdas below.
        final int at = live;
        Store.Topic topic = topic("周末野餐直播");
        // The card's count must match the server before the click. After the click, the server
        // gains the reader and the card shows one more, for example 4 and then 5.
        int before = topic.subscribers.size();
        TextView subscribe = (TextView) row(app, hot, at).findViewById(R.id.home_statistics_subscribe);
        assertEquals(String.valueOf(before), subscribe.getText().toString());
        subscribe.performClick();
        assertTrue(app.until(() -> topic.subscribers.contains(reader.uid), 3000));
        assertTrue(app.until(() -> String.valueOf(before + 1).equals(((TextView) row(app, hot, at).findViewById(R.id.home_statistics_subscribe)).getText().toString()), 2000));
        assertTrue(row(app, hot, at).findViewById(R.id.home_statistics_subscribe).isSelected());
    }

    /**
     * Returns the first topic on the server with the given title, or null, walking the topics map
     * under the state object's lock as the other server-state reads here do.
     */
    private static Store.Topic topic(String title) {
        synchronized (AppDriver.server().state()) {
            for (Store.Topic t : AppDriver.server().state().topics.values()) {
                if (t.title.equals(title)) return t;
            }
        }
        return null;
    }
}
