/*
 * Builds nine kinds of dialog from one DialogFragment. A factory stores an integer type in the
 * fragment arguments, plus a number and a text for the result dialog, and onCreateDialog switches
 * on that type to one private builder per dialog. Each builder inflates its own layout into an
 * AlertDialog, wires the button listeners and returns a dialog that also closes on an outside
 * touch. Plain close buttons share one dismiss listener. Action buttons reach the host activity,
 * MyLab's singleton data, or other apps through ACTION_VIEW intents. The deletion dialog reports
 * its confirmation through the DialogResult interface, which the host activity has to implement.
 */
package com.evdavik.bookreading;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.Adapters.BookAdapter;
import com.evdavik.bookreading.Adapters.ContactsAdapter;
import com.evdavik.bookreading.Adapters.DivinationAdapter;
import com.evdavik.bookreading.CustomViews.MyButton;
import com.evdavik.bookreading.CustomViews.MyTextView;
import com.evdavik.bookreading.CustomViews.TextViewEx;

public class DialogCustom extends DialogFragment {
    /**
     * Preferences opened by exitDialog. The rating button's listener later writes through this
     * field, so it is set only once that dialog has been built.
     */
    SharedPreferences save;


    /**
     * Argument keys: TYPE picks the dialog, while NUMBER and TEXT are read only by the result
     * dialog.
     */
    private static final String TEXT = "text";
    public static final String NUMBER = "number";
    public static final String TAG = "dialog";
    public static final String TYPE = "type";
    /**
     * Dialog type codes stored under TYPE. onCreateDialog maps each code to its builder, and any
     * other value falls through to the plain DialogFragment dialog.
     */
    public static final int EXIT = 0;
    public static final int MORE_DIVINATIOS = 1;
    public static final int ABOUT = 2;
    public static final int CHOOSE_BOOK = 3;
    public static final int RESULT = 4;
    public static final int DELETE_SAVE = 5;
    public static final int EXIT_FROM_SPREAD = 6;
    public static final int AUTHOR = 7;
    public static final int HELP = 8;

    /**
     * Shared listener for buttons and areas whose only job is to close the dialog.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Stores only the type. If used for RESULT, the dialog would show an empty hint and technique
     * 0, because result() falls back to those defaults.
     */
    public static DialogCustom newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        DialogCustom f = new DialogCustom();
        f.setArguments(args);


