// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry):
// told the ids once they are read.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
