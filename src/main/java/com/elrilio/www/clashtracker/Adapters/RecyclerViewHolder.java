/*
 * Holds the name text, the tag text and the card container of one bookmark row, looked up by id
 * once, so RecyclerViewAdapter can set the text and the click handler on each bind without
 * searching the layout again.
 */
package com.elrilio.www.clashtracker.Adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrilio.www.clashtracker.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView text_name;
    public TextView text_tag;
    public CardView card_bookmark_container;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        text_name = (TextView) itemView.findViewById(R.id.text_player_name);
        text_tag = (TextView) itemView.findViewById(R.id.text_player_tag);
        card_bookmark_container = (CardView) itemView.findViewById(R.id.card_main_bookmark_container);
    }
}
