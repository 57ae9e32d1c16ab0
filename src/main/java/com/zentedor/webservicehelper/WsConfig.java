/*
 * Holds two compile-time boolean flags, both currently false.
 */
package com.zentedor.webservicehelper;

public class WsConfig {
    public static final boolean ANALYTIC = false;
    public static final boolean DEBUG = false;
}
