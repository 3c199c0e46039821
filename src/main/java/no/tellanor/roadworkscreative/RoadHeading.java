/*
 * Turns a player yaw into one of eight 45-degree steps, 0 to 7, used as a road node's ANGLE.
 */
package no.tellanor.roadworkscreative;

public final class RoadHeading {
    private RoadHeading() {}
    /**
     * Example: yaw 0 gives round(2.0) = 2; yaw -135 gives round(-1.0) = -1, which floorMod wraps
     * to 7.
     */
    public static int fromPlayerYaw(float yaw, boolean ignored) { return Math.floorMod(Math.round((yaw + 90f) / 45f), 8); }
}
