/*
 * Shows a full-screen health-game notice with an advice line and an info line, then closes on its
 * own after 3000 ms. start passes both texts as extras. onCreate fills the views and reports the
 * open to ComplianceFacade. onStop reports the close once the screen is finishing. The back key is
 * ignored, so the screen cannot be dismissed that way.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;

public class HealthGameActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
     */
    public static void start(Context context, String advice, String info) {
        Logger2.debug("HealthGameActivity", "start");
        Intent intent = new Intent(context, HealthGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("splash_advice", advice);
        intent.putExtra("splash_info", info);
        context.startActivity(intent);
    }

    private TextView adviceView;
    private TextView infoView;
    private String advice;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_game);

        // Missing extras give null, which the TextViews show as empty.
        advice = getIntent().getStringExtra("splash_advice");
        info = getIntent().getStringExtra("splash_info");

        bindViews();

        // The open report is sent after the views are filled, so the text is already set when it
        // is reported.
        ComplianceFacade.INSTANCE.onHealthGameTipsOpen();
        // Close automatically after the timeout
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("HealthGameActivity", "Show time out.");
                // The timer finishes the screen 3000 ms after onCreate. onStop then sees
                // isFinishing and sends the close report.
                HealthGameActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onStop() {
        // onStop also runs when another screen covers this one. The check keeps the close report
        // to a real exit.
        if (isFinishing()) {
            ComplianceFacade.INSTANCE.onHealthGameTipsClose();
        }

        super.onStop();
    }

    /**
     * Not calling super stops the back key from finishing the screen. Within this class, the timer
     * is then the only path that closes it.
     */
    @Override
    public void onBackPressed() {
        // Consume back key click
    }

    private void bindViews() {
        adviceView = findViewById(R.id.health_game_advice);
        infoView = findViewById(R.id.health_game_info);

        adviceView.setText(advice);
        infoView.setText(info);
    }
}
