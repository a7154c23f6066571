package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.effects.utils.Constants;
import com.MelriTor.Womenarmycommandophotosuit.views.EraserView;

/**
 * Erases the cut-out handed in through cutOut under the finger. Done puts the result where the
 * opening screen (KEY_OPEN_FROM) reads it, DripEffectActivity.eraserResultBmp, and returns
 * RESULT_OK; back returns without a result.
 */
public class StickerEraseActivity extends AppCompatActivity {
    public static Bitmap cutOut;
    private EraserView eraserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sticker_erase);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        eraserView = (EraserView) findViewById(R.id.eraserView);
        // The cut-out is null while the drip editor is still making it
        if (cutOut != null) {
            eraserView.setImageBitmap(cutOut);
        }
        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.VALUE_OPEN_FROM_DRIP.equals(getIntent().getStringExtra(Constants.KEY_OPEN_FROM))) {
                    DripEffectActivity.eraserResultBmp = eraserView.getBitmap();
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}
