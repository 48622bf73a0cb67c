/*
 * Base for the app's Robolectric tests. Before each test it clears the static MyLab and
 * BillingHelper instances by reflection, so each test gets new ones. It also has helpers that
 * launch activities, follow the intent an activity started, run the main looper, read the last
 * toast, fetch a list row or the shown DialogCustom, and report a purchase. Tests chain them:
 * launch, click a view, then follow or next to see what was started. purchase() goes through the
 * billing client's own listener, so the app reacts as it does to a store result.
 */
package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/** What the tests share: fresh singletons, starting and following activities, dialogs, a purchase. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;

    @Before
    public void freshSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Setting a static field with a null target clears it. The next get call then builds a new
        // instance.
        field(MyLab.class, "myLab").set(null, null);
        field(BillingHelper.class, "mBillingHelper").set(null, null);
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String str(int id) {
        return app.getString(id);
    }

    /** The activity that `from` started, checked to be `c`, then created and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // getNextStartedActivity consumes the intent, so each call sees the next one. If nothing
        // was started, getComponent on null fails the test.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views are
        // ready for clicks.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T launch(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** The text of the last toast that StaticToaster showed. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // StaticToaster's toasts carry their message in the view with id toasterText. Returns null
        // when no toast was shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toasterText)).getText().toString();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Row i of a list, scrolled into view as a user would. */
    static View row(RecyclerView list, int i) {
        // Scrolling and idling first makes RecyclerView lay out the row, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static Dialog dialog(FragmentActivity a) {
        idle();
        // Idles first so a dialog shown by a click just made is found. Returns null once the
        // dialog is dismissed.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DialogCustom.TAG);
        return f == null ? null : f.getDialog();
    }

    /** Billing reports a bought purchase, as the store would after a paid flow. Tests only. */
    void purchase() throws Exception {
        BillingHelper helper = BillingHelper.get(app);
        // Gets the helper's client and then the PurchasesUpdatedListener stored inside
        // BillingClient through their private fields, since neither is exposed.
        Object client = field(BillingHelper.class, "billingClient").get(helper);
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field(BillingClient.class, "listener").get(client);
        // BillingResult's int constructor is not public, so reflection builds a result with
        // response code OK.
        Constructor<BillingResult> ok = BillingResult.class.getDeclaredConstructor(int.class);
        ok.setAccessible(true);
        listener.onPurchasesUpdated(ok.newInstance(BillingClient.BillingResponseCode.OK),
                List.of(new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"token\"}", "")));
        idle();
    }
}
