/*
 * The pool kinds ExecutorFactory switches on; IO falls to its default branch.
 */
package app.executor;

public enum PoolType {
    IO,

    DEFAULT,

    BACKGROUND,

    SCHEDULED,

    SERIAL,

    FIXED,

    CUSTOM
}
