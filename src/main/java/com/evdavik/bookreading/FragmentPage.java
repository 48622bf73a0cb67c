/*
 * Shows one page of a reading: a header holding the position argument and a text area. The text
 * area either shows text already passed to setText or stays behind a tap target. Tapping the
 * target fills the page with a random passage from MyLab, plays the text animation and, when it
 * ends, notifies the host activity through PageClick. setText may be called before the view
 * exists, so the text is also kept in a field that onCreateView reads.
 */
package com.evdavik.bookreading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdavik.bookreading.CustomViews.MyTextView;
import com.evdavik.bookreading.CustomViews.TextViewEx;

public class FragmentPage extends Fragment {
    static final String POSITION = "position";
    /**
     * Text assigned from outside. An empty string means no text yet, which keeps the tap target
     * visible.
     */
    String txt = "";
    TextViewEx text;
    /**
     * Host callback. onAttach sets it only when the host implements PageClick, and onDetach clears
     * it.
     */
    PageClick pageClick;

    static FragmentPage newInstance(String position) {
        FragmentPage page = new FragmentPage();

        Bundle args = new Bundle();
        args.putString(POSITION, position);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, null);
        text = view.findViewById(R.id.text);
        Animation textAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.text_animation);
        if (!txt.equals("")) {
            text.setText(txt);
            view.findViewById(R.id.cont).setVisibility(View.GONE);
        } else {
            // The page is revealed on the first tap only, since the target hides itself; the host
            // is notified when the animation ends, not at the tap.
            view.findViewById(R.id.cont).setOnClickListener(v -> {
                view.findViewById(R.id.cont).setVisibility(View.GONE);
                text.setText(MyLab.get(getActivity()).getRandomText());
                text.clearAnimation();
                text.setAnimation(textAnim);
                text.startAnimation(textAnim);
                textAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pageClick.pageClick();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            });
        }

        text.setMovementMethod(new ScrollingMovementMethod());
        ((MyTextView) view.findViewById(R.id.positionHeader)).setText(getArguments().getString(POSITION, ""));
        return view;
    }

    /**
     * Stores the text for a later onCreateView and updates the view if it exists. Before that,
     * text is null and the NullPointerException is ignored.
     */
    public void setText(String txt) {
        this.txt = txt;
        try {
            text.setText(txt);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Returns the shown text, or the getTextFail string when the view has not been created yet.
     */
    public String getText() {
        try {
            return text.getText().toString();
        } catch (NullPointerException ignored) {
        }
        return getString(R.string.getTextFail);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement PageClick leaves pageClick null.
        try {
            pageClick = (PageClick) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Same assignment through the Activity-based overload.
        super.onAttach(activity);
        try {
            pageClick = (PageClick) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (pageClick != null) {
            pageClick = null;
        }
    }

    interface PageClick {
        void pageClick();
    }
}
