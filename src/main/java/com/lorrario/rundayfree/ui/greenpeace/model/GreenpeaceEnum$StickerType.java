/*
 * Sticker kinds, each declared with an integer from 0 (JOIN) to 9 (SUPPORT).
 */
package com.lorrario.rundayfree.ui.greenpeace.model;

public enum GreenpeaceEnum$StickerType {
        JOIN(0),
        PERSONAL(1),
        GROUP(2),
        ETC1(3),
        ETC2(4),
        ETC3(5),
        ETC4(6),
        ETC5(7),
        ETC6(8),
        SUPPORT(9);


        GreenpeaceEnum$StickerType(int value) {
        }
    }
