/*
 * Data record for one training plan entry. Every field is public, so it can be read or written
 * either directly or through its getter and setter, and both paths touch the same field. Ints such
 * as T_PlanN, T_PlanS and T_PlanT hold numbers rather than text. The only collection, T_Lang, is
 * shared by reference through its accessors.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.List;

public class PlanModule {
    public int T_Bridge;//훈련계획 연결키
    public String T_BusinessLogo;//사업자 로고
    public String T_DownloadKey;//다운로드시 필요한 키값
    public int T_DownloadType;//다운로드타입
    public int T_Level;//훈련계획의 난이도 레벨
    public int T_Lock;//자물쇠아이디
    public int T_MAP_Layer;
    public String T_PlanKey;//각각 plan에 대한 키값
    public int T_PlanN;//계획이름
    public int T_PlanS;//계획축소이름
    public int T_PlanT;//계획부가설명
    public int T_Plan_BgmType;//훈련타입
    public String T_Plan_Img;
    public int T_Plan_Mark;
    public List<Integer> T_Lang;//지원 타입

    public int T_TYPE;//계획리스트 라인타입

    public int getT_Bridge()
    {
        return T_Bridge;
    }

    public String getT_BusinessLogo()
    {
        return T_BusinessLogo;
    }

    public String getT_DownloadKey()
    {
        return T_DownloadKey;
    }

    public int getT_DownloadType()
    {
        return T_DownloadType;
    }

    /**
     * Returns the live T_Lang list, which may be null when the key was absent.
     */
    public List<Integer> getT_Lang()
    {
        return T_Lang;
    }

    public int getT_Level()
    {
        return T_Level;
    }

    public int getT_Lock()
    {
        return T_Lock;
    }

    public int getT_MAP_Layer()
    {
        return T_MAP_Layer;
    }

    public String getT_PlanKey()
    {
        return T_PlanKey;
    }

    public int getT_PlanN()
    {
        return T_PlanN;
    }

    public int getT_PlanS()
    {
        return T_PlanS;
    }

    public int getT_PlanT()
    {
        return T_PlanT;
    }

    public int getT_Plan_BgmType()
    {
        return T_Plan_BgmType;
    }

    public String getT_Plan_Img()
    {
        return T_Plan_Img;
    }

    public int getT_Plan_Mark()
    {
        return T_Plan_Mark;
    }

    public int getT_TYPE()
    {
        return T_TYPE;
    }

    public void setT_Bridge(int t_Bridge)
    {
        T_Bridge = t_Bridge;
    }

    public void setT_BusinessLogo(String t_BusinessLogo)
    {
        T_BusinessLogo = t_BusinessLogo;
    }

    public void setT_DownloadKey(String t_DownloadKey)
    {
        T_DownloadKey = t_DownloadKey;
    }

    public void setT_DownloadType(int t_DownloadType)
    {
        T_DownloadType = t_DownloadType;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setT_Lang(List<Integer> t_Lang)
    {
        T_Lang = t_Lang;
    }

    public void setT_Level(int t_Level)
    {
        T_Level = t_Level;
    }

    public void setT_Lock(int t_Lock)
    {
        T_Lock = t_Lock;
    }

    public void setT_MAP_Layer(int t_MAP_Layer)
    {
        T_MAP_Layer = t_MAP_Layer;
    }

    public void setT_PlanKey(String t_PlanKey)
    {
        T_PlanKey = t_PlanKey;
    }

    public void setT_PlanN(int t_PlanN)
    {
        T_PlanN = t_PlanN;
    }

    public void setT_PlanS(int t_PlanS)
    {
        T_PlanS = t_PlanS;
    }

    public void setT_PlanT(int t_PlanT)
    {
        T_PlanT = t_PlanT;
    }

    public void setT_Plan_BgmType(int t_Plan_BgmType)
    {
        T_Plan_BgmType = t_Plan_BgmType;
    }

    public void setT_Plan_Img(String t_Plan_Img)
    {
        T_Plan_Img = t_Plan_Img;
    }

    public void setT_Plan_Mark(int t_Plan_Mark)
    {
        T_Plan_Mark = t_Plan_Mark;
    }

    public void setT_TYPE(int t_TYPE)
    {
        T_TYPE = t_TYPE;
    }
}
