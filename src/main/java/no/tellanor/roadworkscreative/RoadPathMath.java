/*
 * Turns two road nodes into a list of evenly spaced points along a quadratic curve built with
 * MTR's rail math, each point with its direction. The node positions and their ANGLE degrees go to
 * Rail.getAngles, and the pair of angles it returns fixes the curve's end directions. Both the
 * builder items and the tunnel item walk the returned samples.
 */
package no.tellanor.roadworkscreative;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.mtr.core.data.Position;
import org.mtr.core.data.Rail;
import org.mtr.core.data.RailMath;
import org.mtr.core.tool.Angle;
import org.mtr.core.tool.Vector;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectObjectImmutablePair;

public final class RoadPathMath {
    /**
     * position is half a block above the curve point, and tangent is normalised.
     */
    public record Sample(class_243 position, class_243 tangent) {}

    public static List<Sample> sample(class_2338 a, class_2680 stateA, class_2338 b, class_2680 stateB, double step) {
        Position p1 = new Position(a.method_10263(), a.method_10264(), a.method_10260());
        Position p2 = new Position(b.method_10263(), b.method_10264(), b.method_10260());
        ObjectObjectImmutablePair<Angle, Angle> angles = Rail.getAngles(p1, RoadNodeBlock.getAngle(stateA), p2, RoadNodeBlock.getAngle(stateB));
        RailMath math = new RailMath(p1, angles.left(), p2, angles.right(), Rail.Shape.QUADRATIC, 0);
        double length = math.getLength();
        // At least 2 intervals are used, so even a zero-length curve yields three samples. For
        // example, length 10 with step 0.05 gives 200 intervals and 201 samples.
        int count = Math.max(2, (int)Math.ceil(length / step));
        List<Sample> out = new ArrayList<>(count + 1);
        for (int i = 0; i <= count; i++) {
            double d = length * i / count;
            Vector v = math.getPosition(d, false);
            // The tangent is a central difference over 0.05 on each side, clamped to the curve's
            // ends, so the first and last samples use one-sided differences.
            Vector before = math.getPosition(Math.max(0, d - 0.05), false);
            Vector after = math.getPosition(Math.min(length, d + 0.05), false);
            class_243 pos = new class_243(v.x(), v.y() + 0.5, v.z());
            class_243 tan = new class_243(after.x() - before.x(), after.y() - before.y(), after.z() - before.z());
            // A zero difference, as on a zero-length curve, falls back to the +z direction so
            // there is always a vector to normalise.
            if (tan.method_1027() < 0.00000001) tan = new class_243(0, 0, 1);
            out.add(new Sample(pos, tan.method_1029()));
        }
        return out;
    }

    private RoadPathMath() {}
}
