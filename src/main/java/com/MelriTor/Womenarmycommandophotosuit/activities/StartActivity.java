/*
 * The entry screen, which only starts one of two flows. The suit flow sets Const.framesval to 0
 * before opening InnerSuitActivity, which reads that value once at creation to choose what a tap
 * does. The drip flow starts AddPhoto and sets no shared state.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

/**
 * The start screen: one control opens the suit flow, the other the drip flow.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_start);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        findViewById(R.id.suitFlow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A suit picked from here opens the camera screen, not the one already open
                Const.framesval = 0;
                startActivity(new Intent(StartActivity.this, InnerSuitActivity.class));
            }
        });
        findViewById(R.id.dripFlow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddPhoto is started with no extras.
                startActivity(new Intent(StartActivity.this, AddPhoto.class));
            }
        });
    }
}
