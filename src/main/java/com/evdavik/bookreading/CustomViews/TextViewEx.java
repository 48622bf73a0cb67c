package com.evdavik.bookreading.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view for longer texts, inflated from layouts.
 */
public class TextViewEx extends AppCompatTextView {
    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
