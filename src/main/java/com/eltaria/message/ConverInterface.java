/*
 * Marker interface with no members, implemented by the conversation fragment.
 */
package com.eltaria.message;

public interface ConverInterface {
}
