/*
 * 12-bit fixed-point arithmetic with polynomial trig approximations
 * and a Newton iteration square root.
 */
public final class FixedMath {
    private static int[] table = new int[]{4096, 11134, 30266, 82270, 223636};

    /**
     * Converts a decimal string to 12-bit fixed point, keeping four fraction digits; with no dot
     * the fraction stays -1, so its term adds 0. Example: "1.5" gives 4096 + (5001 << 12) / 10000
     * = 6144.
     */
    public static int parseFixed(String s) {
        int start = 0;
        if (s.charAt(0) == '-') start = 1;
        String fraction = "-1";
        int dot;
        if ((dot = s.indexOf('.')) >= 0) {
            for (fraction = s.substring(dot + 1, s.length()); fraction.length() < 4; fraction = new StringBuffer(fraction).append("0").toString()) {
            }
            if (fraction.length() > 4) fraction = fraction.substring(0, 4);
        } else {
            dot = s.length();
        }
        int whole = 0;
        if (start != dot) whole = Integer.parseInt(s.substring(start, dot));
        int result = (whole << 12) + (Integer.parseInt(fraction) + 1 << 12) / 10000;
        if (start == 1) result = -result;
        return result;
    }

    /**
     * The long product keeps x * y from overflowing before the shift.
     */
    public static int multiply(int x, int y) {
        return (int)((long)x * y >> 12);
    }

    /**
     * Returns 0 when dividing by zero; shifting by 24 and then dropping 12 bits keeps extra
     * quotient precision.
     */
    public static int divide(int x, int y) {
        if (y == 0) return 0;
        return (int)(((long)x << 24) / y >> 12);
    }

    private static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * Newton steps from (value + 4096) / 2; for 16384 the guess goes 10240, 8396 and approaches
     * 8192.
     */
    private static int sqrtIterate(int value, int iterations) {
        if (value < 0) return 0;
        if (value == 0) return 0;
        int guess = value + 4096 >> 1;
        for (int step = 0; step < iterations; step++) {
            guess = guess + divide(value, guess) >> 1;
        }
        if (guess < 0) return 0;
        return guess;
    }

    private static int sqrt(int value) {
        return sqrtIterate(value, 16);
    }

    public static int sin(int angle) {
        int wrapped;
        // The angle is scaled by divide(737280, 12868), wrapped into [0, 1474560) and folded at
        // 368640 and 1105920 into [-368640, 368640]. Dividing by 90 then puts deg within [-4096,
        // 4096].
        if ((wrapped = multiply(angle, divide(737280, 12868)) % 1474560) < 0) wrapped += 1474560;
        int folded = wrapped;
        if (wrapped >= 368640 && wrapped < 1105920) {
            folded = 737280 - wrapped;
        } else if (wrapped >= 1105920 && wrapped < 1474560) {
            folded = -(1474560 - wrapped);
        }
        int deg, sq;
        return multiply(multiply(multiply(multiply(-18, sq = multiply(deg = folded / 90, deg)) + 326, sq) - 2646, sq) + 6434, deg);
    }

    // Arcsine approximation for inputs in [-1, 1]; returns 0 outside that range.
    private static int asin(int x) {
        if (abs(x) > 4096) return 0;
        int negative = x < 0 ? 1 : 0;
        if (x < 0) x = -x;
        int s = multiply(multiply(multiply(multiply(35, x) - 146, x) + 347, x) - 877, x) + 6434;
        // At x = 0, s is 6434 and the root is 4096, so r is 0; at x = 4096 the root is 0, so r is
        // 6434.
        int r = 6434 - multiply(sqrt(4096 - x), s);
        if (negative != 0) return -r;
        return r;
    }

    public static int cos(int angle) {
        return sin(6434 - angle);
    }

    /**
     * Computes asin(x / sqrt(1 + x*x)) in 12-bit fixed point.
     */
    public static int atan(int x) {
        return asin(divide(x, sqrt(4096 + multiply(x, x))));
    }
}
