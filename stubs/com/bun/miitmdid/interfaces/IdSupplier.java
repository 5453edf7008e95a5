// Stand-in for the MSA (China Mobile Security Alliance) OAID SDK, com.bun.miitmdid.interfaces.IdSupplier (not served by any registry).
package com.bun.miitmdid.interfaces;

/** The identifiers the device's identifier service hands out. */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
