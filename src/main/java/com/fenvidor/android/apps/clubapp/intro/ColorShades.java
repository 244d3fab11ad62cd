/*
 * Its setters return this, so a blend can be set up and computed in one chain. generate()
 * interpolates each 8-bit channel of the packed ints, alpha included, and rounds the result.
 */
package com.fenvidor.android.apps.clubapp.intro;

/**
 * Blends two colours: generate() returns fromColor moved toward toColor by the shade fraction
 * (0 gives fromColor, 1 gives toColor), channel by channel.
 */
public class ColorShades {

    private int fromColor;
    private int toColor;
    private float shade;

    public ColorShades setFromColor(int fromColor) {
        this.fromColor = fromColor;
        return this;
    }

    public ColorShades setToColor(int toColor) {
        this.toColor = toColor;
        return this;
    }

    public ColorShades setShade(float shade) {
        this.shade = shade;
        return this;
    }

    public int generate() {
        int color = 0;
        // The shifts 0, 8, 16 and 24 walk blue, green, red and then alpha of an ARGB int. The
        // unsigned shift reads an alpha above 0x7F correctly even though the int is negative.
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (fromColor >>> shift) & 0xff;
            int to = (toColor >>> shift) & 0xff;
            // From 0xFF000000 to 0xFFFFFFFF at shade 0.5, each colour channel is 127.5, which
            // rounds to 128, and alpha stays 255. Each channel stays within 0 to 255 only while
            // shade is between 0 and 1.
            color |= Math.round(from + (to - from) * shade) << shift;
        }
        return color;
    }
}
