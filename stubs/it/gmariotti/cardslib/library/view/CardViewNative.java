// Stand-in for cardslib's CardViewNative: a support CardView that shows the child views its layout
// gives it.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends CardView {

    private Card mCard;

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCard(Card card) {
        mCard = card;
    }
}
