/*
 * Result of getProVersionDetails: a URL plus a release flag stored as text, so the flag is
 * compared as a string, not a boolean.
 */
package com.elrilio.www.clashtracker.Network.Responses;

public class GetProDetails {
    String proUrl;
    String isReleased;

    public String getIsReleased() {
        return isReleased;
    }

    public void setIsReleased(String isReleased) {
        this.isReleased = isReleased;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }
}
