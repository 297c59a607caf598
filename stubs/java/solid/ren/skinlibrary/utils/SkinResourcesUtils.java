// Stand-in for the skin library, which can't be had here: with no skin pack, a colour is the app's own.
package solid.ren.skinlibrary.utils;

import android.app.ActivityThread;

public class SkinResourcesUtils {
    public static int getColor(int resId) {
        return ActivityThread.currentApplication().getResources().getColor(resId, null);
    }
}
