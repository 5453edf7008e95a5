/*
 * Subclasses ChatInfo.Intimacy with no added members, giving it another type name.
 */
package com.eltaria.bean;

public class SocketTwainUpBean extends ChatInfo.Intimacy {
}
