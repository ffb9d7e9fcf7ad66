/*
 * Orders FriendInfoObject entries newest first by parsing each status message as a yyyy-MM-dd
 * HH:mm:ss timestamp. A message that TextUtil.isNullOrEmpty accepts counts as the current time, so
 * it sorts ahead of parsed past dates. A message shorter than 3 characters gets a fixed old date,
 * placing it after later ones.
 */
package app.locale;

import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import logging.Logger;

/**
 * 친구 정렬용
 */
public class FriendDateComparator implements Comparator<FriendInfoObject> {


    @Override
    public int compare(FriendInfoObject o1, FriendInfoObject o2) {

        Date date1;
        Date date2;

        int compare = 0;

        // Created on each call rather than shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {

            String statusMessage1 = o1.getStatusMessage();
            String statusMessage2 = o2.getStatusMessage();
            Logger.debug("compare : " + statusMessage1 +'/' + statusMessage2);

            if(TextUtil.isNullOrEmpty(statusMessage1)){
                date1 = new Date(System.currentTimeMillis());
            }else if(statusMessage1.length() < 3 ){
                date1 = formatter.parse("1999-09-19 09:19:19");
            }else {
                date1 = formatter.parse(statusMessage1);
            }

            if(TextUtil.isNullOrEmpty(statusMessage2)){
                date2 = new Date(System.currentTimeMillis());
            }else if(statusMessage2.length() < 3 ){
                date2 = formatter.parse("1999-09-19 09:19:19");
            }else {
                date2 = formatter.parse(statusMessage2);
            }

            // If either parse throws, this line is skipped, compare stays 0 and the pair counts as
            // equal.
            compare = date1.compareTo(date2);

        }catch (ParseException e){
            e.printStackTrace();
        }

        // Negated so later dates come first; 2020 against 2019 gives compareTo 1, returned as -1,
        // which puts 2020 first.
        return -compare;
    }
}
