/*
 * Offers three buttons that each open a layout gallery. Home village and war both open
 * NormalBaseGallaryActivity, told apart by a "baseType" extra of "normalBase" or "warBase", while
 * builder base opens BuilderbaseGalleryActivity with no extra.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.elrilio.www.clashtracker.R;

/**
 * Lets the user choose home village, war or builder base layouts.
 */
public class BestLayoutsDecisionMakerActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_decision_maker_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Best layouts");

        Button option1 = (Button) findViewById(R.id.btn_option_1);
        option1.setText("Home village layouts");
        option1.setOnClickListener(this);
        Button option2 = (Button) findViewById(R.id.btn_option_2);
        option2.setText("War layouts");
        option2.setOnClickListener(this);
        Button option3 = (Button) findViewById(R.id.btn_option_3);
        option3.setText("Builder base layouts");
        // Made visible here explicitly, so this screen shows the third button whatever the
        // layout's default.
        option3.setVisibility(View.VISIBLE);
        option3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any click that is not one of the first two buttons opens the builder base gallery, so
        // only these three buttons may use this listener.
        if (v.getId() == R.id.btn_option_1) {
            intent = new Intent(this, NormalBaseGallaryActivity.class);
            intent.putExtra("baseType", "normalBase");
        } else if (v.getId() == R.id.btn_option_2) {
            intent = new Intent(this, NormalBaseGallaryActivity.class);
            intent.putExtra("baseType", "warBase");
        } else {
            intent = new Intent(this, BuilderbaseGalleryActivity.class);
        }
        startActivity(intent);
    }
}
