package app.dialog3;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;

import app.jalnorex.BaseJalnoRexActivity;
import base.BaseFragment;

public abstract class BaseMarathonFragment extends BaseFragment {
	protected BaseJalnoRexActivity host;
	protected boolean mileUnit;
	protected boolean loadPending;

	@Override
	protected void initState() {
		super.initState();

		// The unit preference is stored as a string. Only "1" sets mileUnit; a missing value falls
		// back to "0".
		mileUnit = prefs.getString("setting_pref", context.getString(R.string.setting_distance_unit), "0").equals("1");
	}

	/**
	 * Here this only records the request. The flag is checked again once the activity exists.
	 */
	public void requestLoad() {
		loadPending = true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replays a load that was requested before the activity existed. The flag is cleared
		// first.
		if (loadPending) {
			loadPending = false;
			requestLoad();
		}
		// Overwrites the host set in onAttach. The activity must be a BaseJalnoRexActivity or
		// this cast throws.
		host = (BaseJalnoRexActivity) getActivity();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BaseJalnoRexActivity) {
			host = (BaseJalnoRexActivity) context;
		}
	}
}
