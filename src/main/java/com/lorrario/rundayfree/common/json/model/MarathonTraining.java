/*
 * Groups Training lists for three phases. Each getter returns the stored list, which is null if
 * deserialization never filled it.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class MarathonTraining {
	List<Training> Finish;//끝나기전
	List<Training> Run;//주행중
	List<Training> Start;//시작하기전


	public List<Training> getFinish() {
		return Finish;
	}

	public List<Training> getRun() {
		return Run;
	}

	public List<Training> getStart() {
		return Start;
	}
}
