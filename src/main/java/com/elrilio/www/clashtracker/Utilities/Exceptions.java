/*
 * Checked exception whose message always reports missing network connectivity.
 */
package com.elrilio.www.clashtracker.Utilities;

public class Exceptions extends Exception {

    @Override
    public String getMessage(){
        return "No connectivity exception";
    }
}
