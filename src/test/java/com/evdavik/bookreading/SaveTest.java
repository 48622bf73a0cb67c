/*
 * Tests the saved-readings screen, with readings saved through ActivityDivination after a
 * purchase. A row shows the date, technique name and time, and a tap reopens the reading already
 * filled in. An empty list shows its note instead. Deleting asks first and removes only the tapped
 * row, and the removal holds after a relaunch.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveTest extends AppTest {

    /** Saves a whole reading of the technique through ActivityDivination; returns its texts. */
    static String[] save(int technique) {
        ActivityDivination a = DivinationTest.reading(technique);
        DivinationTest.readAll(a);
        // The left button saves only when the full version is on, so callers call purchase()
        // first.
        a.findViewById(R.id.leftButton).performClick();
        String[] texts = new String[a.pages.size()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = a.pages.get(i).getText();
        return texts;
    }

    private static View row(ActivitySave a, int i) {
        return row((RecyclerView) a.findViewById(R.id.recycler), i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedReadingIsListedAndReopens() throws Exception {
        purchase();
        String[] texts = save(DivinationTest.THREE_TIMES);
        ActivitySave s = launch(ActivitySave.class);
        assertEquals(View.GONE, s.findViewById(R.id.saveIsEmpty).getVisibility());
        View row = row(s, 0);
        Date now = new Date();
        // The date is today's date in dd-MM-yy, and the time is two digits, a colon, then two
        // digits.
        assertEquals(new SimpleDateFormat("dd-MM-yy").format(now), text(row, R.id.date));
        assertEquals("Three times", text(row, R.id.techniqueName));
        assertTrue(text(row, R.id.time).matches("\\d\\d:\\d\\d"));

        row.performClick();
        ActivityDivination reopened = follow(s, ActivityDivination.class);
        for (int i = 0; i < 3; i++)
            assertEquals(texts[i], reopened.pages.get(i).getText());
        // A reopened reading has its pages filled, the save button hidden and the result button
        // shown. Back then finishes at once.
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.leftButton).getVisibility());
        assertTrue(reopened.findViewById(R.id.result).isShown());
        reopened.onBackPressed();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void emptyListSaysSoAndBackFinishes() {
        ActivitySave s = launch(ActivitySave.class);
        assertTrue(s.findViewById(R.id.saveIsEmpty).isShown());
        assertEquals(View.GONE, s.findViewById(R.id.recycler).getVisibility());
        ((ViewGroup) s.findViewById(R.id.saveIsEmpty).getParent()).getChildAt(0).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheRightRow() throws Exception {
        purchase();
        save(0);
        save(DivinationTest.THREE_TIMES);
        save(1);
        ActivitySave s = launch(ActivitySave.class);
        // Row 1 has the backOther background colour.
        assertEquals(s.getColor(R.color.backOther), ((ColorDrawable) row(s, 1).getBackground()).getColor());

        row(s, 1).findViewById(R.id.deleteIcon).performClick();
        // In the delete dialog, left cancels and keeps all three rows. Right deletes, toasts
        // deleted and leaves two.
        dialog(s).findViewById(R.id.leftButton).performClick();
        assertEquals(3, s.saved.size());
        row(s, 1).findViewById(R.id.deleteIcon).performClick();
        dialog(s).findViewById(R.id.rightButton).performClick();
        assertEquals(str(R.string.deleted), toast());
        assertEquals(2, s.saved.size());
        // Saved as techniques 0, 2 and 1, the rows are "Advice of the day", the deleted one, then
        // "Yesterday and tomorrow", which moves up into row 1.
        assertEquals("Yesterday and tomorrow", text(row(s, 1), R.id.techniqueName));

        // A new launch loads the list again and shows the same two rows, so the deletion was
        // stored.
        s = launch(ActivitySave.class);
        assertEquals(2, s.saved.size());
        assertEquals("Advice of the day", text(row(s, 0), R.id.techniqueName));
        assertEquals("Yesterday and tomorrow", text(row(s, 1), R.id.techniqueName));
    }
}
