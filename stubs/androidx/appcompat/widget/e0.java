// Stand-in for a shrunk AppCompat class (androidx.appcompat.widget.e0) that no package holds by
// this name: a LinearLayout with the three-argument constructor.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class e0 extends LinearLayout {
    public e0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