        return f;
    }

    /**
     * Variant for the result dialog: number is an index into MyLab's technique list, and text is
     * the hint shown under that technique's name.
     */
    public static DialogCustom newInstance(int type, int number, String text) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(NUMBER, number);
        args.putString(TEXT, text);
        DialogCustom f = new DialogCustom();
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to EXIT.
        int type = getArguments() != null ? getArguments().getInt(TYPE) : EXIT;

        // Every listed type returns its own dialog, so the super call below runs only for an
        // unknown type code.
        switch (type) {
            case EXIT:
                return exitDialog();
            case MORE_DIVINATIOS:
                return moreDivinations();
            case ABOUT:
                return aboutDialog();
            case CHOOSE_BOOK:
                return chooseBook();
            case RESULT:
                return result();
            case DELETE_SAVE:
                return deleteSave();
            case EXIT_FROM_SPREAD:
                return exitFromSpread();
            case AUTHOR:
                return aboutAuthor();
            case HELP:
                return helpDialog();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Help dialog; tapping the text area itself closes it.
     */
    private Dialog helpDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_help, null, false);
        alertDialog.setView(view);
        view.findViewById(R.id.txt).setOnClickListener(dismissListener);
        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * About-author dialog. Its two link buttons open the URLs of the second and third MyLab
     * contacts (indexes 1 and 2) in whichever app handles ACTION_VIEW.
     */
    private Dialog aboutAuthor() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about_author, null, false);
        alertDialog.setView(view);
        view.findViewById(R.id.txt).setOnClickListener(dismissListener);

        view.findViewById(R.id.toVK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_browser = new Intent(Intent.ACTION_VIEW);
                i_browser.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(1).getUrl()));
                getActivity().startActivity(i_browser);
            }
        });

        view.findViewById(R.id.toTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_browser = new Intent(Intent.ACTION_VIEW);
                i_browser.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(2).getUrl()));
                getActivity().startActivity(i_browser);
            }
        });

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Confirmation before leaving a spread. The left button finishes the host activity and the
     * right one only closes the dialog.
     */
    private Dialog exitFromSpread() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_double_button, null, false);
        alertDialog.setView(view);
        ((MyButton) view.findViewById(R.id.leftButton)).setText(getString(R.string.exit));
        ((MyButton) view.findViewById(R.id.rightButton)).setText(getString(R.string.stay));
        ((MyTextView) view.findViewById(R.id.message)).setText(getString(R.string.exitFromSpread));
        view.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                dismiss();
            }
        });
        view.findViewById(R.id.rightButton).setOnClickListener(dismissListener);

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Confirmation before deleting a save. It reuses the two-button layout with the roles swapped
     * compared with exitFromSpread: left goes back, right confirms.
     */
    private Dialog deleteSave() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_double_button, null, false);
        alertDialog.setView(view);
        ((MyButton) view.findViewById(R.id.leftButton)).setText(getString(R.string.back));
        ((MyButton) view.findViewById(R.id.rightButton)).setText(getString(R.string.delete));
        ((MyTextView) view.findViewById(R.id.message)).setText(getString(R.string.confirmDelete));
        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);
        // The host activity must implement DialogResult for this cast to succeed. Its callback
        // runs before the dialog closes.
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DialogResult) getActivity()).dialogResult();
                dismiss();
            }
        });


        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Callback the host activity implements to act on a confirmed deletion.
     */
    interface DialogResult {
        void dialogResult();
    }

    /**
     * Result dialog drawn with DialogStyle. The header is the name of the technique at index
     * NUMBER and the body is the TEXT argument. Tapping either the hint or its container closes
     * it.
     */
    private Dialog result() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_result, null, false);
        alertDialog.setView(view);
        ((TextViewEx) view.findViewById(R.id.hint)).setText(getArguments().getString(TEXT, ""));
        // Defaults to 0 when absent. For example, NUMBER 2 shows the name of the third entry in
        // MyLab.getTechs().
        int id = getArguments().getInt(NUMBER, 0);
        ((MyTextView) view.findViewById(R.id.header)).setText(MyLab.get(getActivity()).getTechs().get(id).getName());


        view.findViewById(R.id.hint).setOnClickListener(dismissListener);
        view.findViewById(R.id.ll).setOnClickListener(dismissListener);

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Book chooser that lists MyLab's books vertically through BookAdapter; its left button only
     * closes the dialog.
     */
    private Dialog chooseBook() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_book, null, false);
        alertDialog.setView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BookAdapter(getActivity()));

        view.findViewById(R.id.leftButton).setOnClickListener(dismissListener);

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * About dialog drawn with DialogStyle; both the hint text and its container close it on tap.
     */
    private Dialog aboutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint, null, false);
        alertDialog.setView(view);

        view.findViewById(R.id.hint).setOnClickListener(dismissListener);
        view.findViewById(R.id.ll).setOnClickListener(dismissListener);

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Exit dialog with a rating prompt. The left button closes the host activity, the right one
     * opens the rating page, and the text and image open a fixed link.
     */
    private Dialog exitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null, false);
        alertDialog.setView(view);
        save = getActivity().getSharedPreferences("rtPrefs", Context.MODE_PRIVATE);

        // Once the user has pressed the rating button, showExit is true. Later exit dialogs then
        // hide that button (INVISIBLE keeps its space in the layout) and remove the message
        // entirely (GONE).
        if (save.getBoolean("showExit", false)) {
            view.findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.message).setVisibility(View.GONE);
        }

        ImageView img = view.findViewById(R.id.img);
        TextView txt = view.findViewById(R.id.txt);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image forwards its tap to the text, so both open the same link.
                if (view == img)
                    txt.performClick();
                else {
                    Intent i_browser = new Intent(Intent.ACTION_VIEW);
                    i_browser.setData(Uri.parse("https://social.example/write123456789"));
                    // If no app can handle the link, the exception is swallowed and the tap does
                    // nothing.
                    try {
                        getActivity().startActivity(i_browser);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        };
        txt.setOnClickListener(listener);
        img.setOnClickListener(listener);


        // Dismisses first, then finishes the host activity.
        view.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                getActivity().finish();
            }
        });
        view.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the flag before leaving, so the next exit dialog hides the rating
                // prompt; apply() writes in the background.
                SharedPreferences.Editor e = save.edit();
                e.putBoolean("showExit", true);
                e.apply();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.ratingUrl)));
                startActivity(intent);
                dismiss();
            }
        });

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Two-tab dialog sharing one RecyclerView: one header lists other divinations, the other lists
     * contacts.
     */
    private Dialog moreDivinations() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_divination, null, false);
        alertDialog.setView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // Tapping the shared area toggles tabs by clicking whichever header is not currently
        // selected.
        view.findViewById(R.id.our).setOnClickListener(v -> {
            if (view.findViewById(R.id.toDivinationHeader).isSelected())
                view.findViewById(R.id.toContactHeader).performClick();
            else
                view.findViewById(R.id.toDivinationHeader).performClick();
        });

        // Each header marks itself selected, updates the caption and installs a fresh layout
        // manager and adapter, so the list is rebuilt on every switch.
        view.findViewById(R.id.toDivinationHeader).setOnClickListener(v -> {
            view.findViewById(R.id.toContactHeader).setSelected(false);
            view.findViewById(R.id.toDivinationHeader).setSelected(true);
            ((MyTextView) view.findViewById(R.id.externalLink)).setText(getString(R.string.externalLinks));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new DivinationAdapter(getActivity()));
        });


        view.findViewById(R.id.toContactHeader).setOnClickListener(v -> {
            view.findViewById(R.id.toContactHeader).setSelected(true);
            view.findViewById(R.id.toDivinationHeader).setSelected(false);
            ((MyTextView) view.findViewById(R.id.externalLink)).setText(getString(R.string.social_media));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new ContactsAdapter(getActivity()));
        });

        // Opens on the divinations tab; this click runs before the dialog is created, so the list
        // is already filled when it first shows.
        view.findViewById(R.id.toDivinationHeader).performClick();

        Dialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


}
