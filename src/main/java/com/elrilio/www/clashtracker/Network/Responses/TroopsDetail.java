package com.elrilio.www.clashtracker.Network.Responses;

/**
 * One element of the troops response.
 */
public class TroopsDetail {
    /**
     * Boxed Integer, null when the level is absent; check before unboxing.
     */
    Integer level;

    public Integer getLevel() {
        return level;
    }
}
