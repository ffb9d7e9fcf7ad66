/*
 * Reports an event ID and its total use count after a ticket is used.
 */
package com.lorrario.rundayfree.network.volley.response;

public class EventTicketUseResponse extends ResponseBase {
	int  EventID;
	int TotalUseCount;
	
	public int getEventID(){
		return EventID;
	}
	public int getTotalUseCount(){
		return TotalUseCount;
	}

}
