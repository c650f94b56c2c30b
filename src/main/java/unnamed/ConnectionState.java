/*
 * Connection and authentication stages, each with a numeric code that fromCode maps back to a
 * constant.
 */
package unnamed;

/**
 * 连接状态
 *
 */
public enum ConnectionState {
    UNCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    AUTHING(3),
    AUTHED(4);

    public final int code;

    ConnectionState(int i) {
        this.code = i;
    }

    /**
     * Codes 1 to 4 map to their constants; 0 and every other value, negative ones included, give
     * UNCONNECTED.
     */
    public static ConnectionState fromCode(int i) {
        switch (i) {
            case 1:
                return CONNECTING;
            case 2:
                return CONNECTED;
            case 3:
                return AUTHING;
            case 4:
                return AUTHED;
            default:
                return UNCONNECTED;
        }
    }
}
