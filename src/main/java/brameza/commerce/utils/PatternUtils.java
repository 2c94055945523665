/*
 * Geometry and hashing helpers for a lock-pattern widget. They hit-test a touch against a circle,
 * measure distance and angles between points, and reduce a list of pattern cells to a SHA-1 digest
 * of their indices. matchesPattern compares a drawn pattern against a stored hash by re-hashing
 * it. Cell order matters, so the same cells drawn in another order hash differently.
 */
package brameza.commerce.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import brameza.commerce.views.widget.LockPatternView;

public class PatternUtils {
    public static boolean isWithinCircle(float touchX, float touchY, float radius, float centerX, float centerY, float offset) {
        // The offset is added to both deltas, and the test is strict. Example: touch (10,0),
        // centre (0,0), offset 0 and radius 10 give distance 10, which is not inside.
        return Math.sqrt((double) (((touchX - centerX) + offset) * ((touchX - centerX) + offset) + ((touchY - centerY) + offset) * ((touchY - centerY) + offset))) < ((double) radius);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
    }

    public static float angleFromX(float x1, float y1, float x2, float y2, float distance) {
        // acos yields 0 to 180 degrees. Example: (0,0) to (0,5) with distance 5 gives acos(0) =
        // 90. A zero distance makes the ratio NaN.
        return (float) Math.toDegrees(Math.acos(((double) (x2 - x1)) / ((double) distance)));
    }

    public static float angleFromY(float x1, float y1, float x2, float y2, float distance) {
        return (float) Math.toDegrees(Math.acos(((double) (y2 - y1)) / ((double) distance)));
    }

    /**
     * Each cell index is narrowed to one byte. The result is the 20-byte SHA-1 of those bytes. A
     * null pattern gives null, and if SHA-1 is unavailable the raw index bytes are returned.
     */
    public static byte[] hashPattern(List<LockPatternView.PatternCell> pattern) {
        byte[] bytes = null;
        if (pattern != null) {
            int patternSize = pattern.size();
            bytes = new byte[patternSize];
            for (int i = 0; i < patternSize; i++) {
                bytes[i] = (byte) pattern.get(i).getIndex();
            }
            try {
                bytes = MessageDigest.getInstance("SHA-1").digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    public static boolean matchesPattern(List<LockPatternView.PatternCell> pattern, byte[] storedPatternHash) {
        // Returns false when either argument is null.
        return pattern != null && storedPatternHash != null && Arrays.equals(storedPatternHash, hashPattern(pattern));
    }
}
