/*
 * Stand-in for the Material components class of this name, which no registry here serves: the
 * plain Android view that it extends.
 */
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTransientBottomBar {
    public static class SnackbarBaseLayout extends FrameLayout {
        public SnackbarBaseLayout(Context context) {
            super(context);
        }
    }
}
