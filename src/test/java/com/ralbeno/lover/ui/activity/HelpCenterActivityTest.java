/*
 * Checks the help centre's four questions loaded from the backend. Clicking a question inserts its
 * answer as an extra row just below it, and clicking again removes that row. settle forces a
 * measure and layout at a fixed size, so the RecyclerView's children reflect each change.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;

/** Help centre: questions from the backend, each expanding to its answer and folding again. */
public class HelpCenterActivityTest extends AppTestBase {

    private static String text(RecyclerView list, int row, int id) {
        TextView t = list.getChildAt(row).findViewById(id);
        // Returns null when the row has no view with that id, such as a question row asked for an
        // answer.
        return t == null ? null : t.getText().toString();
    }

    private static void settle(RecyclerView list) {
        idle(100);
        // An exact 1080 by 5000 size is tall enough for every row to be attached, so getChildCount
        // counts them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    @Test
    public void questionsExpandToTheirAnswersAndFold() throws Exception {
        signIn("13800000501", "Me", 1);
        HelpCenterActivity activity = start(HelpCenterActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_help_center);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals("如何修改个人资料？", text(list, 0, R.id.problem));
        assertEquals("遇到骚扰怎么办？", text(list, 3, R.id.problem));

        list.getChildAt(1).performClick();
        settle(list);
        // Four questions plus one answer row at index 2, which moves the next question down to
        // index 3.
        assertEquals(5, list.getChildCount());
        assertEquals("每天赠送3次免费匹配；用完后可开通会员不限次，或每次消耗6金币。", text(list, 2, R.id.answer).trim());
        assertEquals("树洞的查看次数怎么增加？", text(list, 3, R.id.problem));

        list.getChildAt(1).performClick();
        settle(list);
        assertEquals(4, list.getChildCount());
        assertEquals("树洞的查看次数怎么增加？", text(list, 2, R.id.problem));
    }
}
