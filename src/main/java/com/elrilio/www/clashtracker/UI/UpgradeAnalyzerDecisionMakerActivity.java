package com.elrilio.www.clashtracker.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.elrilio.www.clashtracker.R;

/**
 * Lets the user plan the home village or the builder base upgrades.
 */
public class UpgradeAnalyzerDecisionMakerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same chooser layout as the search screen, with its own labels.
        setContentView(R.layout.layout_decision_maker_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upgrade planner");

        Button option1 = (Button) findViewById(R.id.btn_option_1);
        option1.setText("Home village");
        option1.setOnClickListener(this);
        Button option2 = (Button) findViewById(R.id.btn_option_2);
        option2.setText("Builder base");
        option2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ProgressUpdatesHandlerActivity.class);
        // True only for option 2, so any other click opens the home village planner.
        intent.putExtra("isBuilderBase", v.getId() == R.id.btn_option_2);
        startActivity(intent);
    }
}
