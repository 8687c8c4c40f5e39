package com.nf.dranovia;

import android.view.ViewGroup;

/**
 * State shared by the ad bridge: MainViewGroup is the game's content view (set by AdManager at start); the Ad_* values
 * are the click reports of the rewarded video, sent only when Ad_OpenStat is on.
 */
public class CommonBaseManger {
    private static CommonBaseManger instance;

    /**
     * Created on first access. The fields stay false, null and 0 until set.
     */
    public static CommonBaseManger getInstance() {
        if (instance == null) {
            instance = new CommonBaseManger();
        }
        return instance;
    }

    public ViewGroup MainViewGroup;

    public boolean Ad_OpenStat;
    public String Ad_ClickKey;
    public String Ad_ClickNumKey;
    public int Ad_ClickNumValue;
}
