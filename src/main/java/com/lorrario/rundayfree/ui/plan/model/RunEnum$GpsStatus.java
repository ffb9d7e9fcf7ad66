/*
 * GPS status constants, declared in order from GPS_INVISIBLE and GPS_OFF through GPS_WEAK and
 * GPS_FAIR to GPS_STRONG.
 */
package com.lorrario.rundayfree.ui.plan.model;

public enum RunEnum$GpsStatus
	{
		GPS_INVISIBLE
		,GPS_OFF
		,GPS_WEAK
		,GPS_FAIR
		,GPS_STRONG
	}
