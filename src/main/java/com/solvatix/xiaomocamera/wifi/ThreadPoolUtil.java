/*
 * Provides one process-wide thread pool for background work, built when the class loads and
 * reached through getCommonThreadPool or execute. Sizes scale with the CPU count: with 4 CPUs, 5
 * core threads take tasks first, further tasks wait in a queue of 128, only a full queue lets the
 * pool grow to 9 threads, and a task beyond that makes execute throw RejectedExecutionException.
 * Because core threads may time out, a pool left idle for 5 seconds holds no threads. A factory
 * names each thread after the pool with a running number.
 */
package com.solvatix.xiaomocamera.wifi;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 普通线程池
 */
public class ThreadPoolUtil {

    private static final String TAG = "ThreadPoolUtil";

    // CPU数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 核心池大小
    private static final int POOL_SIZE = CPU_COUNT + 1;
    // 最大池大小
    private static final int MAX_POOL_SIZE = (2 * CPU_COUNT + 1);
    // 线程空闲存活时间
    public static final long KEEP_ALIVE_TIME = 5;
    // 时间单位为秒
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    // 创建线程池
    private static ThreadPoolExecutor sCommonThreadPool = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
            new LinkedBlockingQueue<Runnable>(128), new CustomThreadPoolFactory("CommonThreadPool"));

    static {
        // 允许核心线程超时结束
        sCommonThreadPool.allowCoreThreadTimeOut(true);
    }

    /**
     * 返回共用线程池
     */
    public static ThreadPoolExecutor getCommonThreadPool() {
        // Returns the shared executor itself, so calls such as shutdown on it affect every user of
        // the pool.
        return sCommonThreadPool;
    }

    /**
     * The task runs later on a pool thread; this call throws RejectedExecutionException when every
     * thread is busy and all 128 queue slots are taken.
     */
    public static void execute(Runnable runnable) {
        sCommonThreadPool.execute(runnable);
    }

    /**
     * 自定义线程工厂，可以给创建的线程命名
     * 生成的线程名格式：池名 #线程号
     */
    static class CustomThreadPoolFactory implements ThreadFactory {

        /**
         * Starts at 1 and increments atomically, so names stay unique even when threads are
         * created concurrently.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public CustomThreadPoolFactory(String poolName) {
            this.namePrefix = poolName;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Names look like "CommonThreadPool #1"; a new thread is a daemon only if the thread
            // that creates it is one.
            return new Thread(runnable, namePrefix + " #" + threadNumber.getAndIncrement());
        }

    }

}
