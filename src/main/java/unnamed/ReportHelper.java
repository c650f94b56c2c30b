/*
 * Writes report events to the IM log at info level under tag ReportHelper as "type/module params";
 * tests read reports back from that tag.
 */
package unnamed;

import java.util.Map;

/**
 * 埋点上报，写入IM日志
 *
 */
public final class ReportHelper {
    private ReportHelper() {
    }

    public static void report(final String type, final String module, final Map<String, String> params) {
        ImLogger.log("ReportHelper", type + "/" + module + " " + params, "i");
    }
}
