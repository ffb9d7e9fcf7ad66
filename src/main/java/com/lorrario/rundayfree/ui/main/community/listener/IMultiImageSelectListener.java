package com.lorrario.rundayfree.ui.main.community.listener;

public interface IMultiImageSelectListener
{
    /**
     * Has a single value, so receivers currently need no branching on it.
     */
    enum EImageSelectErrorType
    {
        LIMIT_MAX_SELECT_SIZE
    }

    // param 으로 에러 타입을 넣어줄수 있다
    public void onImageSelectError(EImageSelectErrorType type);
}
