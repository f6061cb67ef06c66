/*
 * Tags a post as two users through the write-tag API, then starts the labels screen directly,
 * logged in as the first user. It checks that the screen lists both tags, newest first, beside the
 * post text.
 */
package com.alnemex.zx.metome.feed;

import android.content.Intent;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.activity.ugc.UgcLabelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.alnemex.zx.metome.feed.FeedData.PASSWORD;
import static com.alnemex.zx.metome.feed.FeedData.User;
import static com.alnemex.zx.metome.feed.FeedData.call;
import static com.alnemex.zx.metome.feed.FeedData.newUser;
import static com.alnemex.zx.metome.feed.FeedData.publish;
import static org.junit.Assert.assertTrue;

/** A post's labels screen (/api/content/getContentFeeling), started with the extras its code reads. */
@RunWith(AppTestRunner.class)
public class UgcLabelsTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void listsThePostsLabelsNewestFirst() {
        User author = newUser("贴标签的作者"), first = newUser("甲"), second = newUser("乙");
        long cid = publish(author, "平静", "周末在家看书");
        // 甲 tags first and 乙 second, so newest first puts 同款 ahead of 羡慕.
        call("/api/content/writeTag", "uid", first.uid, "token", first.token, "cid", cid, "customerId", author.uid, "tag", "羡慕");
        call("/api/content/writeTag", "uid", second.uid, "token", second.token, "cid", cid, "customerId", author.uid, "tag", "同款");
        AppDriver.saveLoggedInUser(first.phone, PASSWORD);
        // The post and author ids go in as int extras.
        UgcLabelsActivity labels = (UgcLabelsActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), UgcLabelsActivity.class)
                .putExtra("contentId", (int) cid).putExtra("uid", (int) author.uid));
        assertTrue(app.until(() -> AppDriver.visibleTexts(labels).contains("羡慕"), 5000));
        List<String> texts = AppDriver.visibleTexts(labels);
        // The >= 0 check is needed because a missing 同款 gives index -1, which would pass the order
        // check.
        assertTrue(texts.toString(), texts.indexOf("同款") < texts.indexOf("羡慕") && texts.indexOf("同款") >= 0);
        assertTrue(texts.contains("周末在家看书"));
    }
}
