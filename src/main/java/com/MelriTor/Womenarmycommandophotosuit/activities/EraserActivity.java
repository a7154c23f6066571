/*
 * Fills EraserView from Const.bmp_view once, at creation, and on Done writes the view's bitmap
 * back into that same static before starting ColorsView, which reads it. Const.bmp_view must
 * therefore be set before this screen opens.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;
import com.MelriTor.Womenarmycommandophotosuit.views.EraserView;

/**
 * Shows the cut face (Const.bmp_view) and erases it under the finger. Done hands the erased image
 * on to the editor through Const.bmp_view.
 */
public class EraserActivity extends AppCompatActivity {
    private EraserView eraserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_eraser);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        eraserView = (EraserView) findViewById(R.id.eraserView);
        // The view is loaded only here, so a later change to Const.bmp_view does not reach it.
        eraserView.setImageBitmap(Const.bmp_view);

        findViewById(R.id.done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The erased image has to be stored before ColorsView starts, because its onCreate
                // puts Const.bmp_view into the face view. This screen is not finished, so it stays
                // on the back stack under the new editor.
                Const.bmp_view = eraserView.getBitmap();
                startActivity(new Intent(EraserActivity.this, ColorsView.class));
            }
        });
    }
}
