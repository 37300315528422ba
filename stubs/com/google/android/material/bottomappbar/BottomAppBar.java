/*
 * Stand-in for the Material components class of this name, which no registry here serves: the
 * plain Android view that it extends.
 */
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.widget.Toolbar;

public class BottomAppBar extends Toolbar {
    public BottomAppBar(Context context) {
        super(context);
    }
}
