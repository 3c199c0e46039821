package no.tellanor.roadworks;

public final class RoadHeading {
    private RoadHeading() {}

    public static int fromPlayerYaw(float yaw, boolean diagonalAllowed) {
        // Maps yaw to eight 45° steps. Example: yaw 0 gives round(2.0) = 2, yaw 22.5 gives
        // round(2.5) = 3, and yaw -90 gives 0. Without diagonals only the four even steps are
        // given: yaw 22.5 gives round(1.25) * 2 = 2.
        if (!diagonalAllowed) return Math.floorMod(Math.round((yaw + 90f) / 90f), 4) * 2;
        return Math.floorMod(Math.round((yaw + 90f) / 45f), 8);
    }
}
