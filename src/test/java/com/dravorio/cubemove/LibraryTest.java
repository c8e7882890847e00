/*
 * Exercises bundled library classes directly: a ForegroundLinearLayout that places its foreground
 * drawable by gravity, a Gson-read model that must survive a Parcel round trip, a two-state
 * priority holder, and the quoting in NativeBridge.callJs. Views are measured and drawn into a
 * 100x50 bitmap, so bounds and pixels can be checked as numbers.
 */
package com.dravorio.cubemove;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.freshchat.consumer.sdk.service.e.ai;
import com.freshchat.consumer.sdk.service.e.b_2;
import com.google.android.material.R;
import com.google.android.material.internal.ForegroundLinearLayout;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first commit's library pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Exact 100x50 specs and a matching layout fix the sizes, so the expected bounds can be
     * written as literal rectangles.
     */
    private static Bitmap layOutAndDraw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void foregroundTakesItsBoundsByGravityOverTheChildren() {
        // ThemeEnforcement asks for an AppCompat theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);
        ForegroundLinearLayout filled = new ForegroundLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@android:color/black")
                .addAttribute(android.R.attr.foregroundGravity, "fill")
                .addAttribute(R.attr.foregroundInsidePadding, "false")
                .build());
        filled.setPadding(10, 5, 10, 5);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        filled.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Bitmap drawn = layOutAndDraw(filled);

        // With fill gravity, the bounds are the view less its padding: 100x50 minus 10 left and
        // right and 5 top and bottom gives (10, 5, 90, 45).
        assertEquals(new Rect(10, 5, 90, 45), filled.getForeground().getBounds());
        // The black foreground is drawn over the red child, so the centre pixel is black.
        assertEquals(Color.BLACK, drawn.getPixel(50, 25));

        ForegroundLinearLayout centered = new ForegroundLinearLayout(context, Robolectric.buildAttributeSet().build());
        ShapeDrawable dot = new ShapeDrawable();
        dot.setIntrinsicWidth(20);
        dot.setIntrinsicHeight(20);
        centered.setForeground(dot);
        centered.setForegroundGravity(Gravity.CENTER);
        layOutAndDraw(centered);

        // A 20x20 drawable centred in 100x50 starts at (100 - 20) / 2 = 40 and (50 - 20) / 2 = 15,
        // which gives (40, 15, 60, 35).
        assertEquals(new Rect(40, 15, 60, 35), dot.getBounds());
    }

    @Test
    public void faqResponseIsReadByGsonAndSurvivesAParcel() {
        Gson gson = new Gson();
        String json = "{\"articles\":[{\"id\":\"7\",\"title\":\"Refunds\"}],\"pagination\":{\"page\":2,\"total\":9}}";
        ai response = gson.fromJson(json, ai.class);
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);

        ai copy = ai.CREATOR.createFromParcel(parcel);

        assertEquals(1, copy.iV().size());
        // Serialising the copy reproduces the input string exactly, so every field, pagination
        // included, survived the parcel.
        assertEquals(json, gson.toJson(copy));

        b_2 priority = new b_2();
        // A new holder starts at LAID_BACK, and b sets the value that dC returns.
        assertEquals(b_2.a.LAID_BACK, priority.dC());
        priority.b(b_2.a.IMMEDIATE);
        assertEquals(b_2.a.IMMEDIATE, priority.dC());
    }

    @Test
    public void callJsQuotesAndEscapesTheArgument() {
        // A null argument gives an empty call, f(). Any other text is wrapped in single quotes,
        // with the quote, backslash, newline and carriage return escaped.
        NativeBridge.callJs("f", null);
        NativeBridge.callJs("f", "it's a \\ b\nc\r");

        assertEquals(Arrays.asList("window.callbackSDKJSKEY.f()", "window.callbackSDKJSKEY.f('it\\'s a \\\\ b\\nc\\r')"),
                App.scripts());
    }
}
