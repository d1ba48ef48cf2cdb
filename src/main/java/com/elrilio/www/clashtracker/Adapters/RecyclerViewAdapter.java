/*
 * Shows saved player or clan bookmarks as cards that give the name and tag, and lets the user open
 * or remove each one. The rows come from three parallel arrays given to the constructor. Tapping a
 * card opens a two-choice dialog. "View" starts the player or clan details screen with the
 * bookmark's tag. "Remove" deletes the row from the DatabaseHelper table chosen by mType, drops it
 * from the list, and swaps the list for the empty-state text once no rows are left. mType is
 * expected to be "player" or "clan".
 */
package com.elrilio.www.clashtracker.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilio.www.clashtracker.Database.BookMarkModal;
import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.ClanDetailsActivity;
import com.elrilio.www.clashtracker.UI.PlayerDetailsActivity;
import com.elrilio.www.clashtracker.Utilities.Boast;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * One BookMarkModal per index of the constructor arrays; this list alone decides the row count
     * and what each row shows.
     */
    private List<BookMarkModal> mItems;
    private Context mContext;
    /**
     * Either "player" or "clan"; it selects the dialog labels, the activity to start and the table
     * that deletions go to.
     */
    private String mType;
    /**
     * The empty-state text and the list itself; removeAt swaps their visibility when the last row
     * is removed.
     */
    private TextView mNoBookmark;
    private RecyclerView mRecyclerView;

    /**
     * names, exp and tags are read at the same index and the loop runs to names.length, so exp and
     * tags must be at least as long; for example, three names give three rows.
     */
    public RecyclerViewAdapter(String[] names, String[] exp, String[] tags, Context ctx, String type, TextView noBookmarks, RecyclerView recvBookmarks) {
        mContext = ctx;
        mType = type;
        mItems = new ArrayList<BookMarkModal>();
        mNoBookmark = noBookmarks;
        mRecyclerView = recvBookmarks;
        for (int i = 0; i < names.length; i++) {
            BookMarkModal item = new BookMarkModal();
            item.setName(names[i]);
            item.setExperience(exp[i]);
            item.setTag(tags[i]);
            mItems.add(item);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookmark_item, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final BookMarkModal bookmark = mItems.get(position);
        // A helper is made for each bind so that the dialog callback below can delete this row's
        // bookmark.
        final DatabaseHelper db = new DatabaseHelper(mContext);
        holder.text_name.setText(bookmark.getName());
        // The tag is wrapped in parentheses with a leading '#', so tag "ABC" displays as "(#ABC)".
        holder.text_tag.setText("(#" + bookmark.getTag() + ")");

        holder.card_bookmark_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] items = null;
                // Only the labels vary by type; index 0 is always the view action and index 1 the
                // removal, which matches the which checks below.
                if(mType.equals("player"))
                {
                    items = new CharSequence[]{"View Player", "Remove"};
                }
                else if(mType.equals("clan"))
                {
                    items = new CharSequence[]{"View Clan", "Remove"};
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if(mType.equals("player"))
                            {
                                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                                // Sends the tag under "playerTag", along with isFromBookmark set
                                // to true.
                                intent.putExtra("playerTag", bookmark.getTag());
                                intent.putExtra("isFromBookmark", true);
                                mContext.startActivity(intent);
                            }
                            else if(mType.equals("clan"))
                            {
                                Intent intent = new Intent(mContext, ClanDetailsActivity.class);
                                intent.putExtra("clanTag", bookmark.getTag());
                                intent.putExtra("isFromBookmark", true);
                                mContext.startActivity(intent);
                            }
                        } else if (which == 1) {
                            // The database row is deleted first, then the in-memory row, so both
                            // stay in step.
                            db.deleteBookmark(bookmark.getTag(), mType);
                            // position is the value captured when this row was last bound.
                            removeAt(position);
                            notifyItemChanged(position);
                            Boast.makeText(mContext, "Bookmark removed successfully.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Drops the row and animates its removal. It then marks every row from position onward as
     * changed, using the new list size as the count, so those rows rebind and their listeners
     * capture their shifted positions.
     */
    private void removeAt(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size());

        // When the list is empty the no-bookmarks text is shown and the list hidden; otherwise the
        // reverse.
        if(mItems.size() == 0) {
            Boast.makeText(mContext, "No bookmarks found.", Toast.LENGTH_SHORT).show();
            mNoBookmark.setVisibility(View.VISIBLE);    //No bookmarks found.
            mRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            mNoBookmark.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
