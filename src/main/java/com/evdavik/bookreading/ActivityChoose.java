/*
 * Lists the techniques from MyLab in a RecyclerView, lets the user pick one, and opens
 * ActivityDivination for it. currentItem holds the picked adapter position, with -1 meaning none.
 * The adapter reads both techniques and currentItem each time it binds a row, and row clicks
 * change currentItem and re-notify the affected rows. Without the full version, premium techniques
 * are dimmed and cannot be picked. The screen also shows the chosen book and a banner that opens a
 * fixed URL.
 */
package com.evdavik.bookreading;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.CustomViews.MyTextView;
import com.evdavik.bookreading.Objects.Technique;

import java.util.ArrayList;

public class ActivityChoose extends AppCompatActivity {
    RecyclerView recycler;
    ArrayList<Technique> techniques;
    int currentItem;
    /**
     * Makes sure the "needs full version" toast appears only once for this activity instance,
     * however many locked rows are tapped.
     */
    boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // techniques is assigned just after the adapter is set, so it must be in place before the
        // list's first layout pass calls getItemCount.
        recycler.setAdapter(new ChooseTechinqueAdapter());
        techniques = MyLab.get(this).getTechs();
        setReklama();
        currentItem = -1;
        chooseBook();

    }
    /**
     * The view argument is unused, so the row click handler can call this with null. With nothing
     * picked (-1), only a hint toast is shown.
     */
    public void onGoClick(View view){
        if (currentItem >= 0){
            Intent i = new Intent(this, ActivityDivination.class);
            // ActivityDivination uses this value as an index into the same technique list, so ids
            // have to match list positions.
            i.putExtra("technique", techniques.get(currentItem).getId());
            startActivity(i);
        }
        else
            StaticToaster.makeToaster(ActivityChoose.this, getString(R.string.chooseTech), true, false);
    }

    public void onChooseClick(View view){
        DialogCustom.newInstance(DialogCustom.CHOOSE_BOOK).show(getSupportFragmentManager(), DialogCustom.TAG);
    }

    /**
     * Reads the current choice from MyLab on every call, so calling it again refreshes the label.
     */
    public void chooseBook(){
        ((MyTextView)findViewById(R.id.chosenBook)).setText(MyLab.get(this).getChosenBook(this));
    }

    private void setReklama() {
        ImageView img = findViewById(R.id.img);
        TextView txt = findViewById(R.id.txt);


        // One listener serves both the image and the caption, so a tap on either opens the
        // reklamaUrl string in a browser.
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.reklamaUrl)));
                startActivity(i);
            }
        };
        txt.setOnClickListener(o);
        img.setOnClickListener(o);
    }
    public class ChooseTechinqueAdapter extends RecyclerView.Adapter<ChooseTechinqueAdapter.ViewHolder>{
        private ChooseTechinqueAdapter() {}

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_choose_tech, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ActivityChoose.ChooseTechinqueAdapter.ViewHolder holder, int position) {
            holder.txt.setText(techniques.get(position).getName());
            // Rows are recycled, so both branches are needed: locked premium rows get 0.4 alpha,
            // and every other row is reset to fully opaque.
            if (!MyLab.get(ActivityChoose.this).isFullVersion() && techniques.get(position).isPremium()){
                holder.txt.setAlpha(0.4f);
            }
            else holder.txt.setAlpha(1f);

            // Only the row at currentItem gets the highlight colour; all other rows are reset to
            // transparent for the same recycling reason.
            if (position == currentItem)
                holder.txt.setBackgroundColor(getResources().getColor(R.color.chooseBook));
            else
                holder.txt.setBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        public int getItemCount() {
            return techniques.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView txt;
            ViewHolder(View v){
                super(v);
                txt = v.findViewById(R.id.tech_name);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Locked premium rows ignore the tap apart from the one-time toast, so
                        // currentItem never points at a locked technique.
                        if (!MyLab.get(ActivityChoose.this).isFullVersion() && techniques.get(getAdapterPosition()).isPremium()){
                            if (!shown){
                                StaticToaster.makeToaster(ActivityChoose.this, getString(R.string.needFullVersionTech), false, false);
                                shown = true;
                            }
                        }
                        else {
                            // Tapping the row that is already picked starts the reading straight
                            // away. The notify calls below still run.
                            if (getAdapterPosition() == currentItem){
                                onGoClick(null);
                            }
                            // Once any valid row has been picked, the go button is shown at full
                            // opacity.
                            findViewById(R.id.goToDivination).setAlpha(1f);
                            int previousItem = currentItem;
                            currentItem = getAdapterPosition();
                            // clear the highlight of the previously chosen item
                            if (previousItem >= 0 && previousItem != currentItem)
                                notifyItemChanged(previousItem);
                            // Both the old and the new row are rebound. For example, moving from
                            // row 2 to row 5 rebinds row 2 to drop its highlight and row 5 to gain
                            // it.
                            notifyItemChanged(currentItem);
                        }
                    }
                });
            }
        }
    }
}
