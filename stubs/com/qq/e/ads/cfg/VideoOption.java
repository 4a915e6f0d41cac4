// Stand-in for GDT's VideoOption (com.qq.e, not served here): video settings handed to the ad mediation as an extra.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
