/*
 * Drops rejected tasks silently, so callers of the pool see no exception.
 */
package app.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class DiscardPolicy implements RejectedExecutionHandler {

    // 被拒绝的任务直接丢弃
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

    }
}
