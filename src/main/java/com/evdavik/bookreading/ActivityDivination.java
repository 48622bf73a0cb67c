/*
 * Runs one reading for a technique, with one FragmentPage per book position shown in a pager. The
 * pager's page count is currentPage, which starts at 1 and grows by one each time a page calls
 * back through pageClick. Once every position is revealed, a result button appears. Opened with
 * "fromSave", it shows all positions at once with the stored texts, and saving stays hidden. The
 * left button saves the texts to SaveDataBase with the full version, or leads to ActivityBuy
 * without it. The right button shares the texts. A broadcast receiver relabels the left button
 * when the full-version status changes.
 */
package com.evdavik.bookreading;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdavik.bookreading.CustomViews.MyButton;
import com.evdavik.bookreading.CustomViews.MyTextView;
import com.evdavik.bookreading.CustomViews.MyViewPager;
import com.evdavik.bookreading.Objects.Technique;
import com.evdavik.bookreading.Support.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.Date;

public class ActivityDivination extends AppCompatActivity implements FragmentPage.PageClick{

    /**
     * Created in onCreate only after the fromSave branch has run, so code in that branch must not
     * touch it.
     */
    MyViewPager pager;
    int currentPage;
    Technique currentTechinque;
    ArrayList<FragmentPage> pages;
    ArrayList<ImageView> pageDots;
    /**
     * Once true, back press exits without asking, and the save button stays hidden.
     */
    boolean saved;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)))
                checkFull();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divination);
        // The "technique" extra is used as a list index, and a missing extra falls back to the
        // first technique.
        currentTechinque = MyLab.get(this).getTechs().get(getIntent().getIntExtra("technique", 0));
        MyLab.get(this).resetBooks();
        ((MyTextView)findViewById(R.id.header)).setText(currentTechinque.getName());
        pages = new ArrayList<>();

        //положение книг
        for (int i = 0; i < currentTechinque.getAmount(); i++){
            // Pages are created in position order, so page i always matches getPosition(i) when
            // saving, sharing and building the result.
            pages.add(FragmentPage.newInstance(currentTechinque.getPosition(i)));
        }
        //точки режима страниц
        pageDots = new ArrayList<>();
        // Only three dot views exist, and the loop below hides those beyond the technique's
        // amount.
        pageDots.add(findViewById(R.id.page1));
        pageDots.add(findViewById(R.id.page2));
        pageDots.add(findViewById(R.id.page3));


        if (getIntent().getBooleanExtra("fromSave", false)){
            // currentPage is set to the full amount, so pageClick below skips to its result
            // branch. That branch does not use pager, which is still null at this point.
            currentPage = currentTechinque.getAmount();
            ArrayList<String> divinations = getIntent().getStringArrayListExtra("divinationText");
            // Stored texts are given to pages by index. Pages with no stored entry keep whatever
            // FragmentPage gives them by default.
            for (int i = 0; i < (divinations != null ? divinations.size() : 0); i++){
                pages.get(i).setText(divinations.get(i));
            }
            pageClick();
            findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
            saved = true;
        }
        else {
            currentPage = 1;
            // currentPage equals the page count, one past the last index. ViewPager clamps it, so
            // the arrow lands on the newest page; for example, with 2 pages, item 2 becomes page
            // 1.
            findViewById(R.id.arrow).setOnClickListener(view1 -> pager.setCurrentItem(currentPage));
            findViewById(R.id.leftButton).setOnClickListener(view1 -> {
                if (!MyLab.get(ActivityDivination.this).isFullVersion()){
                    // Without the full version, the first tap on "save" shows the toast and
                    // relabels the button to "buy" after 500 ms. A tap on "buy" opens ActivityBuy.
                    if (((MyButton) findViewById(R.id.leftButton)).getText().toString().equals(getString(R.string.save))){
                        StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.needFulVersionForSave), false, false);
                        new Handler().postDelayed(() -> ((MyButton) findViewById(R.id.leftButton)).setText(getString(R.string.buy)), 500);
                    }
                    else
                        startActivity(new Intent(ActivityDivination.this, ActivityBuy.class));
                }
                else {
                    // Hiding the button right away allows only one saved row per reading.
                    saved = true;
                    findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
                    SQLiteDatabase db = new SaveDataBase(ActivityDivination.this).getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // Each row stores the time in milliseconds, the technique id, and one
                    // divinationText column per position, numbered from 0.
                    cv.put("date", new Date().getTime());
                    cv.put("technique", currentTechinque.getId());
                    for (int i = 0; i < currentTechinque.getAmount(); i++)
                        cv.put("divinationText"+i, pages.get(i).getText());
                    db.insert("tableSave", null, cv);
                    StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.techSaved), false, false);
                    db.close();
                }
            });
        }

        //подготовка для количества книг
        for (int i = 0; i < pageDots.size(); i++){
            // For example, with two positions, page3 is hidden, and page1 and page2 each jump to
            // their own page when tapped.
            if (i >= currentTechinque.getAmount())
                pageDots.get(i).setVisibility(View.GONE);
            else {
                if (i != 0)
                    pageDots.get(i).setSelected(false);
                final int finalI = i;
                pageDots.get(i).setOnClickListener(view -> pager.setCurrentItem(finalI));
            }
        }
        pageDots.get(0).setSelected(true);
        //установка адаптера и прочего для вьюпейджера
        pager = findViewById(R.id.pager);
        // The adapter reports currentPage as its count, so later positions stay unreachable until
        // pageClick raises it.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Allowing as many offscreen pages as positions keeps every created page alive while the
        // user swipes.
        pager.setOffscreenPageLimit(currentTechinque.getAmount());
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) { }
            @Override public void onPageScrollStateChanged(int i) { }
            @Override
            public void onPageSelected(int position) {
                // The arrow hint is hidden as soon as the user changes page by any means.
                if (findViewById(R.id.arrow).getVisibility() == View.VISIBLE){
                    findViewById(R.id.arrow).setVisibility(View.GONE);
                }
                // Exactly one dot is selected: the one whose index matches the new page.
                for (int i = 0; i < pageDots.size(); i++){
                    pageDots.get(i).setSelected(i == position);
                }

            }
        });
        findViewById(R.id.rightButton).setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The shared text is the question with the technique name, the answer line, then each
            // position label followed by its text. Entries are separated by blank lines, and the
            // app link comes last.
            StringBuilder builder = new StringBuilder(getString(R.string.sharingQuestion)+" "+currentTechinque.getName());
            builder.append("\n").append(getString(R.string.sharingAnswer)).append("\n\n");
            for (int j = 0; j < currentTechinque.getAmount(); j++){
                builder.append(currentTechinque.getPosition(j)).append(":\n")
                        .append(pages.get(j).getText());
                if (j < currentTechinque.getAmount() - 1)
                    builder.append("\n\n");
            }
            builder.append(getString(R.string.toApp)).append(" ").append(getString(R.string.ratingUrl));
            i.putExtra(Intent.EXTRA_TEXT, builder.toString());
            startActivity(Intent.createChooser(i, getString(R.string.share)));
        });
        // Paired with unregisterReceiver in onDestroy; the two must stay in step.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));

        findViewById(R.id.iconHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCustom.newInstance(DialogCustom.HELP)
                        .show(getSupportFragmentManager(), DialogCustom.TAG);
            }
        });
    }

    /**
     * The label follows the current full-version flag from MyLab: "save" if it is set, "buy" if
     * not.
     */
    private void checkFull() {
        ((MyButton) findViewById(R.id.leftButton)).setText(getString(MyLab.get(this).isFullVersion() ? R.string.save : R.string.buy));
    }


    @Override
    public void pageClick() {
        // For example, with three positions, clicks move currentPage from 1 to 2 to 3. The next
        // click reaches the else branch.
        if(currentPage < currentTechinque.getAmount()) {
            currentPage++;
            findViewById(R.id.arrow).setVisibility(View.VISIBLE);
            // notifyDataSetChanged makes the pager read getCount again, which adds the newly
            // unlocked page.
            if (pager.getAdapter() != null)
                pager.getAdapter().notifyDataSetChanged();
        }
        else {
            // Reached after every position is revealed, or directly when opened from a save. The
            // result listener is set again on every such call, replacing the previous one.
            findViewById(R.id.ll).setVisibility(View.VISIBLE);
            findViewById(R.id.result).setVisibility(View.VISIBLE);
            findViewById(R.id.result).setOnClickListener(view -> {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < currentTechinque.getAmount(); i++){
                    // If building one entry throws a NullPointerException, that entry stays partly
                    // written and the loop goes on with the next position.
                    try {
                        result.append(currentTechinque.getPosition(i)).append(":\n\n").append(pages.get(i).getText());
                    }
                    catch (NullPointerException ignored){ }
                    // A dashed line goes between entries but not after the last one.
                    if (i < currentTechinque.getAmount() - 1){
                        result.append("\n----------------------------------------\n");
                    }
                }
                DialogCustom.newInstance(DialogCustom.RESULT, currentTechinque.getId(), result.toString()).show(getSupportFragmentManager(), DialogCustom.TAG);
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Exit is immediate on the first page or after saving. Otherwise a confirmation dialog
        // decides whether to leave.
        if (currentPage == 1 || saved)
            super.onBackPressed();
        else
            DialogCustom.newInstance(DialogCustom.EXIT_FROM_SPREAD)
                    .show(getSupportFragmentManager(), DialogCustom.TAG);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances held in pages, so texts set on them earlier are
            // the ones the pager shows.
            return pages.get(position);
        }
        @Override
        public int getCount() {
            // Uses currentPage rather than pages.size(), so fragments past the unlocked count are
            // never requested.
            return currentPage;
        }
    }
}
