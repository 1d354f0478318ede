// Stand-in for the Google native-ad templates (com.google.android.ads.nativetemplates), not served: only the members the app calls.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
