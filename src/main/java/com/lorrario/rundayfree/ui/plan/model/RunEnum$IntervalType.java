/*
 * Interval type constants: Empty followed by Type1 to Type5, with no fields.
 */
package com.lorrario.rundayfree.ui.plan.model;

public enum RunEnum$IntervalType
	{
		  Empty
		, Type1
		, Type2
		, Type3
		, Type4
		, Type5
	}
