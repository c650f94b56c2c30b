/*
 * Holds an error code and message. The SDK form takes the AIMError's code and reason, and toString
 * prints, for example, ImError{code=-5, message=...}.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;

/**
 * IM错误：错误码和描述
 *
 */
public final class ImError {
    public final int code;
    public final String message;

    public ImError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public ImError(final AIMError aimError) {
        this(aimError.code, aimError.reason);
    }

    @Override
    public final String toString() {
        return "ImError{code=" + this.code + ", message=" + this.message + "}";
    }
}
