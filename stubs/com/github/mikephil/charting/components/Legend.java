// Stand-in for MPAndroidChart (PhilJay, not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; the app only switches it off. */
public class Legend extends ComponentBase {
}
