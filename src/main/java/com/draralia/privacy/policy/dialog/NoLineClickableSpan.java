/*
 * Clickable text span drawn in a caller-chosen color with no underline; click behavior comes from
 * subclasses.
 */
package com.draralia.privacy.policy.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 不带有下划线的自定义可点击区域
 */
class NoLineClickableSpan extends ClickableSpan {
    private final int textColor;

    public NoLineClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    /**
     * Does nothing; the anonymous subclasses in BasePrivacyDialog supply the action.
     */
    @Override
    public void onClick(View widget) {
    }
}
