/*
 * Holds clan summary values, with every figure stored as a String behind a getter and setter pair.
 * Entries without a dedicated field go into the additionalProperties map. Callers that need
 * numbers must parse the strings and allow for null in any field that was never set.
 */
package com.elrilio.www.clashtracker.Network.Responses;

import java.util.HashMap;
import java.util.Map;

public class BasicDetails {

    private String status;
    /**
     * Values such as war frequency, points and trophies are text, so "12" must be parsed before
     * any arithmetic and a missing value stays null.
     */
    private String warFrequency;
    private String clanPoints;
    private String clanName;
    private String clanLogoUrl;
    private String requiredTrophies;
    private String clanVersusPoints;
    private String clanDescription;
    private String warWinStreak;
    private String noOfWarDraws;
    private String totalWarWins;
    private String clanLevel;
    private String noOfWarLosses;
    /**
     * Created eagerly, so setAdditionalProperty works on a new object without a null check.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWarFrequency() {
        return warFrequency;
    }

    public void setWarFrequency(String warFrequency) {
        this.warFrequency = warFrequency;
    }

    public String getClanPoints() {
        return clanPoints;
    }

    public void setClanPoints(String clanPoints) {
        this.clanPoints = clanPoints;
    }

    public String getClanName() {
        return clanName;
    }

    public void setClanName(String clanName) {
        this.clanName = clanName;
    }

    public String getClanLogoUrl() {
        return clanLogoUrl;
    }

    public void setClanLogoUrl(String clanLogoUrl) {
        this.clanLogoUrl = clanLogoUrl;
    }

    public String getRequiredTrophies() {
        return requiredTrophies;
    }

    public void setRequiredTrophies(String requiredTrophies) {
        this.requiredTrophies = requiredTrophies;
    }

    public String getClanVersusPoints() {
        return clanVersusPoints;
    }

    public void setClanVersusPoints(String clanVersusPoints) {
        this.clanVersusPoints = clanVersusPoints;
    }

    public String getClanDescription() {
        return clanDescription;
    }

    public void setClanDescription(String clanDescription) {
        this.clanDescription = clanDescription;
    }

    public String getWarWinStreak() {
        return warWinStreak;
    }

    public void setWarWinStreak(String warWinStreak) {
        this.warWinStreak = warWinStreak;
    }

    public String getNoOfWarDraws() {
        return noOfWarDraws;
    }

    public void setNoOfWarDraws(String noOfWarDraws) {
        this.noOfWarDraws = noOfWarDraws;
    }

    public String getTotalWarWins() {
        return totalWarWins;
    }

    public void setTotalWarWins(String totalWarWins) {
        this.totalWarWins = totalWarWins;
    }

    public String getClanLevel() {
        return clanLevel;
    }

    public void setClanLevel(String clanLevel) {
        this.clanLevel = clanLevel;
    }

    public String getNoOfWarLosses() {
        return noOfWarLosses;
    }

    public void setNoOfWarLosses(String noOfWarLosses) {
        this.noOfWarLosses = noOfWarLosses;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up in this
     * object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * HashMap.put replaces any earlier value stored under the same name, so the last call wins.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
