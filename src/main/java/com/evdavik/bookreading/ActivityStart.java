/*
 * Start screen that routes its buttons to the choose, save or purchase screens and to
 * informational dialogs. On creation it shows a one-time novelty toast, initialises the MyLab and
 * BillingHelper singletons, and labels the save button by whether the full version is owned. A
 * broadcast receiver for the fullCheck action repeats that labelling when the purchase state
 * changes later; it is registered in onCreate and unregistered in onDestroy.
 */
package com.evdavik.bookreading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.bookreading.CustomViews.MyButton;

public class ActivityStart extends AppCompatActivity {

    /**
     * NOVELTY is the preference key holding the last novelty number shown; the toast appears while
     * the stored value is below NOV_NUMBER.
     */
    public static final int NOV_NUMBER = 4;
    public static final String NOVELTY = "novelty6";



    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))){

                checkFull();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        // A missing key reads as -1, so the first launch shows the toast; afterwards the stored 4
        // is no longer below 4.
        if (getSharedPreferences("rtPrefs", MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER) {

            StaticToaster.makeToaster(this, getString(R.string.novelty),
                    true, true);

            getSharedPreferences("rtPrefs", MODE_PRIVATE).edit().putInt(NOVELTY, NOV_NUMBER).apply();
        }

        MyLab.get(this);
        // Getting the BillingHelper here starts its billing connection, which can later change the
        // full-version flag.
        BillingHelper.get(this);

        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        // Called once directly because the receiver only reacts to broadcasts sent after
        // registration.
        checkFull();

        findViewById(R.id.iconAuthor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogCustom.newInstance(DialogCustom.AUTHOR).
                        show(getSupportFragmentManager(), DialogCustom.TAG);

            }
        });


    }

    /**
     * Shared click handler for the menu buttons; each id sets either an intent or a dialog, and an
     * unmatched id sets neither, so nothing happens.
     */
    public void onClick(View view) {
        int id = view.getId();

        Intent intent = null;
        DialogCustom dialogCustom = null;

        switch (id) {
            case R.id.toChoose:

                intent = new Intent(ActivityStart.this, ActivityChoose.class);

                break;

            case R.id.toFullSave:

                // The same button opens saved readings when the full version is owned and the
                // purchase screen otherwise, matching the label checkFull sets.
                if (MyLab.get(this).isFullVersion()){
                    intent = new Intent(ActivityStart.this, ActivitySave.class);
                }else {
                    intent = new Intent(ActivityStart.this, ActivityBuy.class);
                }

                break;

            case R.id.toAbout:

                dialogCustom = DialogCustom.newInstance(DialogCustom.ABOUT);

                break;

            case R.id.toMore:

                dialogCustom = DialogCustom.newInstance(DialogCustom.MORE_DIVINATIOS);


                break;
        }

        if (intent != null) {
            startActivity(intent);

        }
        if (dialogCustom != null) {

            dialogCustom.show(getSupportFragmentManager(), DialogCustom.TAG);

        }
    }

    private void checkFull() {

        if (MyLab.get(this).isFullVersion()){
            ((MyButton) findViewById(R.id.toFullSave)).setText(R.string.toSave);
        }else {
            ((MyButton) findViewById(R.id.toFullSave)).setText(R.string.toBuy);
        }

    }

    @Override
    public void onBackPressed() {

        SharedPreferences prefs = getSharedPreferences("rtPrefs", MODE_PRIVATE);
        // Until showExit is true in preferences, back shows the exit dialog instead of leaving the
        // screen.
        if (!prefs.getBoolean("showExit", false)){
            DialogCustom.newInstance(DialogCustom.EXIT).
                    show(getSupportFragmentManager(), DialogCustom.TAG);
        }else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
