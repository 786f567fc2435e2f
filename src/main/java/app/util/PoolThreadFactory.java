/*
 * Names each pool thread with a counter starting at 0; getAndIncrement keeps the numbers unique
 * across concurrent calls.
 */
package app.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory implements ThreadFactory {
		/** 线程数(原子) */
		private final AtomicInteger threadCount = new AtomicInteger();

        @Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "MyThreadPool thread:"
					+ threadCount.getAndIncrement());
		}
	}
