package com.evdavik.bookreading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class StaticToaster {

    /**
     * longDuration picks the long duration over the short one. center puts the toast at the screen
     * centre, offset 60 px vertically.
     */
    public static void makeToaster(Context context, String string, boolean center, boolean longDuration) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ((TextView) view.findViewById(R.id.toasterText)).setText(string);
        toast.setView(view);
        if (longDuration)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(Toast.LENGTH_SHORT);
        if (center)
            toast.setGravity(Gravity.CENTER, 0, 60);
        toast.show();
    }
}
