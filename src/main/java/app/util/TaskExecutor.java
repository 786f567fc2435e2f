/*
 * Shares one static thread pool for background tasks; execute hands each Runnable to it.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封装的线程池
 */
public class TaskExecutor {
	/** 核心线程池大小 (默认10)*/
	private static int CORE_POOL_SIZE =10;

	/** 最大线程池大小  (默认20)*/
	private static int MAX_POOL_SIZE = 20;

	/** 线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间 (默认)*/
	private static int KEEP_ALIVE_SECONDS = 5000;
	/** 阻塞任务队列  (默认10)*/
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
			10);

	private static ThreadFactory threadFactory = new PoolThreadFactory();

	private static RejectedExecutionHandler rejectHandler = new DiscardPolicy();

	/**
	 * Up to 10 tasks get core threads, the next 10 wait in the queue, and then up to 10 extra
	 * threads start; beyond 30 tasks in flight, DiscardPolicy drops the task silently. Idle extra
	 * threads end after KEEP_ALIVE_SECONDS, counted in seconds.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
			TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler);

	private TaskExecutor() {
	}




	/**
	 * 开启线程执行任务
	 * @param r (要执行的任务任务)
	 */
	public static void execute(Runnable r) {
		executor.execute(r);
	}

}
