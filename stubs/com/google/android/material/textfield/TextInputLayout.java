/*
 * Stand-in for the Material components class of this name, which no registry here serves: the
 * plain Android view that it extends.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context) {
        super(context);
    }
}
