package com.evdavik.bookreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evdavik.bookreading.CustomViews.MyButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensStartScreenWithItsButtons() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityStart.class.getName(), launch.getComponent().getClassName());
        ActivityStart a = Robolectric.buildActivity(ActivityStart.class, launch).setup().get();
        for (int id : new int[]{R.id.toChoose, R.id.toFullSave, R.id.toAbout, R.id.toMore, R.id.iconAuthor})
            assertTrue(a.findViewById(id).isShown());
        assertEquals(str(R.string.toBuy), ((MyButton) a.findViewById(R.id.toFullSave)).getText().toString());
    }
}
