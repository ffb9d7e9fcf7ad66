/*
 * Empty final class with no members, fields or behavior.
 */
package com.lorrario.rundayfree.common.service.gps;

public final class GpsHolder {}
