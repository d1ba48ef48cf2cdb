/*
 * IOException whose getMessage always returns the same fixed text.
 */
package com.elrilio.www.clashtracker.Network;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }

}
