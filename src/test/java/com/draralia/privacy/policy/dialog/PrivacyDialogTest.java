/*
 * Robolectric test of the consent dialog that PrivacyPolicyHelper shows over a plain activity. The
 * two marked links in the dialog's description open WebActivity with the matching Tag ordinal.
 * Agree closes the dialog only after the checkbox is ticked. Each choice is stored through
 * SharedPrefHelper and passed as a Boolean to the listener. The newest dialog comes from
 * ShadowDialog and the started intent from the activity's shadow, so show must run before any
 * lookup and each click is checked right after it.
 */
package com.draralia.privacy.policy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.draralia.privacy.policy.PrivacyPolicyHelper;
import com.draralia.privacy.policy.R;
import com.draralia.privacy.policy.WebActivity;
import com.draralia.privacy.policy.common.Tag;
import com.draralia.privacy.policy.utils.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * Host activity, built up to resumed, for the dialog and for the WebActivity intents the links
     * start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects each Boolean handed to the helper's listener, in order: true for agree, false for
     * disagree.
     */
    private final List<Boolean> heard = new ArrayList<>();

    private Dialog show() {
        new PrivacyPolicyHelper(activity, heard::add).show();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the mark in the description and clicks the first ClickableSpan covering its six
     * characters, which is the full length of each mark used here. It returns the tag extra of the
     * intent that click started, or -1 if the extra is absent.
     */
    private int clickLink(Dialog dialog, String mark) {
        TextView description = dialog.findViewById(R.id.description);
        Spanned text = (Spanned) description.getText();
        int at = text.toString().indexOf(mark);
        text.getSpans(at, at + 6, ClickableSpan.class)[0].onClick(description);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("tag", -1);
    }

    @Test
    public void agreeNeedsTheBoxThenRecordsAndCloses() {
        Dialog dialog = show();
        assertEquals(Tag.USER_AGREEMENT.ordinal(), clickLink(dialog, "《用户协议》"));
        assertEquals(Tag.PRIVACY_POLICY.ordinal(), clickLink(dialog, "《隐私政策》"));

        // With the box unticked, agree only shows a toast; the dialog stays up and the listener
        // hears nothing.
        dialog.findViewById(R.id.agree_tv).performClick();
        assertEquals("请勾选我已阅读《用户协议》及《隐私政策》之后继续", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());

        // Ticking the box and then agreeing dismisses the dialog and stores consent.
        dialog.findViewById(R.id.privacy_check).performClick();
        dialog.findViewById(R.id.agree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefHelper.isUserAgreePolicy(activity));

        // A second dialog on the same activity: disagree also dismisses it, clears the stored flag
        // and adds false, so the listener has heard true then false.
        dialog = show();
        dialog.findViewById(R.id.disagree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SharedPrefHelper.isUserAgreePolicy(activity));
        assertEquals(List.of(true, false), heard);
    }
}
