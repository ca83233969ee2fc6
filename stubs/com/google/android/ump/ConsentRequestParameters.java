// Stand-in for the consent SDK's (User Messaging Platform) ConsentRequestParameters and its Builder.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
