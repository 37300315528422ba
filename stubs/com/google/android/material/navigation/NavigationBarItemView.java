/*
 * Stand-in for the Material components class of this name, which no registry here serves: the
 * plain Android view that it extends.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationBarItemView extends FrameLayout {
    public NavigationBarItemView(Context context) {
        super(context);
    }
}
