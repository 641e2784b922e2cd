package tellavel;

/**
 * CLDC has no atan, so the aim goes through a table of tangents scaled by 10000, one entry a
 * step of degrees from 0 up to 90.
 */
public class mmath1 {

    static final long[] TAN = new long[90];

    static {
        for (int i = 0; i < TAN.length; i++) {
            // Rounded to the nearest: tan 45 degrees gives 10000, and entry 89 is about 572900.
            TAN[i] = (long) (Math.tan(Math.toRadians(i)) * 10000 + 0.5);
        }
    }

    /**
     * Takes 10000 * vertical / horizontal offset and returns the angle from the vertical, 90 -
     * atan(value / 10000), in whole degrees of the given step; -1 past the table's last entry.
     */
    static int check_tan(long value, int step) {
        for (int i = 0; i < TAN.length; i += step) {
            // The first angle whose tangent reaches value is taken; check_tan(10000, 1) gives 45.
            if (TAN[i] >= value) {
                return 90 - i;
            }
        }
        return -1;
    }
}
