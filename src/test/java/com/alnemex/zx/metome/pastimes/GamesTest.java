/*
 * Signs up through the old screens, then plays the mandala test and the word-association test
 * through to their result. It checks that the server keeps the test under the new uid, with
 * answers keyed by prompt word. The mandala screen is then reopened to check the dialog showing
 * when the last test was taken.
 */
package com.alnemex.zx.metome.pastimes;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.game.GameDescriptionActivity;
import com.alnemex.zx.metome.activity.game.GameResultActivity;
import com.alnemex.zx.metome.activity.game.MandaraActivity;
import com.alnemex.zx.metome.activity.game.PlotWordsActivity;
import com.alnemex.zx.metome.old.OldAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.server.Pastimes;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old version's two tests: a mandala picked, words associated (Mobile/algorithm), the result, and the last test kept. */
@RunWith(AppTestRunner.class)
public class GamesTest {

    /**
     * Driver for this test instance.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void playsTheMandalaAndTheWordTestToTheirResultAndFindsTheTestKept() {
        // The uid is needed to match the test the server keeps.
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "爱测试");
        MandaraActivity mandala = (MandaraActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), MandaraActivity.class));
        // The help screen opens, and its back button returns to the same mandala screen.
        mandala.findViewById(R.id.ll_right).performClick();
        GameDescriptionActivity help = app.await(GameDescriptionActivity.class, 5000);
        help.findViewById(R.id.ll_back).performClick();
        assertTrue(app.until(() -> app.top() == mandala, 5000));

        GridView pictures = (GridView) mandala.findViewById(R.id.gv_mandara);
        // Clicks the picture at position 4, with id 4, whose result sentence is checked below.
        pictures.performItemClick(pictures.getAdapter().getView(4, null, pictures), 4, 4);
        mandala.findViewById(R.id.btn_nextTest).performClick();
        PlotWordsActivity words = app.await(PlotWordsActivity.class, 5000);
        TextView word = (TextView) words.findViewById(R.id.tv_remind);
        // Each round waits for the prompt word to show, so no answer is typed before its prompt.
        for (String answer : Arrays.asList("温暖", "海", "出口")) {
            assertTrue(app.until(() -> !word.getText().toString().isEmpty(), 5000));
            ((EditText) words.findViewById(R.id.et_thinkingWords)).setText(answer);
            words.findViewById(R.id.btn_nextTest).performClick();
        }
        GameResultActivity result = app.await(GameResultActivity.class, 5000);
        assertNotNull(result);
        Store st = AppDriver.server().state();
        synchronized (st) {
            // The last test in the server's list is the one just taken.
            Pastimes.Test kept = st.pastimes.tests.get(st.pastimes.tests.size() - 1);
            assertEquals(uid, kept.uid);
            // The answers are keyed by prompt word in the order asked, and the second answer, 海,
            // is stored under the second prompt, 水.
            assertEquals(Arrays.asList("家", "水", "门"), Arrays.asList(kept.answers.keySet().toArray()));
            assertEquals("海", kept.answers.get("水")[0]);
            assertTrue(AppDriver.visibleTexts(result).containsAll(Arrays.asList(
                    "你选择了星：你心中有一个明确的目标，并为之兴奋。", kept.saying)));
        }

        // the test taken is kept: the mandala test opened again shows the picture chosen and when
        result.findViewById(R.id.btn_testAgain).performClick();
        MandaraActivity again = app.await(MandaraActivity.class, 5000);
        // Reopening shows a dialog with the time of the kept test; polling waits until the latest
        // dialog is that one.
        assertTrue(app.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_time) != null, 5000));
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last.isShowing());
        // The date reads four digits of year and two digits each of month and day.
        assertTrue(((TextView) last.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日"));
        // Choosing to test again closes the dialog and shows the picture grid.
        last.findViewById(R.id.tv_testAgain).performClick();
        assertTrue(again.findViewById(R.id.gv_mandara).isShown());
    }
}
