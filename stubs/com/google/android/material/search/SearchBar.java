/*
 * Stand-in for the Material components class of this name, which no registry here serves: the
 * plain Android view that it extends.
 */
package com.google.android.material.search;

import android.content.Context;
import android.widget.Toolbar;

public class SearchBar extends Toolbar {
    public SearchBar(Context context) {
        super(context);
    }
}
