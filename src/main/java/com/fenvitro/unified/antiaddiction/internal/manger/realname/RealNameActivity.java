/*
 * Shows a dialog-sized activity for entering a name and ID number. submit checks the input
 * locally, saves it to the current user and sends it. On the server's answer, it hands the result
 * to RealNameManager and closes. finish reports a Close event and a null result only when no
 * answer has arrived, and the finished flag keeps the result from being delivered twice. The
 * static showing flag is true from start until finish.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.api.event.EventManager;
import com.fenvitro.unified.antiaddiction.api.event.RealNameEvent;
import com.fenvitro.unified.antiaddiction.common.util.DisplayUtils;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.DialogHelper;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;

/**
 * SDK 实名界面：输入姓名和身份证号提交到服务器。
 * 服务器返回后把结果交给 RealNameManager 并关闭；未提交就关闭时交出 null 结果。
 */
public class RealNameActivity extends Activity {

    public static boolean showing = false;

    private int requestCode;
    private boolean finished;

    public static void start(Context context, int requestCode) {
        Logger2.log("RealNameActivity", "start");
        // Raised before the activity is created, so it already reads true while the launch is
        // pending.
        showing = true;
        Intent intent = new Intent(context.getApplicationContext(), RealNameActivity.class);
        intent.putExtra("request_code", requestCode);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_fenvitro);
        // A missing extra falls back to the unknown source.
        requestCode = getIntent().getIntExtra("request_code", RealNameEvent.Source.UnKnown);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width minus 32 dp, leaving 16 dp on each side; for example, 1080
        // px at density 3 gives 984 px.
        params.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 32);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Outside touches do not close the page, so it ends only through close or a server answer.
        setFinishOnTouchOutside(false);

        findViewById(R.id.realname_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.realname_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        EventManager.INSTANCE.callbackRealNameEvent(new RealNameEvent(requestCode, RealNameEvent.Action.Show));
    }

    private void submit() {
        String name = ((EditText) findViewById(R.id.realname_name)).getText().toString().trim();
        String idNumber = ((EditText) findViewById(R.id.realname_id_number)).getText().toString().trim();
        // A non-empty string is the message to show; an empty one means the input passed.
        String error = RealNameManager.localCheckNameAndIdNumber(this, name, idNumber);
        if (!TextUtils.isEmpty(error)) {
            DialogHelper.show(this, error);
            return;
        }
        // Disabling the button blocks repeat submissions while the request is pending.
        findViewById(R.id.realname_submit).setEnabled(false);
        LocalUser user = UserManager.getUser(this);
        user.setName(name);
        user.setIdNumber(idNumber);
        // The name and number are saved before the server answers, so they stay stored whatever
        // the verification result.
        UserManager.saveUser(this, user);
        RealNameServer.sendRealNameRequest(getApplicationContext(), name, idNumber, new RealNameCallback2() {
            @Override
            public void onFinish(final RealNameResultImpl result) {
                // runOnUiThread moves the manager call and finish onto the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting finished first makes the following finish skip the Close event
                        // and the null result, so the manager receives only the server result.
                        finished = true;
                        RealNameManager.INSTANCE.onRealNameResult(result);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        Logger2.log("RealNameActivity", "finish");
        showing = false;
        // The flag makes repeated finish calls report the Close event and null result at most
        // once.
        if (!finished) {
            finished = true;
            EventManager.INSTANCE.callbackRealNameEvent(new RealNameEvent(requestCode, RealNameEvent.Action.Close));
            RealNameManager.INSTANCE.onRealNameResult(null);
        }
        super.finish();
    }
}
