// Stand-in for the MSA OAID SDK (not served from a registry): the ids the service answered.
package com.bun.miitmdid.interfaces;

/**
 * Only getOAID here; the MSA SDK's IdSupplier also has isSupported, getVAID and getAAID.
 */
public interface IdSupplier {
    String getOAID();
}
