// Stand-in for cardslib's Card model: the card's content is the view's own children.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {

    public Card(Context context) {
    }
}
