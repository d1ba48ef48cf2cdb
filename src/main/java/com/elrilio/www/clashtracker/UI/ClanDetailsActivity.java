package com.elrilio.www.clashtracker.UI;

import android.support.v7.app.AppCompatActivity;

public class ClanDetailsActivity extends AppCompatActivity {
}
