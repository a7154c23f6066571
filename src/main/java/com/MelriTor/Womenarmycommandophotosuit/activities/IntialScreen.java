/*
 * Splash screen that shows a layout padded for the system bars, then after a 5-second delay opens
 * StartActivity and finishes itself. When the application object is MainApplication, the switch
 * waits for the completion callback of its showAdIfAvailable call; otherwise it happens at once.
 * The back key is ignored, so the wait can't be cut short.
 */
package com.MelriTor.Womenarmycommandophotosuit.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.MelriTor.Womenarmycommandophotosuit.MainApplication;
import com.MelriTor.Womenarmycommandophotosuit.R;

public class IntialScreen extends AppCompatActivity {

    /**
     * Created during activity construction on the main thread, so it uses the main looper and the
     * delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_intial_screen);
        // EdgeToEdge lets content draw under the status and navigation bars, so the root is padded
        // by their insets to keep the layout clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        final Application app = getApplication();
        // Move on to the start screen after the splash delay, showing the app-open ad first when possible
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With any other Application type there is no ad to wait for, so the start screen
                // opens straight away.
                if (!(app instanceof MainApplication)) {
                    Intent i = new Intent(IntialScreen.this, StartActivity.class);
                    startActivity(i);

                    finish();
                } else {
                    ((MainApplication) app)
                            .showAdIfAvailable(
                                    IntialScreen.this,
                                    new MainApplication.OnShowAdCompleteListener() {
                                        @Override
                                        public void onShowAdComplete() {
                                            Intent i = new Intent(IntialScreen.this, StartActivity.class);
                                            startActivity(i);

                                            finish();
                                        }
                                    });
                }
            }
        }, 5000);
    }

    /**
     * A splash recreated during the delay (a turn, say) posts its own, so this one's is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty without calling super, so pressing back neither finishes the splash nor cancels
     * the pending switch.
     */
    @Override
    public void onBackPressed() {

    }

}
