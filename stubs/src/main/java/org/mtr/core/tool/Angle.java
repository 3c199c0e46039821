// Replacement for the rail library's Angle: a heading in degrees, 0 = +X (east), 90 = +Z (south).
package org.mtr.core.tool;

public record Angle(double degrees) {
    public double cos() { return exact(Math.cos(Math.toRadians(degrees))); }

    public double sin() { return exact(Math.sin(Math.toRadians(degrees))); }

    /** Right angles give exactly 0 or 1, so a straight curve stays on its line. */
    private static double exact(double value) {
        return Math.abs(value - Math.rint(value)) < 1.0E-12 ? Math.rint(value) : value;
    }
}
