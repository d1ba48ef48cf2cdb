/*
 * Builder base figures from getBuilderBaseDetails: hall level, trophies and total wins, all kept
 * as strings that callers must parse.
 */
package com.elrilio.www.clashtracker.Network.Responses;

public class GetBuilderBaseDetailsResponseModal {
    /**
     * Package-private fields, reachable directly inside this package.
     */
    String builderHallLevel;
    String trophies;
    String totalWins;

    public String getBuilderHallLevel() {
        return builderHallLevel;
    }

    public void setBuilderHallLevel(String builderHallLevel) {
        this.builderHallLevel = builderHallLevel;
    }

    public String getTrophies() {
        return trophies;
    }

    public void setTrophies(String trophies) {
        this.trophies = trophies;
    }

    public String getTotalWins() {
        return totalWins;
    }

    public void setTotalWins(String totalWins) {
        this.totalWins = totalWins;
    }
}
