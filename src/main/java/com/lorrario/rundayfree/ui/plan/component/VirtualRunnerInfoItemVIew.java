/*
 * An info row with an icon, a title and a value. The icon and title come from XML attributes and
 * are applied when the layout is inflated at construction. The value is set afterwards through
 * setValue.
 */
package com.lorrario.rundayfree.ui.plan.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;

import styleable.StyleableAttrs;

public class VirtualRunnerInfoItemVIew extends FrameLayout {
	
	private Context context;
	private ImageView iconView;
	private TextView titleView;
	private Drawable icon;
	private String title;
	private TextView valueView;
	
	
	public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
		// The two-argument constructor delegates with defStyleAttr 0.
		this(context, attrs, 0);
	}
	
	public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		
		this.context = context;
		readAttributes(context, attrs);
		// readAttributes must run first, because initViews pushes the icon and title it loaded
		// into the child views.
		initViews();
	}
	
	private void initViews() {
		
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.view_virtual_runner_info_item, this, false);
		addView(view);
		
		iconView = view.findViewById(R.id.ivImage);
		titleView = view.findViewById(R.id.tvTitle);
		valueView = view.findViewById(R.id.tvValue);
		
		iconView.setImageDrawable(icon);
		titleView.setText(title);
		
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		
		// Without attributes the icon stays null, so the image is cleared, and the title stays
		// empty.
		if (attrs == null) {
			return;
		}
		
		// The drawable is read from index 0 and the title from index 1 of virtualRunnerAttrs.
		icon = context.obtainStyledAttributes(attrs, StyleableAttrs.virtualRunnerAttrs).getDrawable(0);
		title = context.obtainStyledAttributes(attrs, StyleableAttrs.virtualRunnerAttrs).getString(1);
	}
	
	public void setValue(String value) {
		valueView.setText(value);
	}
	
}
