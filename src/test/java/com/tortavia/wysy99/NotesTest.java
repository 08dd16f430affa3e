/*
 * Exercises the note screens whose lists are filled from the site: MoreDisActivity's category
 * grid, SortActivty's note list with likes, NotedetailsActivity, and NoteActivity's local list.
 * Each screen is built with the extras another screen would pass, such as moreid, sortid,
 * headtitle, jump_id and findposition. Each test waits with await until the RecyclerView adapter
 * reaches the expected count and rows are laid out before touching them. Leaving details with Back
 * starts SortActivty again with the category and the note's position, and that position decides
 * where the reopened list is scrolled.
 */
package com.tortavia.wysy99;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.diycoder.library.listener.ScrollListener;
import com.tortavia.wysy99.activity.CommentActivity;
import com.tortavia.wysy99.activity.MoreDisActivity;
import com.tortavia.wysy99.activity.NoteActivity;
import com.tortavia.wysy99.activity.NotedetailsActivity;
import com.tortavia.wysy99.activity.SortActivty;
import com.tortavia.wysy99.bean.Note;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category grid, a category's notes with their likes and details, and the local notes. */
public class NotesTest extends AppCase {

    /**
     * Casts without a check: an id that is not found gives null, and a view that is not a TextView
     * throws ClassCastException.
     */
    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    @Test
    public void categoryGridShowsTheSiteCategoriesReloadsAndOpensTheirNotes() throws Exception {
        MoreDisActivity more = Robolectric.buildActivity(MoreDisActivity.class,
                new Intent(app, MoreDisActivity.class).putExtra("moreid", "0")).setup().get();
        // The gridrecycler view holds both a RecyclerView and a SwipeRefreshLayout, and find picks
        // each out by class.
        final RecyclerView grid = find(more.findViewById(R.id.gridrecycler), RecyclerView.class);
        await(() -> grid.getAdapter().getItemCount() == 6);
        // A pull refresh reloads the categories, and the looper is advanced 1.1 s so any delayed
        // refresh step runs. The count must come back to 6, not 12, so a reload replaces the list
        // rather than adding to it.
        pull(find(more.findViewById(R.id.gridrecycler), SwipeRefreshLayout.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> grid.getAdapter().getItemCount() == 6 && grid.getChildCount() > 0);
        assertEquals("美妆护肤", text(grid.getChildAt(0), R.id.tv_more).getText().toString());
        // A click on the first tile passes that category's id and name as sortid "1" and
        // headtitle.
        grid.getChildAt(0).performClick();
        Intent notes = awaitStarted();
        assertEquals(SortActivty.class.getName(), notes.getComponent().getClassName());
        assertEquals("1", notes.getStringExtra("sortid"));
        assertEquals("美妆护肤", notes.getStringExtra("headtitle"));
    }

    @Test
    public void categoryNotesLikeUnlikeAndDetailsReturnToTheList() throws Exception {
        SortActivty sort = Robolectric.buildActivity(SortActivty.class, new Intent(app, SortActivty.class)
                .putExtra("sortid", "1").putExtra("headtitle", "美妆护肤")).setup().get();
        assertEquals("美妆护肤", text(sort.getWindow().getDecorView(), R.id.txtTitle).getText().toString());
        final RecyclerView list = find(sort.findViewById(R.id.recyclerView), RecyclerView.class);
        // Waits for both the adapter count and two laid-out children, because the rows below are
        // reached by child index.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        final View row = list.getChildAt(0);
        assertEquals("赞", text(row, R.id.txt_zan).getText().toString());
        // The first row starts with the word 赞. A like turns it into the count 13, and a second
        // click on img_zan turns it back to 赞.
        row.findViewById(R.id.img_zan).performClick();
        await(() -> "13".equals(text(list.getChildAt(0), R.id.txt_zan).getText().toString()));
        list.getChildAt(0).findViewById(R.id.img_zan).performClick();
        await(() -> "赞".equals(text(list.getChildAt(0), R.id.txt_zan).getText().toString()));

        // Opening a note passes the Note as notekey and finishes the list. On Back, details must
        // start the list again with sortid 1 and findposition 0, the row that was opened.
        list.getChildAt(0).performClick();
        Intent details = awaitStarted();
        assertEquals("101", ((Note) details.getSerializableExtra("notekey")).getId());
        assertTrue(sort.isFinishing());
        NotedetailsActivity detail = Robolectric.buildActivity(NotedetailsActivity.class, details).setup().get();
        assertTrue(text(detail.getWindow().getDecorView(), R.id.note_title).getText().length() > 0);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = awaitStarted();
        assertEquals(SortActivty.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("sortid"));
        assertEquals(0, back.getIntExtra("findposition", -1));
    }

    @Test
    public void aListReopenedFromDetailsShowsTheNoteItLeftAt() throws Exception {
        // Reopened with findposition 6 and a jump_id, the list fills 8 notes and must be scrolled
        // so that its first visible child sits at adapter position 5 or later.
        SortActivty sort = Robolectric.buildActivity(SortActivty.class, new Intent(app, SortActivty.class)
                .putExtra("sortid", "0").putExtra("jump_id", "3").putExtra("findposition", 6)).setup().get();
        final RecyclerView list = find(sort.findViewById(R.id.recyclerView), RecyclerView.class);
        await(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 0
                && list.getChildAdapterPosition(list.getChildAt(0)) >= 5);
    }

    @Test
    public void localNotesLikeOpenCommentsAndLoadUntilTheFourthPage() throws Exception {
        // The load-more setting is a static on ScrollListener, so it is set before the activity is
        // built rather than left from an earlier test.
        ScrollListener.setLoadMore(false);
        NoteActivity notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        RecyclerView list = (RecyclerView) notes.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page holds ten items. Liking the first row shows 1, and a second click shows 赞
        // again, each after a 50 ms idle.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView like = text(list.getChildAt(0), R.id.tv_item_text);
        like.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_item_text).getText().toString());
        text(list.getChildAt(0), R.id.tv_item_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("赞", text(list.getChildAt(0), R.id.tv_item_text).getText().toString());

        // A down and an up at the same point, 20 ms apart, form a tap on the list, which must
        // start CommentActivity.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(CommentActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Each pass scrolls to the last item and lays the list out at 480 by 800, so the scroll
        // listener sees the end and can load the next page after 1.1 s of looper time. Eight
        // passes are more than the four pages need, so extra passes check that loading stops.
        for (int i = 0; i < 8; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Four pages of ten give 40 notes, plus one footer row at position 40 that holds the end
        // text.
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals("没有更多了", ((TextView) list.getLayoutManager().findViewByPosition(40)).getText().toString());
    }
}
