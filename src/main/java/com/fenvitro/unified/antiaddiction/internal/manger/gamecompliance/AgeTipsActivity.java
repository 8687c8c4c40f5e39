/*
 * Shows a dialog-sized screen with an age-appropriateness icon and tip text. start passes the age
 * and the text as intent extras. onCreate reads them, sizes the window, binds the views, fills
 * them in and then reports the open to ComplianceFacade. The confirm button finishes the screen,
 * and onStop reports the close only once the screen is really finishing.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.common.util.DisplayUtils;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;

public class AgeTipsActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an Activity, such as
     * the application context.
     */
    public static void start(Context context, int age, String tips) {
        Logger2.debug("AgeTipsActivity", "start");
        Intent intent = new Intent(context, AgeTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("age", age);
        intent.putExtra("age_tips", tips);
        context.startActivity(intent);
    }

    private ImageView ageIcon;
    private TextView description;
    private Button confirmButton;
    private int age;
    private String ageTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_tips);

        // A missing age extra defaults to 16, which selects the 16 icon.
        age = getIntent().getIntExtra("age", 16);
        ageTips = getIntent().getStringExtra("age_tips");

        // The order matters. setContentView must run before bindViews can find the views, and
        // updateContent uses the fields that bindViews fills.
        adjustWindowSize();
        bindViews();
        updateContent();

        // Called after the content is set, so the open report comes only once the screen has been
        // built.
        ComplianceFacade.INSTANCE.onAgeTipsOpen();
    }

    @Override
    protected void onStop() {
        // onStop also runs when another screen covers this one. isFinishing limits the close
        // report to a real exit, whether by the confirm button or by the back key.
        if (isFinishing()) {
            ComplianceFacade.INSTANCE.onAgeTipsClose();
        }

        super.onStop();
    }

    private void bindViews() {
        ageIcon = findViewById(R.id.age_tips_icon);
        description = findViewById(R.id.description);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeTipsActivity.this.finish();
            }
        });
    }

    private void adjustWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 32 dp narrower than the screen. If dpToPx scales by a density of 3, a 1080
        // px wide screen gives 1080 - 96 = 984 px.
        params.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 32);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void updateContent() {
        // Only ages 8 and 12 have their own icons. Any other value, including a negative or
        // unknown age, shows the 16 icon.
        switch (age) {
        case 8:
            ageIcon.setImageResource(R.drawable.age_tips_8);
            break;
        case 12:
            ageIcon.setImageResource(R.drawable.age_tips_12);
            break;
        case 16:
        default:
            ageIcon.setImageResource(R.drawable.age_tips_16);
            break;
        }

        // A missing age_tips extra is null, and TextView shows null as empty text.
        description.setText(ageTips);
    }
}
