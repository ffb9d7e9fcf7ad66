/*
 * Callback that reports an image-selection error; the only error type is the selection-size limit.
 */
package com.lorrario.rundayfree.ui.main.crew.listener;

public interface IMultiImageSelectListener {
    enum EImageSelectErrorType{
        LIMIT_MAX_SELECT_SIZE
    }

    void onImageSelectError(EImageSelectErrorType errorType);
}
