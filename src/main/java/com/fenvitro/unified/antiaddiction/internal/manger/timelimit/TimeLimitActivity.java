/*
 * Shows a time-limit tip, taken from the intent extra, as a dialog-sized screen that the back key
 * and outside touches cannot close. It reports progress to EventManager with code 0 on creation, 1
 * on a real-name click, 2 before closing while time remains, and 3 before sending the user home.
 * The static showing flag is raised in launch and cleared on finish, onStop and onDestroy, so
 * other code can tell whether the screen is up. It should be started through launch so the extra
 * is present.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.core.util.DialogHelper;
import com.fenvitro.unified.antiaddiction.common.util.DisplayUtils;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.event.EventManager;
import com.fenvitro.unified.antiaddiction.api.event.TimeLimitEvent;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;

public class TimeLimitActivity extends Activity {

    /**
     * Shared by all instances and set before the activity exists, so it is already true while the
     * start is pending.
     */
    public static boolean showing = false;
    /**
     * Read from the "time_limit" extra; onCreate uses it without a null check.
     */
    private TimeLimit timeLimit;

    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private Button realNameButton;

    @Override
    public void finish() {
        Logger2.log("TimeLimitActivity", "finish");
        // Cleared before super.finish so callers checking right after finish already see false.
        showing = false;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timelimit);

        // Must run before initViews, which reads timeLimit and its tip.
        loadTimeLimit();
        initViews();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Screen width minus 32 dp leaves about a 16 dp margin on each side; the height wraps the
        // content.
        params.width = DisplayUtils.getScreenWidth(TimeLimitActivity.this) - DisplayUtils.dpToPx(this,32);//设置宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
        getWindow().setAttributes(params);

        setFinishOnTouchOutside(false);

        // Sent once per creation, after the views are filled.
        EventManager.INSTANCE.callbackTimeLimitEvent(new TimeLimitEvent(0, timeLimit));
    }

    @Override
    protected void onDestroy() {
        Logger2.log("TimeLimitActivity", "onDestroy");
        super.onDestroy();
        showing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        Logger2.log("TimeLimitActivity", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStop() {
        Logger2.log("TimeLimitActivity", "onStop");
        super.onStop();
        // If the screen is hidden without finishing, for example by the home intent below, it
        // finishes itself rather than staying in the back stack; if it is already finishing, only
        // the flag is cleared.
        if (isFinishing()) {
            showing = false;
        } else {
            finish();
        }
    }

    /**
     * The empty override swallows the back key, so only the buttons close this screen.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    public static void launch(Context context, TimeLimit timeLimit) {
        Logger2.log("TimeLimitActivity", "start");
        showing = true;
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, since that context
        // is not an activity.
        Intent intent = new Intent(context.getApplicationContext(), TimeLimitActivity.class);
        // Passed as a serialized extra and read back with getSerializableExtra in loadTimeLimit.
        intent.putExtra("time_limit", timeLimit);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    private void initViews() {
        final TimeLimit.LimitTip limitTip = timeLimit.getLimitTip();

        titleView = findViewById(R.id.textView_title);
        titleView.setText(limitTip.getTitle());

        descView = findViewById(R.id.textView_desc);
        // Inter-word justification needs API 26 or higher; older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            descView.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        // Two ideographic spaces indent the first line of the description.
        descView.setText("　　" + limitTip.getDesc());

        actionButton = findViewById(R.id.button_action);
        actionButton.setText(limitTip.getButton());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("TimeLimitActivity", "clickAction: " + actionButton.getText().toString());

                // No time left: report event 3, report offline to TimeLimitManager, then open the
                // home screen; the resulting onStop finishes this activity. Otherwise report event
                // 2 and close it.
                if (timeLimit.getTimeToLimit() == 0) {
                    Logger2.log("TimeLimitActivity", "TimeToLimit is 0, move app to background");
                    EventManager.INSTANCE.callbackTimeLimitEvent(new TimeLimitEvent(3, timeLimit));
                    TimeLimitManager.instance.reportOfflineEvent(getApplicationContext());

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Logger2.log("TimeLimitActivity", "TimeToLimit > 0, finish this Activity");
                    EventManager.INSTANCE.callbackTimeLimitEvent(new TimeLimitEvent(2, timeLimit));
                    finish();
                }
            }
        });

        // The real-name button is wired and made visible only when the tip allows it; otherwise it
        // keeps its layout visibility.
        if (limitTip.canRealName()) {
            Logger2.log("TimeLimitActivity", "can RealName, show realName button");

            realNameButton = findViewById(R.id.button_realname);
            realNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.log("TimeLimitActivity", "click realName button");
                    EventManager.INSTANCE.callbackTimeLimitEvent(new TimeLimitEvent(1, timeLimit));

                    ((AntiAddiction) AntiAddiction.getInstance()).realName(2, new RealNameCallback() {
                        @Override
                        public void onFinish(User user) {
                            Logger2.log("TimeLimitActivity", "realName finish: " + user);
                            RealNameResult realNameResult = user.getRealNameResult();
                            // While real-name verification is still processing, a dialog is shown
                            // and the screen stays; success closes it; failure leaves it open so
                            // the user can retry or use the action button.
                            if (realNameResult.isProcessing()) {
                                Logger2.log("TimeLimitActivity", "realName  isProcessing, stay this Activity");
                                DialogHelper.show(TimeLimitActivity.this, R.string.timelimit_realname_process);
                            } else if (realNameResult.isSuccess()) {
                                Logger2.log("TimeLimitActivity", "realName success, finish this Activity");
                                finish();
                            } else {
                                Logger2.log("TimeLimitActivity", "realName fail, stay this Activity");
                            }
                        }
                    });
                }
            });
            realNameButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadTimeLimit() {
        timeLimit = (TimeLimit) getIntent().getSerializableExtra("time_limit");
    }

}
