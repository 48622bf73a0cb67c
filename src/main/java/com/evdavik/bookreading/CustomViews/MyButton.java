/*
 * Plain AppCompat button with only the two-argument constructor, which layout inflation calls with
 * XML attributes.
 */
package com.evdavik.bookreading.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, inflated from layouts.
 */
public class MyButton extends AppCompatButton {
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
