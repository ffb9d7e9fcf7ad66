/*
 * A labelled value field that reads its title, initial value and selectable flag from XML
 * attributes, then inflates its layout and shows them. Callers then change the value, hint, info
 * line and value colour. Click listeners attach only to the value container.
 */
package com.lorrario.rundayfree.ui.plan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.StringUtil;

import styleable.StyleableAttrs;

public class PeldeDexInnerSetView extends FrameLayout {
	
	private TextView titleView;
	private TextView valueView;
	private TextView infoView;
	private FrameLayout valueContainer;
	private ImageView selectableIcon;
	private String title;
	private String value;
	private boolean selectable;
	
	
	public PeldeDexInnerSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		
		// Attributes must be read before the views are built, because initViews copies the title,
		// value and selectable fields into the child views.
		readAttributes(context, attrs);
		initViews();
	}
	
	private void initViews() {
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.smart_training_inner_set_view, this, false);
		addView(view);
		
		titleView = view.findViewById(R.id.tvTitle);
		valueView = view.findViewById(R.id.tvValue);
		infoView = view.findViewById(R.id.tvInfo);
		valueContainer = view.findViewById(R.id.flValueContainer);
		selectableIcon = view.findViewById(R.id.ivSelectable);
		
		titleView.setText(title);
		valueView.setText(value);
		selectableIcon.setVisibility(selectable ? VISIBLE : GONE);
		
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		
		// Without attributes the title and value stay null and selectable stays false, so the
		// texts are empty and the icon is GONE.
		if (attrs == null) {
			return;
		}
		title = context.obtainStyledAttributes(attrs, StyleableAttrs.innerSetAttrs).getString(2);
		value = context.obtainStyledAttributes(attrs, StyleableAttrs.innerSetAttrs).getString(0);
		selectable = context.obtainStyledAttributes(attrs, StyleableAttrs.innerSetAttrs).getBoolean(1, false);
	}
	
	/**
	 * The text is cleared so that the hint becomes visible.
	 */
	public void setHint(String hintText) {
		valueView.setText("");
		valueView.setHint(hintText);
	}
	
	public void setInfo(String info) {
		
		// The text is set even when the view is hidden.
		infoView.setVisibility(StringUtil.isEmpty(info) ? GONE : VISIBLE);
		infoView.setText(info);
	}
	
	/**
	 * The listener goes only to the value container, so taps elsewhere in this view do not reach
	 * it.
	 */
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		valueContainer.setOnClickListener(l);
	}
	
	/**
	 * Once a value is set the view stays selected, because setHint does not clear that state.
	 */
	public void setValue(String value) {
		valueView.setSelected(true);
		valueView.setText(value);
	}
	
	public void setValueTextColor(@ColorRes int colorId) {
		
		// Expects a colour resource id, not an ARGB value. ContextCompat resolves it, and an
		// unknown id throws Resources.NotFoundException.
		int color = ContextCompat.getColor(getContext(), colorId);
		valueView.setTextColor(color);
	}
}
