/*
 * Describes one input field on a race participation confirmation form. It picks the field's
 * localized title, hint, placeholder and maximum input length from its confirm type, and it holds
 * the text the user enters. NAME, BIRTHDAY and USER_NUM each get their own texts, and every other
 * type shares one fallback set. Only USER_NUM uses count, which fills the digit-count tokens in
 * its texts and sets its length limit. isRequired combines the stored flag with whether any text
 * has been entered.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

public class ParticipateConfirmItem {

    RaceEnum.ParticipateApplyConfirmType type;

    boolean required;
    String inputText;
    /**
     * Digit count for USER_NUM; it stays 0 when the two-argument constructor is used, which gives
     * a USER_NUM item a max length of 0 and an empty zero string.
     */
    int count;

    public ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType type, boolean required) {
        this.type = type;
        this.required = required;
    }

    /**
     * Builds count zeros, e.g. count = 4 gives "0000"; count of 0 or less gives an empty string.
     */
    private String repeatZero(int count){
        StringBuilder zeros = new StringBuilder();
        for (int i = 0; i < count; i++){
            zeros.append("0");
        }

        return zeros.toString();
    }

    public String getHint(Context context){

        if (type == RaceEnum.ParticipateApplyConfirmType.NAME){
            return "";
        } else if (type == RaceEnum.ParticipateApplyConfirmType.BIRTHDAY){
            return AppUtilKt.getLocalizedText(context, 5880);
        } else if (type == RaceEnum.ParticipateApplyConfirmType.USER_NUM){
            // Fills {131} with the count as a number and {132} with that many zeros, e.g. count 6
            // gives "6" and "000000".
            return AppUtilKt.getLocalizedText(context,5844)
                    .replace("{131}", count + "")
                    .replace("{132}", repeatZero(count));
        }
        return AppUtilKt.getLocalizedText(context, 5847);
    }

    public String getTitle(Context context){

        if (type == RaceEnum.ParticipateApplyConfirmType.NAME){
            return AppUtilKt.getLocalizedText(context, 5839);
        } else if (type == RaceEnum.ParticipateApplyConfirmType.BIRTHDAY){
            return AppUtilKt.getLocalizedText(context, 5841);
        } else if (type == RaceEnum.ParticipateApplyConfirmType.USER_NUM){
            // Uses different tokens than the hint: {129} takes the zero string and {130} the plain
            // count.
            return AppUtilKt.getLocalizedText(context, 5843)
                    .replace("{129}", repeatZero(count))
                    .replace("{130}", count + "");
        }
        return AppUtilKt.getLocalizedText(context, 5846);
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * NAME allows 4 characters, BIRTHDAY 8, USER_NUM count, and any other type falls back to 4.
     */
    public int getMaxLength() {
        if (type == RaceEnum.ParticipateApplyConfirmType.NAME){
            return 4;
        } else if (type == RaceEnum.ParticipateApplyConfirmType.BIRTHDAY){
            return 8;
        } else if (type == RaceEnum.ParticipateApplyConfirmType.USER_NUM){
            return count;
        }

        return 4;
    }

    public String getPlaceholder(Context context) {
        if (type == RaceEnum.ParticipateApplyConfirmType.NAME){
            return AppUtilKt.getLocalizedText(context,5838);
        } else if (type == RaceEnum.ParticipateApplyConfirmType.BIRTHDAY){
            return AppUtilKt.getLocalizedText(context, 5840);
        } else if (type == RaceEnum.ParticipateApplyConfirmType.USER_NUM){
            return AppUtilKt.getLocalizedText(context, 5842);
        }

        return AppUtilKt.getLocalizedText(context, 5845);
    }

    public RaceEnum.ParticipateApplyConfirmType getType() {
        return type;
    }

    /**
     * Reports true while the field is still empty even if the flag is false, so an item counts as
     * not required only when the flag is false and text has been entered.
     */
    public boolean isRequired() {
        return required || TextUtil.isNullOrEmpty(inputText);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType type, boolean required, int count) {
        this.type = type;
        this.required = required;
        this.count = count;
    }
}
