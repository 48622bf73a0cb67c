/*
 * Lists saved readings from the local tableSave database table and lets the user reopen or delete
 * each one. onCreate reads every row once into the saved list. For each row it looks up the
 * technique through MyLab to learn how many divinationText columns to read, then shows either the
 * list or an empty-state view. The inner adapter binds that list: tapping a row starts
 * ActivityDivination with the stored texts, while the delete icon records positionClicked and
 * shows a confirmation dialog whose dialogResult callback removes the item from both the list and
 * the table.
 */
package com.evdavik.bookreading;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.Objects.SavedTechnique;
import com.evdavik.bookreading.Objects.Technique;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySave extends AppCompatActivity implements DialogCustom.DialogResult {

    /**
     * In-memory copy of the table rows in query order; list index i is assumed to match cursor
     * position i when dialogResult deletes.
     */
    ArrayList<SavedTechnique> saved;
    RecyclerView recycler;
    /**
     * Adapter position of the row whose delete icon was tapped, kept until dialogResult runs after
     * the dialog is confirmed.
     */
    int positionClicked;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new RecyclerViewAdapter());

        saved = new ArrayList<>();
        // The connection is opened only for this read and closed below; dialogResult opens its own
        // connection.
        database = new SaveDataBase(this).getWritableDatabase();
        Cursor c = database.query("tableSave", null, null, null, null, null, null);
        // moveToFirst returns false on an empty table, which selects the empty-state view instead
        // of the list.
        if (c.moveToFirst()) {
            findViewById(R.id.saveIsEmpty).setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            do {
                SavedTechnique tech = new SavedTechnique();

                calendar.setTimeInMillis(c.getLong(c.getColumnIndex("date")));//Преобразуем дату из мил. секунд к формату года
                tech.setDate(calendar.getTime());

                tech.setId(c.getInt(c.getColumnIndex("technique")));
                // The technique's getAmount decides how many text columns are read, named
                // divinationText0 up to amount minus one; an amount of 3 reads divinationText0,
                // divinationText1 and divinationText2. The stored technique id is used directly as
                // an index into getTechs().
                for (int i = 0; i < MyLab.get(this).getTechs().get(tech.getId()).getAmount(); i++) {
                    tech.getPositions().add(c.getString(c.getColumnIndex("divinationText" + i)));
                }
                saved.add(tech);

            } while (c.moveToNext());
        }else {
            findViewById(R.id.saveIsEmpty).setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }

        c.close();
        database.close();
    }

    public void onClick(View view) {
        finish();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        RecyclerViewAdapter() {}

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_save, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Both the date line and the time line format the same stored Date, once as
            // day-month-two-digit-year and once as 24-hour hours and minutes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            holder.date.setText(sdf.format(saved.get(position).getDate()));

            sdf = new SimpleDateFormat("HH:mm");
            holder.time.setText(sdf.format(saved.get(position).getDate()));

            holder.technique.setText(MyLab.get(ActivitySave.this).getTechs().get(saved.get(position).getId()).getName());

            // Recycled holders keep whatever background they last had, so even positions must have
            // theirs cleared explicitly; position 3 gets the backOther tint, position 4 is plain.
            if (position % 2 != 0) {
                holder.ll.setBackgroundColor(getResources().getColor(R.color.backOther));
            } else {
                holder.ll.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return saved.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView date, time, technique;
            ImageView delete;
            private LinearLayout ll;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                date = itemView.findViewById(R.id.date);
                time = itemView.findViewById(R.id.time);
                technique = itemView.findViewById(R.id.techniqueName);
                delete = itemView.findViewById(R.id.deleteIcon);
                ll = itemView.findViewById(R.id.ll);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Read at click time rather than bind time, so the stored index accounts
                        // for rows removed since binding.
                        positionClicked = getAdapterPosition();

                        DialogCustom.newInstance(DialogCustom.DELETE_SAVE).
                                show(getSupportFragmentManager(), DialogCustom.TAG);


                    }
                });

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent;

                        intent = new Intent(ActivitySave.this, ActivityDivination.class);
                        // The receiving activity gets the technique id, the list of position texts
                        // and fromSave set to true.
                        intent.putExtra("technique", saved.get(getAdapterPosition()).getId());
                        intent.putExtra("divinationText", saved.get(getAdapterPosition()).getPositions());
                        intent.putExtra("fromSave", true);

                        startActivity(intent);
                    }
                };

                ll.setOnClickListener(listener);
                date.setOnClickListener(listener);
                time.setOnClickListener(listener);
                technique.setOnClickListener(listener);

            }
        }

    }

    @Override
    public void dialogResult() {

        // The list entry goes first, but the table still holds the row, so the unsorted query
        // below should put that same row at positionClicked.
        saved.remove(positionClicked);
        recycler.getAdapter().notifyDataSetChanged();

        //Удаляем из базы
        SQLiteDatabase database = new SaveDataBase(this).getWritableDatabase();
        Cursor c = database.query("tableSave", null, null, null, null, null, null, null);
        if (c.moveToPosition(positionClicked)) {
            // Deletion is by the row's _id rather than by position, so only that one row is
            // removed.
            database.delete("tableSave", "_id = " + String.valueOf(c.getInt(
                    c.getColumnIndex("_id"))), null);
        }

        c.close();
        database.close();
        StaticToaster.makeToaster(ActivitySave.this, getString(R.string.deleted),
                false, false);

    }
}
