/*
 * Lets the user pick up to three numbers at once in an AlertDialog, each NumberPicker with an
 * optional unit label. init() inflates one layout and gathers its three rows, pickers and unit
 * labels into parallel lists. The public setters address a picker or label by a 1-based index into
 * those lists. show() makes the first pickerCnt rows visible and builds a fresh dialog around the
 * same view, and the positive button hands the first pickerCnt picker values to
 * IMultiNumberPicker. Make settings before show(), since the title is read only when the dialog is
 * built.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import listener.IMultiNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class MultiplePickerDialog {
    private final static int MAX_PICKER_COUNT = 3;
    private LayoutInflater li;
    private View rootView;

    private LinearLayout llNumber1, llNumber2, llNumber3;  // 전체 레이아웃
    private NumberPicker numberPicker1, numberPicker2, numberPicker3; // 넘버피커
    private TextView tvUnit1, tvUnit2, tvUnit3; // 넘버피커 단위

    private Context context;
    private IMultiNumberPicker iMultiNumberPicker;

    /**
     * The three lists are parallel: entry i of each belongs to the same row, in layout order 1, 2,
     * 3.
     */
    private List<LinearLayout> llList;
    private List<NumberPicker> numberPickerList;
    private List<TextView> tvUnitList;

    private String title; // 타이틀
    private int pickerCnt;

    public MultiplePickerDialog(Context context) {
        this(context, null, 1);
    }

    public MultiplePickerDialog(Context context, IMultiNumberPicker iMultiNumberPicker) {
        this(context, iMultiNumberPicker, 1);
    }

    /**
     * cnt is stored without the MAX_PICKER_COUNT check that setPickerCnt applies.
     */
    public MultiplePickerDialog(Context context, IMultiNumberPicker iMultiNumberPicker, int cnt) {
        this.context = context;
        this.iMultiNumberPicker = iMultiNumberPicker;
        this.pickerCnt = cnt;

        init();
    }

    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(this.title);
        builder.setCancelable(true);

        // A View can have only one parent, so the view left attached by an earlier show() is
        // detached first; this lets show() be called again on the same instance.
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        builder.setView(rootView);

        builder.setNegativeButton(AppUtilKt.getLocalizedText(context,6067), null);
        builder.setPositiveButton(AppUtilKt.getLocalizedText(context,6068), (dialog, which) -> {
            // With no listener set, the positive button only closes the dialog.
            if(iMultiNumberPicker != null) {
                executeByPickerCnt(iMultiNumberPicker);
            }
        });

        builder.show();
    }

    /**
     * Values are read in row order; for example, pickerCnt 2 with the pickers at 3 and 45 gives
     * {3, 45}, and a count of 0 gives an empty array.
     */
    private void executeByPickerCnt(IMultiNumberPicker iMultiNumberPicker) {
        int[] value = new int[pickerCnt];

        for (int i = 0; i < pickerCnt; i++)
            value[i] = numberPickerList.get(i).getValue();

        iMultiNumberPicker.onSelected(value);
    }

    /**
     * Callers count from 1, so index 1 maps to list position 0, here and in getUnitTextView; an
     * index of 0 or above 3 makes the list throw IndexOutOfBoundsException.
     */
    private NumberPicker getNumberPicker(int pickerIdx) {
        return numberPickerList.get(--pickerIdx);
    }

    private TextView getUnitTextView(int tvIdx) {
        return tvUnitList.get(--tvIdx);
    }

    private void init() {
        li =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.dlg_number_select_v2, null);
        llNumber1 =  rootView.findViewById(R.id.llNumber1);
        numberPicker1 = rootView.findViewById(R.id.numberPicker1);
        tvUnit1 = rootView.findViewById(R.id.tvUnit1);

        llNumber2 =  rootView.findViewById(R.id.llNumber2);
        numberPicker2 = rootView.findViewById(R.id.numberPicker2);
        tvUnit2 = rootView.findViewById(R.id.tvUnit2);

        llNumber3 =  rootView.findViewById(R.id.llNumber3);
        numberPicker3 = rootView.findViewById(R.id.numberPicker3);
        tvUnit3 = rootView.findViewById(R.id.tvUnit3);

        llList = new ArrayList<>();
        numberPickerList = new ArrayList<>();
        tvUnitList = new ArrayList<>();

        llList.add(llNumber1);
        llList.add(llNumber2);
        llList.add(llNumber3);
        numberPickerList.add(numberPicker1);
        numberPickerList.add(numberPicker2);
        numberPickerList.add(numberPicker3);
        tvUnitList.add(tvUnit1);
        tvUnitList.add(tvUnit2);
        tvUnitList.add(tvUnit3);
    }

    private void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Only turns rows on; rows past pickerCnt keep the visibility they already have, so lowering
     * the count after a show does not hide them again.
     */
    private void updateVisibility() {
        for (int i = 0; i < pickerCnt; i++) {
            llList.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Negative values are ignored, leaving the picker at its current value.
     */
    private void setValue(NumberPicker picker, int value) {
        if (value >= 0)
            picker.setValue(value);
    }

    /**
     * Blocking descendant focus keeps the picker's inner text field from taking focus, so the
     * value changes only by scrolling. Call this before setValue for the same picker, since the
     * picker keeps its value within its current min and max.
     */
    private void setValueRange(NumberPicker picker, int min, int max) {
        // 터치 막기
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        picker.setWrapSelectorWheel(true);

        // 최대 최소값 셋팅 (이거 꼭 해줘야함)
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    /**
     * Each shown value is String.format(strFormat, value); for example, "%02d" turns 5 into "05".
     */
    private void setFormatter(NumberPicker picker, String strFormat) {
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(strFormat, i);
            }
        });

        // Reflection reaches NumberPicker's private mInputText field and clears its input filters,
        // so they no longer apply to the text it shows; if the field can't be read, the exception
        // is printed and the formatter set above still stands.
        try {
            Field mInputText = NumberPicker.class.getDeclaredField("mInputText");
            mInputText.setAccessible(true);
            EditText mInputTextView = ((EditText) mInputText.get(picker));
            mInputTextView.setFilters(new InputFilter[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUnit(TextView tv, String unit) {
        tv.setText(unit);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * NumberPicker 개수 변동
     * @param pickerCnt
     */
    public void setPickerCnt(int pickerCnt) {
        // Counts above MAX_PICKER_COUNT are logged and ignored, keeping the old count; zero or
        // negative counts are not checked here.
        if (pickerCnt > MAX_PICKER_COUNT) {
            Logger.log(String.format("출력 가능한 picker 수는 %d개 입니다.", MAX_PICKER_COUNT));
            return;
        }

        this.pickerCnt = pickerCnt;
    }

    /**
      * NumberPicker 동작 리스너
      * @param iMultiNumberPicker
      */
    public void setIMultiNumberPicker(IMultiNumberPicker iMultiNumberPicker) {
        this.iMultiNumberPicker = iMultiNumberPicker;
    }

    /**
     * 다이얼로그 타이틀 설정
     * @param title
     */
    public void setTitle(int title) {
        // The resource id is resolved to a string right away, so an unknown id throws
        // Resources.NotFoundException here rather than at show().
        this.title = context.getResources().getString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 각 넘버피커 단위 설정
     * @param tvIdx 단위 TextView 번호 (1부터)
     * @param unit 단위
     */
    public void setUnit(int tvIdx, String unit) {
        TextView tv = getUnitTextView(tvIdx);
        if (tv != null)
            setUnit(tv, unit);
    }

    /**
     * 모든 넘버피커 단위 설정
     * @param unit
     */
    public void setUnit(String unit) {
        // Covers rows 1 through pickerCnt as set at call time, so rows added by a later
        // setPickerCnt get no unit from this call; setFormatter(String) below works the same way.
        for (int i = 1; i <= pickerCnt; i++)
            setUnit(getUnitTextView(i), unit);
    }

    public void setValueRange(int pickerIdx, int min, int max) {
        NumberPicker picker  = getNumberPicker(pickerIdx);
        if (picker != null)
            setValueRange(picker, min, max);
    }

    /**
     * 각 넘버피커 value 값 셋팅
     * @param pickerIdx NumberPicker 번호 (1부터)
     * @param value value값
     */
    public void setValue(int pickerIdx, int value) {
        NumberPicker picker  = getNumberPicker(pickerIdx);
        if (picker != null)
            setValue(picker, value);
    }

    public void setFormatter(int pickerIdx, String strFormatter) {
        NumberPicker picker  = getNumberPicker(pickerIdx);
        if (picker != null)
            setFormatter(picker, strFormatter);
    }

    public void setFormatter(String strFormatter) {
        for (int i = 1; i <= pickerCnt; i++)
            setFormatter(getNumberPicker(i), strFormatter);
    }

    /**
     * Visibility is set first so the rows are in place before the dialog is built and shown; each
     * call creates a new AlertDialog.
     */
    public void show() {
        updateVisibility();
        build();
    }
}
