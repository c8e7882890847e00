// Stand-in for a shrunk Material Components class (com.google.android.material.internal.e_2)
// that no package holds by this name: reads a view's styled attributes from the theme.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class e_2 {
    public static TypedArray h(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
