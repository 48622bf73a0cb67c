/*
 * Holds the app's fixed catalogue in a process-wide singleton. On the first get call it parses
 * books, techniques, divinations and contacts from string-array resources, then serves them as
 * shared mutable lists. Each book's usage flag is mirrored in the rtPrefs preferences under keys
 * book0, book1 and so on: read at start and written by setUsedBook. Those flags drive
 * getRandomText and getChosenBook. The full-version flag and the price live only in fields.
 */
package com.evdavik.bookreading;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.evdavik.bookreading.Objects.Book;
import com.evdavik.bookreading.Objects.Contact;
import com.evdavik.bookreading.Objects.Divination;
import com.evdavik.bookreading.Objects.Technique;

import java.util.ArrayList;
import java.util.Random;

public class MyLab {
    private boolean fullVersion;
    /**
     * Single instance; the Context passed to get is used only on the first call.
     */
    private static MyLab myLab;
    private final ArrayList<Book> books = new ArrayList<>();
    private final ArrayList<Technique> techs;
    private final ArrayList<Divination> divinations;
    private final ArrayList<Contact> contacts;
    private String price;
    /**
     * Book indexes within the books array resource, mapped to their text arrays by getBookText.
     */
    public final static int ALISA = 0;
    public final static int REMARK = 1;
    public final static int ONEGIN = 2;
    public final static int SHERLOCK = 3;
    public final static int MASTER = 4;

    public static MyLab get(Context context) {
        if (myLab == null)
            myLab = new MyLab(context);
        return myLab;
    }


    /**
     * Book and technique entries are split on '#', divination and contact entries on '!'. Drawable
     * names are resolved to resource ids, and getIdentifier yields 0 for a name it cannot find.
     */
    private MyLab(Context context) {
        Resources res = context.getResources();

        String[] bookEntries = res.getStringArray(R.array.books);
        for (int i = 0; i < bookEntries.length; i++) {
            Book b = new Book(i);
            String[] value = bookEntries[i].split("#");
            // A first field of '-' marks a free book and anything else marks it premium; field 1
            // is the name and field 2 the drawable name.
            b.setPremium(!value[0].equals("-"));
            b.setName(value[1]);
            b.setImg(res.getIdentifier(value[2], "drawable", context.getPackageName()));
            b.setText(getBookText(res, i));
            b.setUsed(context.getSharedPreferences("rtPrefs", Context.MODE_PRIVATE).getBoolean("book" + i, false));
            books.add(b);
        }

        techs = new ArrayList<>();
        String[] techEntries = res.getStringArray(R.array.techs);
        for (int i = 0; i < techEntries.length; i++) {
            Technique t = new Technique(i);
            String[] value = techEntries[i].split("#");
            t.setPremium(!value[0].equals("-"));
            t.setName(value[1]);
            // Every field after the first two is a position; for example, an entry with 5 fields
            // yields 3 positions.
            String[] positions = new String[value.length - 2];
            System.arraycopy(value, 2, positions, 0, positions.length);
            t.setPositions(positions);
            techs.add(t);
        }

        divinations = new ArrayList<>();
        String[] divinationEntries = res.getStringArray(R.array.divinations);
        for (String element : divinationEntries) {
            String[] values = element.split("!");
            Divination d = new Divination();
            d.setName(values[0]);
            d.setUrl(values[1]);
            d.setIcon(res.getIdentifier(values[2], "drawable", context.getPackageName()));
            divinations.add(d);
        }

        contacts = new ArrayList<>();
        String[] contactEntries = res.getStringArray(R.array.contacts);
        for (String element : contactEntries) {
            String[] values = element.split("!");
            Contact contact = new Contact();
            contact.setName(values[0]);
            contact.setUrl(values[1]);
            contact.setIcon(res.getIdentifier(values[2], "drawable", context.getPackageName()));
            contacts.add(contact);
        }
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    /**
     * Indexes outside ALISA..MASTER get a single empty string as their text.
     */
    private String[] getBookText(Resources res, int i) {
        switch (i) {
            case ALISA:
                return res.getStringArray(R.array.text_alisa);
            case REMARK:
                return res.getStringArray(R.array.text_remark);
            case ONEGIN:
                return res.getStringArray(R.array.text_onegin);
            case SHERLOCK:
                return res.getStringArray(R.array.text_sherlock);
            case MASTER:
                return res.getStringArray(R.array.text_master);
            default:
                return new String[]{""};
        }
    }

    public void resetBooks() {
        for (int i = 0; i < books.size(); i++)
            books.get(i).dropDraw();
    }

    /**
     * Updates the flag both in memory and in preferences, under the same book key the constructor
     * reads at start.
     */
    public void setUsedBook(int i, boolean bool, Context context) {
        books.get(i).setUsed(bool);
        SharedPreferences save = context.getSharedPreferences("rtPrefs", Context.MODE_PRIVATE);
        save.edit().putBoolean("book" + i, bool).apply();
    }

    public ArrayList<Divination> getDivinations() {
        return divinations;
    }

    /**
     * Draws at random among the books marked used. With none marked, it draws from the first 5
     * books in the full version or the first 2 otherwise. The result is the book's getText()
     * value, a blank line and the book's name.
     */
    public String getRandomText() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).isUsed())
                list.add(i);
        }

        int x;
        if (list.size() < 1)
            x = new Random().nextInt(fullVersion ? 5 : 2);
        else
            x = list.get(new Random().nextInt(list.size()));

        return books.get(x).getText() + "\n\n" + books.get(x).getName();
    }

    public ArrayList<Technique> getTechs() {
        return techs;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    /**
     * Broadcasts the action named by the fullCheck string, then stores the flag.
     */
    public void setFullVersion(Context context, boolean fullVersion) {
        context.sendBroadcast(new Intent(context.getString(R.string.fullCheck)));
        this.fullVersion = fullVersion;
    }

    public ArrayList<Book> getBooks() {
        return books;
    }

    /**
     * Starts from the singular prefix plus a space and appends the first line of each used book's
     * name, followed by ", ".
     */
    public String getChosenBook(Context context) {
        StringBuilder builder = new StringBuilder(context.getString(R.string.chosenBeginS) + " ");
        int usedCount = 0;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).isUsed()) {
                builder.append(books.get(i).getName().split("\\\n")[0]).append(", ");
                usedCount++;
            }
        }
        // Drops the trailing ", ". Example with used books A and B: "chosenBeginS A, B, " becomes
        // "chosenBeginS A, B", and the next step swaps in the plural prefix.
        if (usedCount > 0)
            builder = new StringBuilder(builder.substring(0, builder.toString().length() - 2));
        if (usedCount > 1)
            builder.replace(0, context.getString(R.string.chosenBeginS).length(), context.getString(R.string.chosenBeginM));
        // Five or more used books replace the whole list with allBooks.
        if (usedCount >= 5)
            builder = new StringBuilder(context.getString(R.string.allBooks));
        // Nothing was appended, so the builder is still the bare prefix and the prompt to choose
        // is shown instead.
        if (builder.toString().equals(context.getString(R.string.chosenBeginS) + " "))
            builder = new StringBuilder(context.getString(R.string.pressToChoose));
        return builder.toString();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
