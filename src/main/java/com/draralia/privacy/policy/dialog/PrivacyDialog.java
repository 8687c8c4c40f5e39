/*
 * Full-screen consent dialog that shows the linked description from BasePrivacyDialog with a
 * checkbox and agree/disagree buttons, forwarding the user's choice to PrivacyPolicyHelper. The
 * checkbox drives mHasAgree and the agree button's look; agree is passed on only while it is
 * checked, otherwise a toast asks the user to tick it. Disagree is forwarded at once, whatever the
 * checkbox state.
 */
package com.draralia.privacy.policy.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.privacy.policy.PrivacyPolicyHelper;
import com.draralia.privacy.policy.R;

/**
 * 对隐私政策进行提示的对话框
 */
public class PrivacyDialog extends BasePrivacyDialog implements CompoundButton.OnCheckedChangeListener {

    private PrivacyPolicyHelper mPrivacyPolicyHelper;

    private TextView mTitleView;
    private TextView mDescriptionTextView;
    private TextView mDisagreeView;
    private TextView mAgreeView;

    private CheckBox mCheckBox;

    private Context mContext;

    /**
     * Mirrors the checkbox state; updated only through onCheckedChanged.
     */
    private boolean mHasAgree = false;

    /**
     * 构造方法
     *
     * @param context             使用到的上下文
     * @param privacyPolicyHelper 使用到的隐私保护助手
     */
    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper) {
        super(context, R.style.privacy_dialog);
        mPrivacyPolicyHelper = privacyPolicyHelper;

        initView(context);
    }

    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper, int theme) {
        super(context, theme);
        mPrivacyPolicyHelper = privacyPolicyHelper;

        initView(context);
    }

    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper, boolean isAgreementListNeed) {
        super(context, R.style.privacy_dialog, isAgreementListNeed);
        mPrivacyPolicyHelper = privacyPolicyHelper;

        initView(context);
    }

    /**
     * Order matters: the view must be inflated and set as content before initViews looks up
     * children, and those fields must be set before the listeners and link text are attached
     * below.
     */
    private void initView(final Context context) {
        mContext = context;

        View view = View.inflate(context, R.layout.default_privacy_dialog_layout, null);

        setContentView(view);

        initViews(view);

        // Makes the dialog window match the screen size in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mDisagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrivacyPolicyHelper.disAgree();
            }
        });
        mAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a ticked checkbox the helper is not called.
                if (mHasAgree) {
                    mPrivacyPolicyHelper.agree();
                } else {
                    Toast.makeText(context, "请勾选我已阅读《用户协议》及《隐私政策》之后继续", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setupPolicyLink();
    }

    private void initViews(View view) {
        mDescriptionTextView = view.findViewById(R.id.description);
        mDisagreeView = view.findViewById(R.id.disagree_tv);
        mAgreeView = view.findViewById(R.id.agree_tv);
        mTitleView = view.findViewById(R.id.title);
        mCheckBox = view.findViewById(R.id.privacy_check);
        // Registering the listener does not report the current state, so if the layout starts the
        // box checked, mHasAgree stays false until it is toggled.
        mCheckBox.setOnCheckedChangeListener(this);

        // Inter-word justification exists only from API 26, so older devices keep default
        // alignment.
        if (Build.VERSION.SDK_INT >= 26) {
            mDescriptionTextView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        mTitleView.setText("用户协议和隐私政策");
        mDisagreeView.setText("不同意");
        mAgreeView.setText("同意并继续");
    }

    private void setupPolicyLink() {
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Link color is the dark_blue resource, applied by NoLineClickableSpan.
        mDescriptionTextView.setText(getDescriptionSpannableStringBuilder(getContext().getResources().getColor(R.color.dark_blue)));
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked: white text on the "true" background and agreement allowed; unchecked: the
        // "false" background and text color, and agreement blocked.
        if (b) {

            mAgreeView.setBackground(mContext.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_true));
            mAgreeView.setTextColor(mContext.getResources().getColor(R.color.white));
            mHasAgree = true;
        } else {
            mAgreeView.setBackground(mContext.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_false));
            mAgreeView.setTextColor(mContext.getResources().getColor(R.color.privacy_button_false));

            mHasAgree = false;
        }
    }
}
