package com.fendeno.emilocker.distributor.api;

/** Answer of a call that no screen of this app makes yet. */
public class GeoModel {
}
