package com.obtador.ads.core.action;

/**
 * Where a click went down and up on the ad view, its size and time (for the click url macros).
 */
public class TouchCoordinates {
    /**
     * Every value starts empty, not null, so toString never prints null unless a caller sets one.
     */
    public String downX = "";
    public String downY = "";
    public String upX = "";
    public String upY = "";
    public String width = "";
    public String height = "";
    public String time = "";

    @Override
    public String toString() {
        return "down(" + downX + "," + downY + ") up(" + upX + "," + upY + ") size " + width + "x" + height
                + " time " + time;
    }
}
