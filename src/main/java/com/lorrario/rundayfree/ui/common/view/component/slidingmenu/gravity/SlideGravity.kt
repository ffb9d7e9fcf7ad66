/*
 * Picks the slide helper for a sliding menu side: each constant overrides createHelper to return
 * LeftSlideHelper or RightSlideHelper.
 */
package com.lorrario.rundayfree.ui.common.view.component.slidingmenu.gravity

import slidehelper.LeftSlideHelper
import slidehelper.RightSlideHelper
import slidehelper.SlideHelper

enum class SlideGravity {
    LEFT {
        override fun createHelper(): SlideHelper = LeftSlideHelper
    },
    RIGHT {
        override fun createHelper(): SlideHelper = RightSlideHelper
    };

    abstract fun createHelper(): SlideHelper
}
