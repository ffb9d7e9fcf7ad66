/*
 * User level constants: DEFAULT and four SMART values suffixed 5, 10, 21 and 42.
 */
package com.lorrario.rundayfree.ui.plan.model;

public enum RunEnum$UserLevelType
	{
		DEFAULT
		,SMART_5
		,SMART_10
		,SMART_21
		,SMART_42
	}
