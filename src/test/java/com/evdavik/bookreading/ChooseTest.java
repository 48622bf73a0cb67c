/*
 * Tests the choose screen. It covers the book dialog opened from the chosen-book label, how chosen
 * books are named and kept across new singletons, and premium books and techniques locked until a
 * purchase. It also covers the two-tap start of a reading, the advert links, and how the resource
 * arrays become MyLab's books, techniques, contacts and divinations.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.Objects.Technique;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChooseTest extends AppTest {

    private String chosen(ActivityChoose a) {
        return ((TextView) a.findViewById(R.id.chosenBook)).getText().toString();
    }

    private RecyclerView books(ActivityChoose a) {
        // Tapping the label opens the book dialog, so the list is looked up in the dialog's view,
        // not the activity's.
        a.findViewById(R.id.chosenBook).performClick();
        return dialog(a).findViewById(R.id.recycler);
    }

    private View techRow(ActivityChoose a, int i) {
        // getChildAt gives technique i only while the list shows every row from the top, with no
        // scrolling.
        return ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(i);
    }

    @Test
    public void tappingBooksChoosesThemAndTheChoiceIsKept() throws Exception {
        ActivityChoose a = launch(ActivityChoose.class);
        assertEquals(str(R.string.pressToChoose), chosen(a));
        RecyclerView books = books(a);
        assertEquals(5, books.getAdapter().getItemCount());
        row(books, 0).performClick();
        // With one chosen book, the label is the chosenBeginS prefix, a space, then the book's
        // name.
        assertEquals(str(R.string.chosenBeginS) + " Alice's Adventures in Wonderland", chosen(a));
        assertEquals(app.getColor(R.color.chooseBook), ((ColorDrawable) row(books, 0).getBackground()).getColor());

        // Clearing the singletons and relaunching shows the first choice survives a new MyLab.
        freshSingletons();
        a = launch(ActivityChoose.class);
        assertEquals(str(R.string.chosenBeginS) + " Alice's Adventures in Wonderland", chosen(a));
        row(books(a), 1).performClick();
        // With two chosen books, the prefix switches to chosenBeginM and the names are joined by a
        // comma and a space.
        assertEquals(str(R.string.chosenBeginM) + " Alice's Adventures in Wonderland, Three Comrades", chosen(a));
    }

    @Test
    public void premiumBooksAreLockedUntilTheFullVersion() throws Exception {
        ActivityChoose a = launch(ActivityChoose.class);
        RecyclerView books = books(a);
        // Book 2 is premium, so without the full version the tap changes nothing and the label
        // still asks to choose.
        row(books, 2).performClick();
        assertEquals(str(R.string.pressToChoose), chosen(a));
        assertEquals(0.4f, row(books, 2).getAlpha(), 0.01);
        purchase();
        // After the purchase, all five books toggle to used, and the label then shows allBooks
        // instead of names.
        for (int i = 0; i < 5; i++)
            row(books, i).performClick();
        assertEquals(str(R.string.allBooks), chosen(a));
    }

    @Test
    public void tappingTechniqueTwiceStartsTheReading() {
        ActivityChoose a = launch(ActivityChoose.class);
        String[] techs = app.getResources().getStringArray(R.array.techs);
        assertEquals(techs.length, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // With no technique picked, the go button only toasts chooseTech and starts nothing.
        a.findViewById(R.id.goToDivination).performClick();
        assertEquals(str(R.string.chooseTech), toast());
        assertNull(next(a));

        // The first tap selects technique 2 and raises the go button to full alpha. A second tap
        // on the same row starts ActivityDivination with technique 2.
        techRow(a, 2).performClick();
        idle();
        assertEquals(1f, a.findViewById(R.id.goToDivination).getAlpha(), 0);
        assertNull(next(a));
        techRow(a, 2).performClick();
        Intent reading = next(a);
        assertEquals(ActivityDivination.class.getName(), reading.getComponent().getClassName());
        assertEquals(2, reading.getIntExtra("technique", -1));
        a.findViewById(R.id.goToDivination).performClick();
        assertEquals(2, next(a).getIntExtra("technique", -1));
    }

    @Test
    public void premiumTechniqueIsDimmedAndToastsOnce() {
        ActivityChoose a = launch(ActivityChoose.class);
        int premium = 3;
        assertTrue(MyLab.get(a).getTechs().get(premium).isPremium());
        assertEquals(0.4f, techRow(a, premium).getAlpha(), 0.01);
        // Two taps on a locked technique give only one toast, as the count shows. Nothing is
        // selected, so the go button still asks for a technique.
        techRow(a, premium).performClick();
        techRow(a, premium).performClick();
        assertEquals(str(R.string.needFullVersionTech), toast());
        assertEquals(1, ShadowToast.shownToastCount());
        a.findViewById(R.id.goToDivination).performClick();
        assertEquals(str(R.string.chooseTech), toast());
    }

    @Test
    public void advertOpensItsUrl() {
        ActivityChoose a = launch(ActivityChoose.class);
        // Both the advert image and its text open reklamaUrl.
        a.findViewById(R.id.img).performClick();
        assertEquals(str(R.string.reklamaUrl), next(a).getDataString());
        a.findViewById(R.id.txt).performClick();
        assertEquals(str(R.string.reklamaUrl), next(a).getDataString());
    }

    @Test
    public void arraysAreParsedIntoBooksAndTechniques() {
        MyLab lab = MyLab.get(app);
        assertEquals(5, lab.getBooks().size());
        // Books 0 and 1 are free and book 2 is premium. Technique 2 has three positions, the last
        // being "Future".
        assertEquals(false, lab.getBooks().get(1).isPremium());
        assertEquals(true, lab.getBooks().get(2).isPremium());
        assertNotEquals(0, lab.getBooks().get(4).getImg());
        Technique three = lab.getTechs().get(2);
        assertEquals(3, three.getAmount());
        assertEquals("Future", three.getPosition(2));
        assertEquals(3, lab.getContacts().size());
        assertNotEquals(0, lab.getDivinations().get(0).getIcon());
    }
}
