/*
 * Describes one segment of a training session: float time, distance and keep values, int section,
 * condition, music, count and voice values, five ID values M_ID1 to M_ID5, a section image and
 * M_Section_spm. It also carries TTS, pace and distance text and five sound path strings, which
 * other code attaches after the entry is built through their setters. toString turns the numeric
 * fields into a multi-line text block.
 */
package com.lorrario.rundayfree.common.json.model;

public class Training {

    /**
     * Of the M_ fields only M_Time, M_Section_Img and M_Section_spm have setters; the others come
     * from the full constructor or from code writing the fields directly.
     */
    float M_Time;
    float M_Dist;
    int M_SecType;
    int M_Section;
    float M_Keep;
    int M_Con;
    int M_MusicType;
    int M_CntValue;
    int M_ID1;
    int M_ID2;
    int M_ID3;
    int M_ID4;
    int M_ID5;
    int M_Voice;
    String M_Section_Img;
    int M_Section_spm;

    /**
     * These text and sound fields are not covered by the full constructor, so they stay null until
     * their setters are called.
     */
    String ttsText;
    String paceText;
    String distanceText;

    String soundPath1;
    String soundPath2;
    String soundPath3;
    String soundPath4;
    String soundPath5;

    public String getDistanceText() {
        return distanceText;
    }

    public int getM_CntValue() {
        return M_CntValue;
    }

    public int getM_Con() {
        return M_Con;
    }

    public float getM_Dist() {
        return M_Dist;
    }

    public int getM_ID1() {
        return M_ID1;
    }

    public int getM_ID2() {
        return M_ID2;
    }

    public int getM_ID3() {
        return M_ID3;
    }

    public int getM_ID4() {
        return M_ID4;
    }

    public int getM_ID5() {
        return M_ID5;
    }

    public int getM_MusicType() {
        return M_MusicType;
    }

    public int getM_SecType() {
        return M_SecType;
    }

    public int getM_Section() {
        return M_Section;
    }

    public float getM_Time() {
        return M_Time;
    }

    public int getM_Voice() {
        return M_Voice;
    }

    public String getPaceText() {
        return paceText;
    }


    /**
     * Reads M_Section_Img, the same field that setSectionImge writes.
     */
    public String getSectionImg() {
        return M_Section_Img;
    }

    public int getSectionSpm() {
        return M_Section_spm;
    }
    public String getSoundPath1() {
        return soundPath1;
    }

    public String getSoundPath2() {
        return soundPath2;
    }

    public String getSoundPath3() {
        return soundPath3;
    }

    public String getSoundPath4() {
        return soundPath4;
    }

    public String getSoundPath5() {
        return soundPath5;
    }

    public String getTtsText() {
        return ttsText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setM_Time(float m_Time) {
        M_Time = m_Time;
    }

    public void setPaceText(String paceText) {
        this.paceText = paceText;
    }

    /**
     * Writes M_Section_Img, which getSectionImg reads back.
     */
    public void setSectionImge(String M_Section_Img) {
        this.M_Section_Img = M_Section_Img;
    }

    public void setSectionSpm(int M_Section_spm) {
        this.M_Section_spm = M_Section_spm;
    }

    public void setSoundPath1(String soundPath1) {
        this.soundPath1 = soundPath1;
    }

    public void setSoundPath2(String soundPath2) {
        this.soundPath2 = soundPath2;
    }

    public void setSoundPath3(String soundPath3) {
        this.soundPath3 = soundPath3;
    }

    public void setSoundPath4(String soundPath4) {
        this.soundPath4 = soundPath4;
    }

    public void setSoundPath5(String soundPath5) {
        this.soundPath5 = soundPath5;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }

    @Override
    public String toString() {
        String str = "";
        String M_Time_Str = "M_Time : "+M_Time;
        String M_SecType_Str = "M_SecType : "+M_SecType;
        String M_Section_Str = "M_Section : "+M_Section;
        String M_Keep_Str= "M_Keep : "+M_Keep;
        String M_Con_Str = "M_Con : "+M_Con;
        String M_MusicType_Str = "M_MusicType : "+M_MusicType;
        String M_CntValue_Str = "M_CntValue : "+M_CntValue;
        String M_ID1_Str = "M_ID1 : "+M_ID1;
        String M_ID2_Str = "M_ID2 : "+M_ID2;
        String M_ID3_Str = "M_ID3 : "+M_ID3;
        String M_ID4_Str = "M_ID4 : "+M_ID4;
        String M_ID5_Str = "M_ID5 : "+M_ID5;
        String M_Voice_Str = "M_Voice : "+M_Voice;


        // Replaces the empty starting value; the leading newline keeps the block on lines of its
        // own when the result is appended to other text.
        str = "\n------------------------------\n";
        str += M_Time_Str+"\n";
        str += M_SecType_Str+"\n";
        str += M_Section_Str+"\n";
        str += M_Keep_Str+"\n";
        str += M_Con_Str+"\n";
        str += M_MusicType_Str+"\n";
        str += M_CntValue_Str+"\n";
        str += M_ID1_Str+"\n";
        str += M_ID2_Str+"\n";
        str += M_ID3_Str+"\n";
        str += M_ID4_Str+"\n";
        str += M_ID5_Str+"\n";
        str += M_Voice_Str+"\n";
        str += "------------------------------\n";

        return str;
    }

    /**
     * Leaves every number at 0 and every string null until setters or direct field writes fill
     * them.
     */
    public Training() {

    }


    /**
     * Assigns all sixteen structural fields in their declared order, while the text and sound
     * paths stay null. Callers must keep the argument order exactly, because neighbours share
     * types: m_SecType and m_Section are both int and m_Time and m_Dist are both float, so a swap
     * still compiles.
     */
    public Training(float m_Time, float m_Dist, int m_SecType, int m_Section, float m_Keep, int m_Con, int m_MusicType, int m_CntValue, int m_ID1, int m_ID2, int m_ID3, int m_ID4, int m_ID5, int m_Voice, String M_Section_Img, int M_Section_spm) {
        M_Time = m_Time;
        M_Dist = m_Dist;
        M_SecType = m_SecType;
        this.M_Section = m_Section;
        M_Keep = m_Keep;
        M_Con = m_Con;
        M_MusicType = m_MusicType;
        M_CntValue = m_CntValue;
        M_ID1 = m_ID1;
        M_ID2 = m_ID2;
        M_ID3 = m_ID3;
        M_ID4 = m_ID4;
        M_ID5 = m_ID5;
        this.M_Voice = m_Voice;
        this.M_Section_Img = M_Section_Img;
        this.M_Section_spm = M_Section_spm;
    }

}
