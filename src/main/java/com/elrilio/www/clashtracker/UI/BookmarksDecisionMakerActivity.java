/*
 * Lists the bookmarks of one type, player or clan, read from DatabaseHelper, with two buttons to
 * switch the type. showBookmarks reads the rows, sets the title and builds a fresh adapter each
 * time; it runs on every onResume and on every switch, and mType is the state shared between them.
 */
package com.elrilio.www.clashtracker.UI;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Adapters.RecyclerViewAdapter;
import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.R;

/**
 * Lets the user choose player or clan bookmarks and lists the chosen type.
 */
public class BookmarksDecisionMakerActivity extends AppCompatActivity implements View.OnClickListener {

    TextView text_no_bookmarks;
    RecyclerView recv_bookmarks;
    /**
     * Either "player" or "clan"; it is the type asked of the database and it picks the title, and
     * players are shown first.
     */
    String mType = "player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bookmarks_decision_maker_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        text_no_bookmarks = (TextView) findViewById(R.id.text_no_bookmarks);
        recv_bookmarks = (RecyclerView) findViewById(R.id.recv_bookmarks);
        recv_bookmarks.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_option_1).setOnClickListener(this);
        findViewById(R.id.btn_option_2).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a bookmark changed on a details screen shows.
        showBookmarks();
    }

    @Override
    public void onClick(View v) {
        // Only the first button selects players; any other click, including the second button,
        // selects clans.
        mType = v.getId() == R.id.btn_option_1 ? "player" : "clan";
        showBookmarks();
    }

    private void showBookmarks() {
        // Copies the rows into three parallel arrays sized from the cursor count, in column order
        // name, experience, tag, so index i in each array belongs to the i-th row.
        Cursor cursor = new DatabaseHelper(this).getAllBookmarks(mType);
        String[] names = new String[cursor.getCount()];
        String[] exp = new String[cursor.getCount()];
        String[] tags = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            names[i] = cursor.getString(0);
            exp[i] = cursor.getString(1);
            tags[i] = cursor.getString(2);
        }
        // Closed once copied; the arrays keep the data for the adapter.
        cursor.close();

        getSupportActionBar().setTitle(mType.equals("player") ? "Player bookmarks" : "Clan bookmarks");
        // A new adapter per call; it is also handed the empty-state text and the list view.
        recv_bookmarks.setAdapter(new RecyclerViewAdapter(names, exp, tags, this, mType, text_no_bookmarks, recv_bookmarks));
        // With zero rows the empty message replaces the list, e.g. no clan bookmarks shows
        // text_no_bookmarks and hides recv_bookmarks.
        text_no_bookmarks.setVisibility(names.length == 0 ? View.VISIBLE : View.GONE);
        recv_bookmarks.setVisibility(names.length == 0 ? View.GONE : View.VISIBLE);
    }
}
