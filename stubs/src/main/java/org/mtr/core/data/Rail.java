// Replacement for the rail library's Rail: the headings a curve between two nodes takes.
package org.mtr.core.data;

import org.mtr.core.tool.Angle;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectObjectImmutablePair;

public final class Rail {
    private Rail() {}

    /** For each node, its angle or the opposite one, whichever points from A toward B. */
    public static ObjectObjectImmutablePair<Angle, Angle> getAngles(Position a, float angleA, Position b, float angleB) {
        return new ObjectObjectImmutablePair<>(towardB(a, angleA, b), towardB(a, angleB, b));
    }

    private static Angle towardB(Position a, float degrees, Position b) {
        Angle angle = new Angle(degrees);
        double dot = angle.cos() * (b.x() - a.x()) + angle.sin() * (b.z() - a.z());
        return dot < 0 ? new Angle(degrees + 180) : angle;
    }

    public enum Shape { QUADRATIC }
}
