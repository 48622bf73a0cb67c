package com.evdavik.bookreading.Objects;

/**
 * A spread: its id is its index in R.array.techs, and each position is one page of a reading.
 */
public class Technique {
    private final int id;
    private String name;
    private boolean premium;
    private String[] positions;

    public Technique(int id) {
        this.id = id;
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

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setPositions(String[] positions) {
        this.positions = positions;
    }

    public int getAmount() {
        return positions.length;
    }

    public String getPosition(int i) {
        return positions[i];
    }
}
