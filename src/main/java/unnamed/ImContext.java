package unnamed;

/**
 * 宿主传给IM模块的上下文；ImBizClient目前不从中读取任何值
 *
 */
public final class ImContext {
}
