/*
 * Shows six suit drawables in a grid and turns a tap into a bitmap decoded from the tapped
 * drawable. What happens to that bitmap depends on fromCamera, which is set once when the screen
 * is created. On first creation fromCamera comes from Const.framesval; after recreation it comes
 * from the saved state, so the screen keeps its route even if framesval has changed in the
 * meantime. In camera mode the bitmap goes straight onto HomeActivity.suitImage and this screen
 * finishes. Otherwise the bitmap goes into Const.Suit_view and a new HomeActivity is started.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.R;
import com.MelriTor.Womenarmycommandophotosuit.utils.Const;

/**
 * A grid of suits. A tap opens the camera screen with the suit, or, when the camera screen's suit
 * button opened this grid (Const.framesval == 1 as it first opens), puts the suit on that screen and
 * goes back.
 */
public class InnerSuitActivity extends AppCompatActivity {
    /**
     * The grid shows the suits in this order: the cell at position 2 shows f3, and tapping it
     * decodes f3.
     */
    private final int[] suits = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f5, R.drawable.f6};
    /**
     * Decided at creation and saved in onSaveInstanceState, so a tap always follows the route the
     * screen was opened with.
     */
    private boolean fromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_inner_suit);
        // For example, framesval 1 at first creation gives true; that value is saved under
        // "fromCamera" and read back here after a rotation.
        fromCamera = savedInstanceState == null ? Const.framesval == 1 : savedInstanceState.getBoolean("fromCamera");
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        GridView grid = (GridView) findViewById(R.id.suitGrid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return suits.length;
            }

            @Override
            public Object getItem(int position) {
                return suits[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when GridView offers one. The size and image are set
                // again on every call because a recycled cell still shows its last suit.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(InnerSuitActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (150 * getResources().getDisplayMetrics().density)));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(suits[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full drawable is decoded from resources on every tap; the grid cells only
                // show the resource.
                Bitmap suit = BitmapFactory.decodeResource(getResources(), suits[position]);
                if (fromCamera) {
                    // Opened from the camera screen's suit button: that screen is still open
                    HomeActivity.suitImage.setImageBitmap(suit);
                    finish();
                } else {
                    // The bitmap is left in Const.Suit_view for the HomeActivity started next.
                    // This grid is not finished, so it stays on the back stack below that screen.
                    Const.Suit_view = suit;
                    startActivity(new Intent(InnerSuitActivity.this, HomeActivity.class));
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated screen would read Const.framesval again and could take the
        // other route.
        outState.putBoolean("fromCamera", fromCamera);
    }
}
