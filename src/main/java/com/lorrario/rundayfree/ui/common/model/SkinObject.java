/*
 * Mutable holder for splash-screen choices: an int for the splash text, an int for the splash
 * drawable, an int type and a splash-list network response. Every field is public and also has a
 * getter and a setter, so callers can change the fields without going through the setters.
 */
package com.lorrario.rundayfree.ui.common.model;

import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetSplashList;

public class SkinObject {
    public int splashText;
    public int splashDrawable;
    public int type;
    public ResGetSplashList resGetSplashList;

    public ResGetSplashList getResGetSplashList() {
        return resGetSplashList;
    }

    public int getSplashDrawable() {
        return splashDrawable;
    }

    public int getSplashText() {
        return splashText;
    }

    public int getType() {
        return type;
    }

    public void setResGetSplashList(ResGetSplashList resGetSplashList) {
        this.resGetSplashList = resGetSplashList;
    }

    public void setSplashDrawable(int splashDrawable) {
        this.splashDrawable = splashDrawable;
    }

    public void setSplashText(int splashText) {
        this.splashText = splashText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
