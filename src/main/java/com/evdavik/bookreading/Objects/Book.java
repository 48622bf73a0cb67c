package com.evdavik.bookreading.Objects;

import java.util.ArrayList;
import java.util.Random;

/**
 * A book to draw lines from. getText never repeats a line until dropDraw() forgets the draws.
 */
public class Book {
    private final int id;
    private String name;
    private int img;
    private boolean premium;
    private boolean used;
    private String[] text;
    private final ArrayList<Integer> drawn = new ArrayList<>();
    private final Random random = new Random();

    public Book(int id) {
        this.id = id;
    }

    /**
     * Once every line was drawn, the draws are forgotten and the lines come round again.
     */
    public String getText() {
        if (drawn.size() >= text.length)
            dropDraw();
        int i;
        do {
            i = random.nextInt(text.length);
        } while (drawn.contains(i));
        drawn.add(i);
        return text[i];
    }

    public void dropDraw() {
        drawn.clear();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setText(String[] text) {
        this.text = text;
    }
}
