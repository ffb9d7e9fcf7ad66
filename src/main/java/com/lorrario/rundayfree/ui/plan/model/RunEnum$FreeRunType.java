/*
 * Free run and free walk modes, each with a fixed integer code returned by getValue: run codes
 * start at 1001 and walk codes at 9801.
 */
package com.lorrario.rundayfree.ui.plan.model;

	public enum RunEnum$FreeRunType
	{
		FREE_RUN(1001)
		,FREE_RUN_TIME(1002)
		,FREE_RUN_DISTANCE(1003)
		,FREE_WALK(9801)
		,FREE_WALK_TIME(9802)
		,FREE_WALK_DISTANCE(9803)
		,FREE_WALK_STEPS(9804)
		;
		
		int value;
		RunEnum$FreeRunType(int val){
			this.value = val;
		}
		public int getValue() {
			return this.value;
		}
	};
