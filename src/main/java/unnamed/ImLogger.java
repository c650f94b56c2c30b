/*
 * Writes to android.util.Log at the level a one-letter string selects.
 */
package unnamed;

import android.util.Log;

/**
 * IM日志，按级别写入android.util.Log
 *
 */
public final class ImLogger {
    private ImLogger() {
    }

    /**
     * level is "e", "w", "i" or "d"; any other writes at verbose.
     */
    public static void log(final String tag, final String msg, final String level) {
        // String.valueOf turns a null level into "null", so a null level logs at verbose instead
        // of throwing when the switch runs on it.
        switch (String.valueOf(level)) {
            case "e":
                Log.e(tag, msg);
                break;
            case "w":
                Log.w(tag, msg);
                break;
            case "i":
                Log.i(tag, msg);
                break;
            case "d":
                Log.d(tag, msg);
                break;
            default:
                Log.v(tag, msg);
                break;
        }
    }
}
