/*
 * Read-only holder of a runner's nickname, profile image, participation counters, start time,
 * status code and top ranking. Each field has a plain getter, and the class assigns none of them.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class RaceRunnerInfoObject
{
	String nickname;
	String	 profileImage;
	int joinCount; //	참가수
	int completeCount; //	완료수
	int giveUpCount; //	포기수
	Date startTime;
	int status;
	/**
	 * Pairs with topTotalNum. Both are returned as stored, with no check that the rank falls
	 * within the total.
	 */
	int topMyRank; //  나의 등수
	int topTotalNum; //  전체 통과자

	public String getNickname()
	{
		return nickname;
	}

	public String getProfileImage()
	{
		return profileImage;
	}

	public int getTopMyRank()
	{
		return topMyRank;
	}

	public int getTopTotalNum()
	{
		return topTotalNum;
	}

	public int getJoinCount()
	{
		return joinCount;
	}

	public int getCompleteCount()
	{
		return completeCount;
	}

	public int getGiveUpCount()
	{
		return giveUpCount;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public int getStatus()
	{
		return status;
	}
}
