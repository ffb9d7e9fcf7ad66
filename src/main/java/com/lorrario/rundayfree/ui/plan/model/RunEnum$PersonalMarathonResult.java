/*
 * Two personal marathon outcomes, DISQUALIFICATION and COMPLETE, with no fields.
 */
package com.lorrario.rundayfree.ui.plan.model;

public enum RunEnum$PersonalMarathonResult
	{
		DISQUALIFICATION
		,COMPLETE
	}
