package com.evdavik.bookreading.Objects;

import java.util.ArrayList;
import java.util.Date;

/**
 * A saved reading: the technique id, when it was saved and the text of each position.
 */
public class SavedTechnique {
    private int id;
    private Date date;
    private final ArrayList<String> positions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<String> getPositions() {
        return positions;
    }
}
