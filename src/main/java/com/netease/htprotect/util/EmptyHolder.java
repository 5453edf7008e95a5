/*
 * Package-private class with no fields, methods or declared constructors.
 */
package com.netease.htprotect.util;

final class EmptyHolder {}
