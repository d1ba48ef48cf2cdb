/*
 * A FloatingActionButton that implements material-sheet-fab's AnimatedFab with plain visibility
 * changes: show moves it to the given offset and makes it visible, and hide makes it invisible.
 */
package com.elrilio.www.clashtracker.UI.CustomViews;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.gordonwong.materialsheetfab.AnimatedFab;

/**
 * The galleries' floating action button, which material-sheet-fab morphs into its sheet.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show() {
        // Shows it at zero offset, its resting place.
        show(0, 0);
    }

    @Override
    public void show(float translationX, float translationY) {
        setTranslationX(translationX);
        setTranslationY(translationY);
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        setVisibility(INVISIBLE);
    }
}
