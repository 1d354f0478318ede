// Stand-in for the Google native-ad templates (com.google.android.ads.nativetemplates), not served: only the members the app calls.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/** Shows the bound native ad's headline; clickable while the app allows ad clicks. */
public class TemplateView extends FrameLayout {
    private final TextView headline;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds a lone headline view, where the library's TemplateView inflates the template
        // layout named in its attributes.
        headline = new TextView(context);
        headline.setTextColor(Color.DKGRAY);
        headline.setGravity(Gravity.CENTER);
        headline.setMinHeight((int) (72 * getResources().getDisplayMetrics().density));
        addView(headline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The headline keeps its own look. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(NativeAd nativeAd, boolean clickable) {
        headline.setText(nativeAd.getHeadline());
        setClick(clickable);
    }

    public void setClick(boolean allowed) {
        setClickable(allowed);
    }
}
