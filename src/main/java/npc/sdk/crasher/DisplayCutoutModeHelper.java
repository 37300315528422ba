/*
 * Writes a display cutout mode onto WindowManager.LayoutParams through a single static setter.
 */
package npc.sdk.crasher;

import android.view.WindowManager;

public final class DisplayCutoutModeHelper {
    /**
     * Sets layoutInDisplayCutoutMode on the given layout params.
     *
     * @param layoutParams param
     * @param mode         targetMode
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
