/*
 * Tests a reading in ActivityDivination, built straight from an intent that carries the technique
 * index. Pages start covered, and the pager holds the revealed pages plus one. So the user reveals
 * a page, follows the arrow, then reveals the next; after the last page the result and share
 * buttons appear. It also checks where lines come from, that a Book repeats no line before
 * dropDraw, and the back confirmation once a page is shown. Finally it checks that saving needs
 * the full version and then writes one database row.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdavik.bookreading.Objects.Book;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class DivinationTest extends AppTest {
    /**
     * Index 2 in R.array.techs: the technique named "Three times", with three positions.
     */
    static final int THREE_TIMES = 2;

    static ActivityDivination reading(int technique) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDivination.class).putExtra("technique", technique);
        return Robolectric.buildActivity(ActivityDivination.class, i).setup().get();
    }

    /** Taps the cover of page i and lets its text animation end. */
    static String reveal(ActivityDivination a, int i) {
        // Reads the page fragment's view through the activity's package-visible pages list.
        View page = a.pages.get(i).getView();
        page.findViewById(R.id.cont).performClick();
        // Three seconds of looper time lets the text animation finish before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((TextView) page.findViewById(R.id.text)).getText().toString();
    }

    static void readAll(ActivityDivination a) {
        for (int i = 0; i < a.currentTechinque.getAmount(); i++)
            reveal(a, i);
    }

    @Test
    public void wholeReadingRevealsPagesOneByOneThenShowsResultAndShare() {
        // With book 0 marked used, every revealed line ends with a blank line and that book's
        // name.
        MyLab.get(app).setUsedBook(0, true, app);
        ActivityDivination a = reading(THREE_TIMES);
        assertEquals("Three times", ((TextView) a.findViewById(R.id.header)).getText().toString());
        // Before any reveal the pager holds one page, and each reveal adds the next. So after
        // revealing page i the count is i + 2.
        assertEquals(1, a.pager.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.result).getVisibility());
        assertTrue(a.findViewById(R.id.page3).isShown());

        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            assertEquals(a.currentTechinque.getPosition(i),
                    ((TextView) a.pages.get(i).getView().findViewById(R.id.positionHeader)).getText().toString());
            String text = reveal(a, i);
            assertTrue(text.endsWith("\n\n" + MyLab.get(a).getBooks().get(0).getName()));
            texts.add(text);
            if (i < 2) {
                assertEquals(i + 2, a.pager.getAdapter().getCount());
                assertTrue(a.findViewById(R.id.arrow).isShown());
                a.findViewById(R.id.arrow).performClick();
                idle();
                assertEquals(i + 1, a.pager.getCurrentItem());
                // The indicator of the page moved to is selected, and the arrow stays hidden until
                // that page is revealed.
                assertTrue(a.findViewById(i == 0 ? R.id.page2 : R.id.page3).isSelected());
                assertFalse(a.findViewById(R.id.arrow).isShown());
            }
        }
        // Three distinct texts show that no line was drawn twice in one reading.
        assertEquals(3, texts.size());
        assertTrue(a.findViewById(R.id.result).isShown());
        assertTrue(a.findViewById(R.id.ll).isShown());

        a.findViewById(R.id.result).performClick();
        // The result dialog lists each position, a colon, a blank line, then the page text.
        String result = ((TextView) dialog(a).findViewById(R.id.hint)).getText().toString();
        assertEquals("Three times", ((TextView) dialog(a).findViewById(R.id.header)).getText().toString());
        for (int i = 0; i < 3; i++)
            assertTrue(result.contains(a.currentTechinque.getPosition(i) + ":\n\n" + a.pages.get(i).getText()));
        dialog(a).dismiss();

        a.findViewById(R.id.rightButton).performClick();
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text uses a single newline after the position and ends with ratingUrl.
        assertTrue(shared.contains("Future:\n" + a.pages.get(2).getText()));
        assertTrue(shared.endsWith(str(R.string.ratingUrl)));

        a.findViewById(R.id.iconHelp).performClick();
        assertNotNull(dialog(a).findViewById(R.id.txt));
    }

    @Test
    public void withoutChosenBooksLinesComeFromTheFreeBooks() {
        Set<String> free = Set.of(MyLab.get(app).getBooks().get(0).getName(), MyLab.get(app).getBooks().get(1).getName());
        for (int n = 0; n < 4; n++) {
            // Each pass builds a new reading. With no book used, the name after the first blank
            // line must belong to one of the two free books.
            String text = reveal(reading(0), 0);
            assertTrue(text, free.contains(text.substring(text.indexOf("\n\n") + 2)));
        }
    }

    @Test
    public void aBookRepeatsNoLineUntilItsDrawsAreDropped() {
        // Three draws from three lines must all differ, and after dropDraw the same holds again. A
        // fourth draw without dropDraw would clear the draws itself and start a new round.
        Book book = new Book(0);
        book.setText(new String[]{"a", "b", "c"});
        Set<String> lines = new HashSet<>();
        for (int i = 0; i < 3; i++)
            lines.add(book.getText());
        assertEquals(3, lines.size());
        book.dropDraw();
        lines.clear();
        for (int i = 0; i < 3; i++)
            lines.add(book.getText());
        assertEquals(3, lines.size());
    }

    @Test
    public void backLeavesAtOnceOnlyBeforeTheFirstReveal() {
        ActivityDivination a = reading(THREE_TIMES);
        // Before any page is revealed, back finishes at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = reading(THREE_TIMES);
        reveal(a, 0);
        a.onBackPressed();
        // After a reveal, back asks with exitFromSpread. The right button stays in the reading and
        // the left one leaves.
        assertEquals(str(R.string.exitFromSpread), ((TextView) dialog(a).findViewById(R.id.message)).getText().toString());
        dialog(a).findViewById(R.id.rightButton).performClick();
        assertNull(dialog(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialog(a).findViewById(R.id.leftButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveNeedsTheFullVersionThenStoresTheReadingOnce() throws Exception {
        ActivityDivination a = reading(THREE_TIMES);
        readAll(a);
        TextView save = a.findViewById(R.id.leftButton);
        save.performClick();
        // Without the full version, the first tap toasts, and after 600 ms the button text turns
        // to buy. The next tap opens ActivityBuy, and the reading stays unsaved.
        assertEquals(str(R.string.needFulVersionForSave), toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(str(R.string.buy), save.getText().toString());
        save.performClick();
        assertEquals(ActivityBuy.class.getName(), next(a).getComponent().getClassName());
        assertFalse(a.saved);

        purchase();
        // The purchase turns the button back to save. Saving toasts techSaved, hides the button,
        // and writes one tableSave row with the technique, a nonzero date and one divinationText
        // column per position.
        assertEquals(str(R.string.save), save.getText().toString());
        save.performClick();
        assertEquals(str(R.string.techSaved), toast());
        assertEquals(View.INVISIBLE, save.getVisibility());
        try (Cursor c = new SaveDataBase(app).getReadableDatabase().query("tableSave", null, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(THREE_TIMES, c.getInt(c.getColumnIndex("technique")));
            assertNotEquals(0, c.getLong(c.getColumnIndex("date")));
            for (int i = 0; i < 3; i++)
                assertEquals(a.pages.get(i).getText(), c.getString(c.getColumnIndex("divinationText" + i)));
        }
        // Once the reading is saved, back finishes without asking.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
