/*
 * Looks up Android resource ids by name at run time, for drawables, view ids and layouts, always
 * within the package of the context given to the constructor. Each lookup goes through
 * Resources.getIdentifier, which returns 0 when nothing matches, so callers must treat 0 as not
 * found.
 */
package com.selrorel.a;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class ResourceHelper {
    private String packageName;
    private Resources resources;

    public ResourceHelper(Context context) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        Log.i("MResources", "packageName=" + packageName);
    }

    public int getResourceId(String name, String defType, String defPackage) {
        return resources.getIdentifier(name, defType, defPackage);
    }

    public int getDrawableId(String name) {
        return getResourceId(name, "drawable", packageName);
    }

    public int getViewId(String name) {
        return getResourceId(name, "id", packageName);
    }

    public int getLayoutId(String name) {
        return getResourceId(name, "layout", packageName);
    }
}
