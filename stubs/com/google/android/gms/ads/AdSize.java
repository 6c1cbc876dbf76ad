// Stand-in for Google's ads: the size of a banner.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Here BANNER has no size, while the library's is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
