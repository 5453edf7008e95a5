/*
 * Declares a single callback that passes a step value as a string.
 */
package com.eltaria.found.interfaces;

public interface HealthInterface {

    void updateHealthSing(String step);
}
