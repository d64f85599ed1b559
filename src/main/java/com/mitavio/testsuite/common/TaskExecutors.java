/*
 * One shared cached thread pool that reuses idle threads, creating more when busy.
 */
package com.mitavio.testsuite.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public final static ExecutorService executor = Executors.newCachedThreadPool();
}
