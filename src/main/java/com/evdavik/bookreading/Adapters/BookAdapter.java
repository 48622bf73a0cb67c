/*
 * Lists the books from MyLab in a RecyclerView and lets a tap toggle a book's used flag through
 * MyLab. After a toggle it redraws that row and calls ActivityChoose.chooseBook so the screen can
 * show the new choice. Binding dims a row to 0.4 opacity when the app is not the full version and
 * the book is premium. It tints the row's background when the book is used. The click handler
 * checks the same lock, so a locked book never changes. The context must be an ActivityChoose,
 * since the click casts it.
 */
package com.evdavik.bookreading.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookreading.ActivityChoose;
import com.evdavik.bookreading.MyLab;
import com.evdavik.bookreading.Objects.Book;
import com.evdavik.bookreading.R;

import java.util.ArrayList;

/**
 * The books to choose from, with image and name. A tap toggles a book as used, except a premium
 * book without the full version, which is dimmed and stays as it is.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Book> books;

    public BookAdapter(Context context) {
        this.context = context;
        // Positions in this list are the same indices the click handler passes to
        // MyLab.setUsedBook.
        books = MyLab.get(context).getBooks();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Book book = books.get(position);
        holder.img.setImageResource(book.getImg());
        holder.txt.setText(book.getName());
        // Alpha and background are set on every bind, because a recycled row would otherwise keep
        // the previous book's look.
        holder.itemView.setAlpha(isLocked(book) ? 0.4f : 1f);
        holder.itemView.setBackgroundColor(book.isUsed() ? context.getResources().getColor(R.color.chooseBook) : Color.TRANSPARENT);
    }

    /**
     * Reads the full-version flag from MyLab on each call, so after a purchase the next bind and
     * the next tap treat premium books as unlocked.
     */
    private boolean isLocked(Book book) {
        return !MyLab.get(context).isFullVersion() && book.isPremium();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView txt;

        ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            txt = v.findViewById(R.id.txt);
            v.setOnClickListener(view -> {
                int i = getAdapterPosition();
                if (isLocked(books.get(i)))
                    return;
                // Flips the flag: a used book becomes unused and the other way round.
                // notifyItemChanged(i) then rebinds the row so its tint follows.
                MyLab.get(context).setUsedBook(i, !books.get(i).isUsed(), context);
                notifyItemChanged(i);
                ((ActivityChoose) context).chooseBook();
            });
        }
    }
}
