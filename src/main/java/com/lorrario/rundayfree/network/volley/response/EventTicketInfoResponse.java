/*
 * Ticket counts for one event ID (remaining, stamped and used), each an int read through a plain
 * getter. Nothing here checks the three counts against each other.
 */
package com.lorrario.rundayfree.network.volley.response;

public class EventTicketInfoResponse extends ResponseBase{
	
	
	int EventID; 
	int RemainCount; // 남은양
	int StampCount;  // 적립된양
	int UseCount;   // 사용한 양
	
	public int getEventID(){
		return EventID;
	}
	public int getRemainCount(){
		return RemainCount;
	}
	public int getStampCount(){
		return StampCount;
	}
	public int getUseCount(){
		return UseCount;
	}
}
