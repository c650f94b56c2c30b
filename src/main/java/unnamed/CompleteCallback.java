/*
 * Completion callback for conversation service operations: success, or an ImError on failure.
 */
package unnamed;

/**
 * 会话服务操作完成回调
 *
 */
public interface CompleteCallback {
    void onSuccess();

    void onFailure(ImError imError);
}
