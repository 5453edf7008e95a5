// Stand-in for the MSA (China Mobile Security Alliance) OAID SDK, com.bun.miitmdid.interfaces.IIdentifierListener (not served by any registry).
package com.bun.miitmdid.interfaces;

/** Hears once whether the device supports the identifier service, with the supplier of its ids. */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
