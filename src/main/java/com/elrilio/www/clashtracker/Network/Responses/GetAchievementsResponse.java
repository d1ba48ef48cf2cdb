package com.elrilio.www.clashtracker.Network.Responses;

/**
 * One achievement; achieved and total are text that is usually a number, imageUrl a star image
 * path such as "/images/coc/stars/2.jpg".
 */
public class GetAchievementsResponse {
    String title;
    String moreinfo;
    /**
     * Text, not numbers: comparing achieved with total needs both parsed, and non-numeric text
     * handled.
     */
    String achieved;
    String total;
    String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getMoreinfo() {
        return moreinfo;
    }

    public String getAchieved() {
        return achieved;
    }

    public String getTotal() {
        return total;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
