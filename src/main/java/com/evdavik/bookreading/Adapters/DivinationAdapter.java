/*
 * Shows a list of Divination links with icon and name. A tap starts an ACTION_VIEW intent for the
 * tapped row's url, which Android hands to an app that can open it. The public constructor takes
 * the divination list from MyLab. The package-private one takes any list of Divination or a
 * subclass, which is how the contacts list reuses the same rows and clicks.
 */
package com.evdavik.bookreading.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.MyLab;
import com.evdavik.bookreading.Objects.Divination;
import com.evdavik.bookreading.R;

import java.util.List;

/**
 * Rows of links with icon and name; a tap opens the row's url.
 */
public class DivinationAdapter extends RecyclerView.Adapter<DivinationAdapter.ViewHolder> {
    private final Context context;
    private final List<? extends Divination> items;

    public DivinationAdapter(Context context) {
        this(context, MyLab.get(context).getDivinations());
    }

    /**
     * Package-private so subclasses in this package, such as the contacts list, can pass their own
     * items.
     */
    DivinationAdapter(Context context, List<? extends Divination> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.img.setImageResource(items.get(position).getIcon());
        holder.txt.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView txt;

        ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            txt = v.findViewById(R.id.txt);
            // The position is read when the click happens, not at bind time, so the url matches
            // the row's current place in the list.
            v.setOnClickListener(view -> context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getUrl()))));
        }
    }
}
