package com.elrilio.www.clashtracker.Utilities;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that only one screen shows at a time: a new one cancels the one still on screen.
 */
public class Boast {

    /**
     * Static, so it is shared by every screen and holds the last toast shown.
     */
    private static Boast globalBoast = null;
    private Toast internalToast;

    private Boast(Toast toast) {
        internalToast = toast;
    }

    public static Boast makeText(Context context, CharSequence text, int duration) {
        // Uses the application context, because the static field can outlive the activity.
        return new Boast(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public static Boast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        // The toast still on screen is cancelled before the new one shows.
        if (globalBoast != null) {
            globalBoast.internalToast.cancel();
        }
        globalBoast = this;
        internalToast.show();
    }
}
