/*
 * Player summary returned by getUser, holding name, town hall, clan, level, donations, trophies,
 * league, role and an image link, all as strings. Field names mix capitalised and lower-case
 * spellings while the getters use camel case, so anything that maps by field name depends on these
 * exact spellings. Extra entries live in a map that can be filled one at a time or replaced whole.
 */
package com.elrilio.www.clashtracker.Network.Responses;

import java.util.HashMap;
import java.util.Map;

public class TagRegisterResponseModal {

    /**
     * Both PlayerName and Name exist as separate fields with their own accessors; setting one
     * never changes the other.
     */
    private String PlayerName;
    private String Townhall;
    private String Clan;
    private String ClanLevel;
    private String ExperienceLevel;
    private String donations;
    private String donationsreceived;
    private String WarStars;
    private String BestTrophies;
    private String ClanTag;
    private String League;
    private String Trophies;
    private String Name;
    private String Role;
    private String imageurl;
    /**
     * Starts as an empty HashMap; setAdditionalProperties can later swap in another map.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getPlayerName() {
        return PlayerName;
    }

    public void setPlayerName(String playerName) {
        PlayerName = playerName;
    }

    public String getClanLevel() {
        return ClanLevel;
    }

    public void setClanLevel(String clanLevel) {
        ClanLevel = clanLevel;
    }

    public String getExperienceLevel() {
        return ExperienceLevel;
    }

    public void setExperienceLevel(String experienceLevel) {
        ExperienceLevel = experienceLevel;
    }

    public String getDonations() {
        return donations;
    }

    public void setDonations(String donations) {
        this.donations = donations;
    }

    public String getDonationsreceived() {
        return donationsreceived;
    }

    public void setDonationsreceived(String donationsreceived) {
        this.donationsreceived = donationsreceived;
    }

    public String getClan() {
        return Clan;
    }

    public void setClan(String clan) {
        Clan = clan;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLeague() {
        return League;
    }

    public void setLeague(String league) {
        League = league;
    }

    public String getClanTag() {
        return ClanTag;
    }

    public void setClanTag(String clanTag) {
        ClanTag = clanTag;
    }

    public String getWarStars() {
        return WarStars;
    }

    public void setWarStars(String warStars) {
        WarStars = warStars;
    }

    public String getBestTrophies() {
        return BestTrophies;
    }

    public void setBestTrophies(String bestTrophies) {
        BestTrophies = bestTrophies;
    }

    public String getTrophies() {
        return Trophies;
    }

    public void setTrophies(String trophies) {
        Trophies = trophies;
    }

    public String getTownhall() {
        return Townhall;
    }

    public void setTownhall(String townhall) {
        Townhall = townhall;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    /**
     * Replaces the whole map rather than merging, and passing null makes a later
     * setAdditionalProperty throw NullPointerException.
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    /**
     * Returns the map itself, so caller edits change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated name overwrites its earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
