/*
 * Checks the fixed-point helpers, where 4096 is 1.0: parsing with and without sign or fraction,
 * multiply, divide, sine, cosine and arctangent.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest {
    private static void near(double expected, int fixed) {
        // Allows 4 units of error, about 0.001.
        assertEquals(expected, fixed / 4096.0, 4 / 4096.0);
    }

    @Test
    public void parsesWithAndWithoutFractionAndSign() {
        assertEquals(3 << 12, FixedMath.parseFixed("3"));
        near(2.5, FixedMath.parseFixed("2.5"));
        near(-1.25, FixedMath.parseFixed("-1.25"));
        near(-0.5, FixedMath.parseFixed("-.5"));
    }

    @Test
    public void multipliesAndDivides() {
        near(3.75, FixedMath.multiply(FixedMath.parseFixed("2.5"), FixedMath.parseFixed("1.5")));
        near(-3.75, FixedMath.multiply(FixedMath.parseFixed("-2.5"), FixedMath.parseFixed("1.5")));
        near(2.5, FixedMath.divide(FixedMath.parseFixed("5"), FixedMath.parseFixed("2")));
        // Dividing by zero is expected to give 0 rather than throw.
        assertEquals(0, FixedMath.divide(4096, 0));
    }

    @Test
    public void sinCosAndAtan() {
        // Both are pi/2 and pi in fixed point: 1.5708 * 4096 rounds to 6434, and twice that is
        // 12868.
        int halfPi = 6434, pi = 12868;
        near(0, FixedMath.sin(0));
        near(1, FixedMath.sin(halfPi));
        near(0, FixedMath.sin(pi));
        near(-1, FixedMath.sin(-halfPi));
        near(1, FixedMath.cos(0));
        near(0, FixedMath.cos(halfPi));
        near(-1, FixedMath.cos(pi));
        // 4096 is 1.0, whose arctangent is pi/4.
        near(Math.PI / 4, FixedMath.atan(4096));
        near(-Math.PI / 4, FixedMath.atan(-4096));
    }
}
