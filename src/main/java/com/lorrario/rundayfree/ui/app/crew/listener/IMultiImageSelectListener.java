package com.lorrario.rundayfree.ui.app.crew.listener;

/**********************************************************************
 * <PRE>
 * FileName : IMultiImageSelectListener
 *
 * 멀티 이미지 선택 관련 리스너
 * </PRE>
 **********************************************************************/
public interface IMultiImageSelectListener {
    /**
     * LIMIT_MAX_SELECT_SIZE is the only error type reported to onImageSelectError.
     */
    enum EImageSelectErrorType {
        LIMIT_MAX_SELECT_SIZE
    }

    void onImageSelectError(EImageSelectErrorType type);
}
