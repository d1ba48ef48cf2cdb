/*
 * Wraps the single logo URL that getClanLogoUrl returns for a clan tag.
 */
package com.elrilio.www.clashtracker.Network.Responses;

public class GetClanLogoResponse {
    String clanLogoUrl;

    public String getClanLogoUrl() {
        return clanLogoUrl;
    }

    public void setClanLogoUrl(String clanLogoUrl) {
        this.clanLogoUrl = clanLogoUrl;
    }
}
