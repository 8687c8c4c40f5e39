/*
 * Robolectric test of the runtime permission flow. PermissionHelper.init or showPermissionDialog
 * starts PermissionDialogActivity, which lists each requested permission as a title and
 * description row. On agree it asks the system for those permissions and reports the outcome to
 * the init callback as a granted flag and a denied list. Each refusal, whether a denial or the
 * disagree button, raises a counter kept in SharedPrefHelper. With one refusal stored, the default
 * dialog stays hidden until 48 hours after the stored request time. Every step shares the
 * application's started-activity queue and that stored state, so the steps must run in this order
 * within one test.
 */
package com.draralia.privacy.policy.permissioncheck;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.privacy.policy.R;
import com.draralia.privacy.policy.utils.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /**
     * Pops the next intent the application started and builds the dialog activity from it, up to
     * resumed.
     */
    private PermissionDialogActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionDialogActivity.class, intent).setup().get();
    }

    /**
     * Joins each laid-out row's title and description with a colon into a sorted set, so the
     * result does not depend on the order the adapter lays out the rows.
     */
    private String rows(PermissionDialogActivity dialog) {
        RecyclerView list = dialog.findViewById(R.id.permission_rv);
        Set<String> rows = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.permission_item_title)).getText() + ":"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.permission_item_desc)).getText());
        }
        return rows.toString();
    }

    @Test
    public void dialogListsRequestsAndAnswersCountingRefusals() {
        // Registers the result callback; at this point init starts nothing, so the queue is empty.
        PermissionHelper.init(app, (granted, denied) -> heard.add(granted + " " + denied));
        assertNull(shadowOf(app).getNextStartedActivity());

        HashMap<String, String> asked = new HashMap<>();
        // The empty description gives the phone state row the app's own string, while the camera
        // row shows the text passed in, as the expected rows show.
        asked.put(READ_PHONE_STATE, "");
        asked.put(CAMERA, "拍照");
        PermissionHelper.showPermissionDialog(asked);
        PermissionDialogActivity dialog = started();
        assertEquals("[获取手机状态:" + app.getString(R.string.read_phone_status_desc) + ", 访问摄像头进行拍照和摄像:拍照]",
                rows(dialog));
        dialog.findViewById(R.id.agree_btn).performClick();
        // Agree requests exactly the two permissions that were asked for, no more.
        assertEquals(Set.of(READ_PHONE_STATE, CAMERA), Set.of(shadowOf(dialog).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).getNextStartedActivity(); // the system's permission request
        // Request code 10000 with one denial and one grant finishes the dialog. It also reports
        // false with only the phone state permission denied, the first entry in heard, and stores
        // the first refusal.
        dialog.onRequestPermissionsResult(10000, new String[]{READ_PHONE_STATE, CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(dialog.isFinishing());
        assertEquals(1, SharedPrefHelper.getPermissionFrequency(app));

        // one refusal: the default dialog shows again only once 48 hours have passed
        PermissionHelper.init(app, (granted, denied) -> heard.add(granted + " " + denied));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving the stored request time back exactly 48 hours, 48 × 3,600,000 ms, lets the next
        // init start the default dialog, which lists three rows.
        SharedPrefHelper.setPermissionRequestTime(app, System.currentTimeMillis() - 48 * 3600000L);
        PermissionHelper.init(app, (granted, denied) -> heard.add(granted + " " + denied));
        dialog = started();
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.permission_rv)).getChildCount());
        // Disagree finishes the dialog without a system request, records the second refusal and
        // reports false.
        dialog.findViewById(R.id.disagree_btn).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(2, SharedPrefHelper.getPermissionFrequency(app));

        // With these three permissions granted, the default dialog starts no activity and the
        // callback receives true with a null denied list.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        PermissionHelper.showDefaultPermissionDialog();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3, heard.size());
        assertEquals("false [" + READ_PHONE_STATE + "]", heard.get(0));
        // The disagree report is checked only for holding the write storage permission, not for
        // its full list or order.
        assertTrue(heard.get(1).startsWith("false [") && heard.get(1).contains(WRITE_EXTERNAL_STORAGE));
        assertEquals("true null", heard.get(2));
    }
}
