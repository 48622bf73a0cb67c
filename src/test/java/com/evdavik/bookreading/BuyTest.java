/*
 * Tests the purchase screen reached from the start screen's full-version button. It checks the
 * message with the price, the buy button ending with no full version, and the restore button
 * opening a mail chooser. It also checks that a purchase reported through billing unlocks premium
 * techniques.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class BuyTest extends AppTest {

    private ActivityBuy openBuy() {
        ActivityStart start = launch(ActivityStart.class);
        start.findViewById(R.id.toFullSave).performClick();
        return follow(start, ActivityBuy.class);
    }

    @Test
    public void buyingThroughTheStandInEndsUnpaid() {
        ActivityBuy b = openBuy();
        // The message is buyHint, a space, the price and "?", a blank line, then buyProblem.
        assertEquals(str(R.string.buyHint) + " " + MyLab.get(app).getPrice() + "?\n\n" + str(R.string.buyProblem),
                ((TextView) b.findViewById(R.id.msg)).getText().toString());
        assertTrue(MyLab.get(app).getPrice().matches(".*\\d.*"));
        b.findViewById(R.id.rightButton).performClick();
        idle();
        assertTrue(b.isFinishing());
        assertFalse(MyLab.get(app).isFullVersion());
        ActivityChoose choose = launch(ActivityChoose.class);
        // Technique row 3 is premium, so it stays dimmed to 0.4 while there is no full version.
        assertEquals(0.4f, ((RecyclerView) choose.findViewById(R.id.recycler)).getChildAt(3).getAlpha(), 0.01);
    }

    @Test
    public void restoreWritesToSupportAndLeftButtonCloses() {
        ActivityBuy b = openBuy();
        b.findViewById(R.id.restore).performClick();
        // The restore click starts a chooser whose wrapped EXTRA_INTENT is the mailto SENDTO
        // intent with the app name as subject.
        Intent mail = next(b).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(str(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        b.findViewById(R.id.leftButton).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void reportedPurchaseTurnsOnTheFullVersion() throws Exception {
        ActivityChoose choose = launch(ActivityChoose.class);
        purchase();
        assertTrue(MyLab.get(app).isFullVersion());
        ((RecyclerView) choose.findViewById(R.id.recycler)).getChildAt(3).performClick();
        choose.findViewById(R.id.goToDivination).performClick();
        assertEquals(3, next(choose).getIntExtra("technique", -1));
    }
}
