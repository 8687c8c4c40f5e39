/*
 * Checks UnityBannerManager.computePosition for positions 0 to 6 and for out-of-range values. It
 * uses a 320x50 dp banner at xhdpi, a 1080x1920 anchor and offsets of 10 and 20.
 */
package com.obtador.ads.core.banner;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;

import com.obtador.ads.NathBannerAds;
import com.obtador.ads.core.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UnityBannerManagerTest {

    @Test
    public void offsetsForEachPosition() {
        UnityBannerManager manager = UnityBannerManager.getInstance();
        manager.context = RuntimeEnvironment.getApplication();
        manager.bannerAds = new NathBannerAds(new AdSize(320, 50)); // 640 x 100 px at xhdpi
        manager.offsetX = 10;
        manager.offsetY = 20;
        View anchor = new View(manager.context);
        anchor.layout(0, 0, 1080, 1920);

        // Worked values with the 640x100 px banner: centred x is (1080-640)/2 = 220 and
        // right-aligned x is 1080-640 = 440. Top y is -1920, bottom y is -100, and position 6
        // gives -(1920+100)/2 = -1010.
        int[][] expected = {{220, -1920}, {220, -100}, {0, -1920}, {440, -1920}, {0, -100}, {440, -100}, {220, -1010}};
        for (int position = 0; position <= 6; position++) {
            manager.position = position;
            assertEquals("position " + position, new Point(expected[position][0], expected[position][1]), manager.computePosition(anchor));
        }
        // Position -1 uses the offsets scaled by density 2. Offsets of 10 and 20 become x 20 and y
        // 40 from the top, hence 40-1920.
        manager.position = -1;
        assertEquals(new Point(20, 40 - 1920), manager.computePosition(anchor));
        // The unknown position 9 yields bottom centre, the same point as position 1.
        manager.position = 9;
        assertEquals(new Point(220, -100), manager.computePosition(anchor));
    }
}
