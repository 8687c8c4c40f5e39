/*
 * Dialog base that builds the consent text for the privacy prompt: it inserts the app's label into
 * a template and makes the bracketed document titles clickable, each opening WebActivity for the
 * matching Tag. A flag chosen at construction decides whether a third link, to the service
 * agreement, is included.
 */
package com.draralia.privacy.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.draralia.privacy.policy.WebActivity;
import com.draralia.privacy.policy.common.Tag;

/**
 * 获取隐私政策提示对话框的一些基础信息
 */
public class BasePrivacyDialog extends Dialog {

    /**
     * Each %1$s refers to the same argument, so one app name fills all four slots.
     */
    protected static final String DESCRIPTION_TEMPLATE = "欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用%1$s。";
    protected static final String DESCRIPTION_TEMPLATE2 = "欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》、《隐私政策》及《服务协议》，您同意并接受全部条款后方可开始使用%1$s。";

    /**
     * Selects DESCRIPTION_TEMPLATE2 and the third link when true; the one- and two-argument
     * constructors leave it false.
     */
    private boolean mIsAgreementListNeed = false;

    public BasePrivacyDialog(Context context) {
        super(context);
    }

    public BasePrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public BasePrivacyDialog(Context context, int theme, boolean isAgreementListNeed) {
        super(context, theme);
        mIsAgreementListNeed = isAgreementListNeed;
    }

    protected String getTitle() {
        return "用户协议和隐私政策";
    }

    protected String getDisagreeText() {
        return "不同意";
    }

    protected String getAgreeText() {
        return "同意并继续";
    }

    protected String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
        // instead of a string resource.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    protected SpannableStringBuilder getDescriptionSpannableStringBuilder(int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String originString;

        if (mIsAgreementListNeed) {
            // The two leading full-width spaces indent the paragraph; they are part of
            // originString, so the indexes found below already include them.
            originString = String.format("　　" + DESCRIPTION_TEMPLATE2, getApplicationName(getContext()));
        } else {
            originString = String.format("　　" + DESCRIPTION_TEMPLATE, getApplicationName(getContext()));
        }
        // indexOf returns the first match, so each link attaches to the first occurrence of its
        // title.
        int start1 = originString.indexOf("《用户协议》");
        int start2 = originString.indexOf("《隐私政策》");

        spannableStringBuilder.append(originString);

        ClickableSpan clickableSpan1 = new NoLineClickableSpan(color) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The tag is sent as the enum ordinal, not the name.
                intent.putExtra("tag", Tag.USER_AGREEMENT.ordinal());

                getContext().startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new NoLineClickableSpan(color) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("tag", Tag.PRIVACY_POLICY.ordinal());
                getContext().startActivity(intent);
            }
        };

        // 6 is the length of 《用户协议》, two brackets plus four characters, so the span covers the
        // brackets too; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannableStringBuilder.setSpan(clickableSpan1, start1, start1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, start2, start2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only DESCRIPTION_TEMPLATE2 contains 《服务协议》; with the shorter template indexOf would
        // return -1, so this span is added just in this branch.
        if (mIsAgreementListNeed) {
            int start3 = originString.indexOf("《服务协议》");
            ClickableSpan clickableSpan3 = new NoLineClickableSpan(color) {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("tag", Tag.SERVICE_AGREEMENT.ordinal());
                    getContext().startActivity(intent);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan3, start3, start3 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }


}
