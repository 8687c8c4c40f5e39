/*
 * Stand-in for the GDT ad SDK (outside code): the Activity in which the SDK plays its full-screen videos. A show hands
 * it the video's length and what to do on a click, at the start and at the end, then starts it. Its content view is
 * the video view (tag "ad"), which takes the click; once created it runs the start on the main thread, and when the
 * video has played it finishes and runs the end.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class ADActivity extends Activity {
    private static int videoDuration;
    private static Runnable click;
    private static Runnable start;
    private static Runnable end;

    /** Plays a video of this length (ms) in a new ADActivity started from the activity. */
    public static void play(Activity activity, int duration, Runnable onClick, Runnable onStart, Runnable onEnd) {
        videoDuration = duration;
        click = onClick;
        start = onStart;
        end = onEnd;
        activity.startActivity(new Intent(activity, ADActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable onClick = click;
        Runnable onEnd = end;
        TextView view = new TextView(this);
        view.setText("GDT stand-in video");
        view.setTag("ad");
        view.setOnClickListener(v -> onClick.run());
        setContentView(view);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(start);
        handler.postDelayed(() -> {
            finish();
            onEnd.run();
        }, videoDuration);
    }
}
