package com.elrilio.www.clashtracker.Network.Responses;

/**
 * Whether the version sent may update (normal) or must update (forced).
 */
public class GetUpdateDetailsResponse {
    /**
     * Boxed, so null when the field is absent; unboxing it directly would throw.
     */
    Boolean isNormalUpdateAvailable;
    Boolean isForceUpdateAvailable;

    public Boolean getIsNormalUpdateAvailable() {
        return isNormalUpdateAvailable;
    }

    public Boolean getIsForceUpdateAvailable() {
        return isForceUpdateAvailable;
    }
}
