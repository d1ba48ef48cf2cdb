package com.elrilio.www.clashtracker.Database;

/**
 * One bookmark row: a player's or clan's name, experience (the clan level for a clan) and tag.
 */
public class BookMarkModal {
    /**
     * The name of the player or clan, as given when the bookmark was added.
     */
    private String name;
    /**
     * Held as text; a clan bookmark stores its clan level here.
     */
    private String experience;
    /**
     * ClanDetailsActivity passes the clan tag here without a leading '#'.
     */
    private String tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
