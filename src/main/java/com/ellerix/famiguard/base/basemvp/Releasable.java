/*
 * Declares a single no-argument release method for implementers.
 */
package com.ellerix.famiguard.base.basemvp;

public interface Releasable {
    void release();
}
