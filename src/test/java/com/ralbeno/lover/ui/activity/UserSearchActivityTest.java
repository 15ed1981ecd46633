/*
 * Tests the user search screen and SearchListActivity. The search screen shows recommended users
 * loaded from the server, a text box, and a history of past queries; SearchListActivity shows
 * results for a searchKey extra. Other users are registered with signUp before the test user signs
 * in, so they can be recommended or found. click taps a view and then idles, so each step's UI
 * update lands before the next assertion.
 */
package com.ralbeno.lover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.AppTestBase;
import com.ralbeno.lover.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommended users, keyword search through SearchListActivity, search history. */
public class UserSearchActivityTest extends AppTestBase {

    /**
     * Taps the view and runs pending work for 100 ms.
     */
    private void click(View v) {
        v.performClick();
        idle(100);
    }

    @Test
    public void recommendedUsersThenAKeywordSearchOpensResultsAndIsKeptInHistory() throws Exception {
        signUp("13800004002", "Bob", 1);
        signUp("13800004003", "Carl", 1);
        signIn("13800004001", "Amy", 2);
        UserSearchActivity a = start(UserSearchActivity.class);
        View recommend = a.findViewById(R.id.rv_search_recommend);
        // Recommendations arrive asynchronously; they include the other two users and not the
        // signed-in one.
        waitFor(() -> texts(recommend).contains("Bob") && texts(recommend).contains("Carl"));
        assertFalse(texts(recommend).contains("Amy"));
        // Before any search, the empty-history label is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty_history).getVisibility());

        EditText box = a.findViewById(R.id.auto_search);
        box.setText("Bob");
        // With text in the box, the cancel label reads 搜索, and tapping it starts
        // SearchListActivity with the query as searchKey.
        assertEquals("搜索", ((TextView) a.findViewById(R.id.tv_search_cancel)).getText().toString());
        click(a.findViewById(R.id.tv_search_cancel));
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Bob", results.getStringExtra("searchKey"));

        // Clearing the box shows the history; tapping its first entry, the query just made, puts
        // Bob back in the box.
        click(a.findViewById(R.id.iv_search_close));
        assertEquals("", box.getText().toString());
        View history = a.findViewById(R.id.zf_history_layout);
        assertEquals(View.VISIBLE, history.getVisibility());
        click(((ViewGroup) history).getChildAt(0).findViewById(R.id.tv_content));
        assertEquals("Bob", box.getText().toString());

        // The captured intent is then run: only the user whose nickname matches appears in the
        // results.
        SearchListActivity list = start(SearchListActivity.class, results);
        waitFor(() -> texts(list.findViewById(R.id.rv_user_search)).contains("Bob"));
        assertFalse(texts(list.findViewById(R.id.rv_user_search)).contains("Carl"));
    }

    @Test
    public void emptyQueryIsRefusedAndClearingHistoryEmptiesIt() throws Exception {
        signIn("13800004011", "Amy", 2);
        UserSearchActivity a = start(UserSearchActivity.class);
        EditText box = a.findViewById(R.id.auto_search);
        // A query of only spaces is refused with a toast and starts nothing.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Four searches through the keyboard action; the expected history is Bob, 李雷, 雷 in the
        // order first searched, so the padded " Bob " adds nothing new, and 雷 is kept although 李雷
        // contains it.
        for (String q : new String[]{"Bob", "李雷", " Bob ", "雷"}) {
            box.setText(q);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        click(a.findViewById(R.id.iv_search_close));
        assertEquals("Bob|李雷|雷|", texts(a.findViewById(R.id.zf_history_layout)));

        // In this dialog btn_left confirms; afterwards the empty label shows and the history
        // layout is gone.
        click(a.findViewById(R.id.iv_clear_history));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty_history).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.zf_history_layout).getVisibility());
    }

    @Test
    public void aKeywordNobodyMatchesShowsTheEmptyResultsView() throws Exception {
        signUp("13800004022", "Bob", 1);
        signIn("13800004021", "Amy", 2);
        // The result screen is started directly with a searchKey that no nickname matches.
        SearchListActivity list = start(SearchListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("searchKey", "Zed"));
        waitFor(() -> list.findViewById(R.id.ll_empty_search).getVisibility() == View.VISIBLE);
        assertTrue(texts(list.findViewById(R.id.rv_user_search)).isEmpty());
    }

    @Test
    public void afterLoadMoreARecommendedRowGreetsTheUserShownOnIt() throws Exception {
        // i runs from 0 to 10, giving phones 13800004110 to 13800004120 and nicknames U10 to U20;
        // the first load shows ten, so one user is left for load-more.
        for (int i = 0; i < 11; i++) signUp("138000041" + (10 + i), "U" + (10 + i), 1);
        signIn("13800004101", "Amy", 2);
        UserSearchActivity a = start(UserSearchActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_search_recommend);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        View srl = a.findViewById(R.id.smartRefreshLayout);
        // A touch pressed at y=400 and released at y=0 is an upward drag on the refresh layout;
        // the count then reaching 11 shows it loaded the next page.
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        srl.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);

        // After paging, greeting from the first row and confirming its dialog must start a screen
        // whose name extra equals the nickname shown on that row.
        View first = rv.getChildAt(0);
        String shown = ((TextView) first.findViewById(R.id.tv_user_nickname)).getText().toString();
        click(first.findViewById(R.id.ll_greet_sb));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(shown, shadowOf(a).getNextStartedActivity().getStringExtra("name"));
    }
}
