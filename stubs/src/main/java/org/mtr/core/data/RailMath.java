// Replacement for the rail library's RailMath: a curve that leaves A along A's heading and reaches B along B's.
package org.mtr.core.data;

import org.mtr.core.tool.Angle;
import org.mtr.core.tool.Vector;

/**
 * A cubic Bezier in the horizontal plane, with control points a third of the chord along each heading
 * (a straight line where both headings lie on A-B); y goes evenly from A's to B's along the length.
 */
public final class RailMath {
    private static final int STEPS = 512;
    private final double[] xs = new double[4];
    private final double[] zs = new double[4];
    private final double[] arc = new double[STEPS + 1];
    private final double xA;
    private final double zA;
    private final double yA;
    private final double yB;
    private final double length;

    public RailMath(Position a, Angle angleA, Position b, Angle angleB, Rail.Shape shape, double verticalRadius) {
        double third = Math.hypot(b.x() - a.x(), b.z() - a.z()) / 3;
        // Control points relative to A, so a straight curve has no rounding across its line.
        xs[1] = angleA.cos() * third; zs[1] = angleA.sin() * third;
        xs[2] = b.x() - a.x() - angleB.cos() * third; zs[2] = b.z() - a.z() - angleB.sin() * third;
        xs[3] = b.x() - a.x(); zs[3] = b.z() - a.z();
        xA = a.x();
        zA = a.z();
        yA = a.y();
        yB = b.y();
        for (int i = 1; i <= STEPS; i++) {
            double t0 = (i - 1) / (double) STEPS, t1 = i / (double) STEPS;
            arc[i] = arc[i - 1] + Math.hypot(bezier(xs, t1) - bezier(xs, t0), bezier(zs, t1) - bezier(zs, t0));
        }
        length = Math.hypot(arc[STEPS], yB - yA);
    }

    public double getLength() { return length; }

    /** The point at that distance along the curve, from B where reversed. */
    public Vector getPosition(double distance, boolean reversed) {
        double along = Math.max(0, Math.min(length, reversed ? length - distance : distance));
        double share = length == 0 ? 0 : along / length;
        double horizontal = share * arc[STEPS];
        int i = 1;
        while (i < STEPS && arc[i] < horizontal) i++;
        double span = arc[i] - arc[i - 1];
        double t = (i - 1 + (span == 0 ? 0 : (horizontal - arc[i - 1]) / span)) / STEPS;
        return new Vector(xA + bezier(xs, t), yA + (yB - yA) * share, zA + bezier(zs, t));
    }

    private static double bezier(double[] p, double t) {
        double u = 1 - t;
        return u * u * u * p[0] + 3 * u * u * t * p[1] + 3 * u * t * t * p[2] + t * t * t * p[3];
    }
}
