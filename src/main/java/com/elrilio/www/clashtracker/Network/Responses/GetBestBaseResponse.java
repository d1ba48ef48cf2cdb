/*
 * Holds two image links for one base, a low and a high quality one; getBestBases returns a list of
 * these.
 */
package com.elrilio.www.clashtracker.Network.Responses;

public class GetBestBaseResponse {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String lowQualityImageUrl;
    String highQualityImageUrl;

    public String getLowQualityImageUrl() {
        return lowQualityImageUrl;
    }

    public void setLowQualityImageUrl(String lowQualityImageUrl) {
        this.lowQualityImageUrl = lowQualityImageUrl;
    }

    public String getHighQualityImageUrl() {
        return highQualityImageUrl;
    }

    public void setHighQualityImageUrl(String highQualityImageUrl) {
        this.highQualityImageUrl = highQualityImageUrl;
    }
}
