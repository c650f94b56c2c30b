/*
 * Gathers cids in the order they are added, duplicates included, in a public mutable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集一次事件涉及的会话id
 *
 */
public final class ConvIdCollector {
    public final List<String> cids = new ArrayList<>();

    public final void add(final String cid) {
        this.cids.add(cid);
    }
}
