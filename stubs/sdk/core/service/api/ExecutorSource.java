// Stand-in for the thread pool provider interface of the ByteDance onekit service SDK (sdk.core.service.api), which no registry here serves.
package sdk.core.service.api;

import java.util.concurrent.ExecutorService;

/** Hands out shared executors by kind; the tag names the caller for logging. */
public interface ExecutorSource {
    ExecutorService getBackgroundExecutor(String tag);

    ExecutorService getDefaultExector(String tag);

    ExecutorService getFixedExecutor(String tag);

    ExecutorService getIOExcutor(String tag);

    ExecutorService getNewExecutor(String tag);

    ExecutorService getScheduledExecutor(String tag);

    ExecutorService getSerialExecutor(String tag);
}
