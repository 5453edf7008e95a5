/*
 * Runs SQLite deletes off the caller's thread, on a single worker thread with a bounded queue of
 * ten waiting tasks. delete wraps its arguments in a DeleteTask and submits it. The task reports
 * success with a null result, or failure as an Error, through DbCallback. A failure to submit is
 * reported the same way, on the calling thread.
 */
package com.milavex.sdk;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DbExecutor2 {

    private static final DbExecutor2 INSTANCE = new DbExecutor2();

    private final ThreadPoolExecutor executor;


    private DbExecutor2() {

        ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<>(10);
        // With one thread and ten queued tasks all taken, the default abort policy throws on
        // submit, and delete catches that.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, arrayBlockingQueue, new NamedThreadFactory3());
    }

    public static synchronized DbExecutor2 getInstance() {
        return INSTANCE;
    }

    public void delete(SQLiteDatabase database, String table, String whereClause, DbCallback dbCallback) {
        try {
            DeleteTask deleteTask = new DeleteTask(database, table, whereClause, dbCallback);
            executor.submit(deleteTask);
        } catch (Throwable th) {
            Logger2.error("DBOperator delete error: ", th);
            dbCallback.onFailed(new Error(th.getMessage()));
        }
    }

    public class DeleteTask implements Runnable {

        private final String table;
        private final SQLiteDatabase database;
        private final String whereClause;
        private final DbCallback callback;

        public DeleteTask(SQLiteDatabase database, String table, String whereClause, DbCallback dbCallback) {
            this.table = table;
            this.database = database;
            this.whereClause = whereClause;
            this.callback = dbCallback;
        }

        @Override
        public void run() {
            try {
                // Passes null whereArgs, so whereClause must carry its values inline. A null
                // whereClause deletes every row in the table.
                database.delete(table, whereClause, null);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (Throwable th) {
                if (callback != null) {
                    callback.onFailed(new Error(th.getMessage()));
                }
            }
        }
    }
}
