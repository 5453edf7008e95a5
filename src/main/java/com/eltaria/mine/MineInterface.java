/*
 * Marker interface with no members; MineEmptyFragment implements it.
 */
package com.eltaria.mine;

public interface MineInterface {
}
