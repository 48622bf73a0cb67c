/*
 * Shows a purchase prompt built from the dialog_buy layout. The left button just closes it, and
 * the right button asks BillingHelper to start the purchase flow and then closes. The restore link
 * opens an email composer to the support address, with the app name as the subject.
 */
package com.evdavik.bookreading;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.bookreading.CustomViews.MyTextView;

public class ActivityBuy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy);
        findViewById(R.id.leftButton).setOnClickListener(view -> finish());
        findViewById(R.id.rightButton).setOnClickListener(view -> {
            // startBuy gets this activity before finish() is queued, so the purchase flow can use
            // it.
            BillingHelper.get(ActivityBuy.this).startBuy(ActivityBuy.this);
            finish();
        });
        findViewById(R.id.restore).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // If no app can take the mailto intent, a short toast is shown instead of letting the
            // exception end the activity.
            try {
                startActivity(Intent.createChooser(i, getString(R.string.sendEmail)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(ActivityBuy.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        });
        // The text reads as "<buyHint> <price>?", a blank line, then buyProblem, with the price
        // taken from MyLab.
        String message = getString(R.string.buyHint)+ " " +
                MyLab.get(ActivityBuy.this).getPrice() + "?\n\n" +
                getString(R.string.buyProblem);
        ((MyTextView) findViewById(R.id.msg)).setText(message);
    }
}
