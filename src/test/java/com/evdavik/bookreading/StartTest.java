/*
 * Drives the start screen through helpers inherited from AppTest and checks where each control
 * leads. Some tests launch ActivityStart several times and depend on state kept between launches,
 * such as the first-launch toast and whether the user rated.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensStartScreenWithItsButtons() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityStart.class.getName(), launch.getComponent().getClassName());
        ActivityStart a = Robolectric.buildActivity(ActivityStart.class, launch).setup().get();
        // isShown needs the view and every ancestor visible, so a hidden container fails this too.
        for (int id : new int[]{R.id.toChoose, R.id.toFullSave, R.id.toAbout, R.id.toMore, R.id.iconAuthor})
            assertTrue(a.findViewById(id).isShown());
    }

    @Test
    public void buttonsOpenScreensAndDialogs() {
        ActivityStart a = launch(ActivityStart.class);
        a.findViewById(R.id.toChoose).performClick();
        assertEquals(ActivityChoose.class.getName(), next(a).getComponent().getClassName());

        a.findViewById(R.id.toAbout).performClick();
        TextView about = dialog(a).findViewById(R.id.hint);
        assertEquals(str(R.string.about), about.getText().toString());
        about.performClick();
        // Tapping the about text itself closes the dialog.
        assertNull(dialog(a));

        a.findViewById(R.id.toMore).performClick();
        Dialog more = dialog(a);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        String[] divinations = app.getResources().getStringArray(R.array.divinations);
        assertEquals(divinations.length, list.getAdapter().getItemCount());
        // Entries read label!link: the row shows the part before '!', and a click sends the part
        // after as intent data, so "A!b" shows A and opens b.
        assertEquals(divinations[0].split("!")[0], ((TextView) list.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        // getChildAt works here only because the list has already laid out its first rows.
        list.getChildAt(0).performClick();
        assertEquals(divinations[0].split("!")[1], next(a).getDataString());
        more.findViewById(R.id.our).performClick();
        idle();
        String[] contacts = app.getResources().getStringArray(R.array.contacts);
        assertTrue(more.findViewById(R.id.toContactHeader).isSelected());
        assertEquals(contacts.length, list.getAdapter().getItemCount());
        // Needs at least three contacts; the same contacts[2] link is expected from the author
        // dialog's Telegram button below.
        list.getChildAt(2).performClick();
        assertEquals(contacts[2].split("!")[1], next(a).getDataString());
        more.dismiss();

        a.findViewById(R.id.iconAuthor).performClick();
        Dialog author = dialog(a);
        author.findViewById(R.id.toVK).performClick();
        // The VK and Telegram buttons are tied to contacts[1] and contacts[2], so reordering that
        // array breaks this.
        assertEquals(contacts[1].split("!")[1], next(a).getDataString());
        author.findViewById(R.id.toTelegram).performClick();
        assertEquals(contacts[2].split("!")[1], next(a).getDataString());
    }

    @Test
    public void noveltyShowsOnlyOnFirstLaunch() {
        launch(ActivityStart.class);
        assertEquals(str(R.string.novelty), toast());
        launch(ActivityStart.class);
        // Still 1 after a second launch: the first-launch mark outlives the activity instance.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void fullVersionChangesLabelAndTarget() throws Exception {
        ActivityStart a = launch(ActivityStart.class);
        a.findViewById(R.id.toFullSave).performClick();
        assertEquals(ActivityBuy.class.getName(), next(a).getComponent().getClassName());
        purchase();
        // Same activity, no relaunch: the purchase must relabel the button and retarget its click
        // in place.
        assertEquals(str(R.string.toSave), ((TextView) a.findViewById(R.id.toFullSave)).getText().toString());
        a.findViewById(R.id.toFullSave).performClick();
        assertEquals(ActivitySave.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void backAsksUntilTheUserRated() {
        ActivityStart a = launch(ActivityStart.class);
        a.onBackPressed();
        dialog(a).findViewById(R.id.img).performClick();
        // The image link does not count as rating: the dialog stays up and the next launch asks
        // again.
        assertEquals("https", next(a).getData().getScheme());
        dialog(a).findViewById(R.id.leftButton).performClick();
        assertTrue(a.isFinishing());

        a = launch(ActivityStart.class);
        a.onBackPressed();
        // The right button opens ratingUrl and keeps the activity; the next back finishes without
        // asking, and so does back on the third launch.
        dialog(a).findViewById(R.id.rightButton).performClick();
        assertEquals(str(R.string.ratingUrl), next(a).getDataString());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = launch(ActivityStart.class);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
