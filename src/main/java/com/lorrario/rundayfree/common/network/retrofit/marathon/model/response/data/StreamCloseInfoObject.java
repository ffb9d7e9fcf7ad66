/*
 * Holds totals reported when a stream closes: viewer count and playtime.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class StreamCloseInfoObject
{
	int viewerCount; // 전체 시청자 수
	int playtime; // 방송 시간

	public int getPlaytime()
	{
		return playtime;
	}

	public int getViewerCount()
	{
		return viewerCount;
	}
}
