/*
 * Fragment base that, when touchListenerEnabled is set before onStart, puts a TouchBlocker on its
 * root view, plus a short-toast helper.
 */
package com.evvotia.android.search.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import unnamed.TouchBlocker;

/**
 * Fragment 기반의 Class
 * 
 * 
 */

public class BaseFragment extends Fragment {

	public boolean touchListenerEnabled; // 터치의 이벤트 핸들링 프래그먼트로 넘길지 여부

	@Override
	public void onStart() {
		super.onStart();

		if (touchListenerEnabled) {
			View view = getView();
			// getView is null when onCreateView produced no view; then no listener is set.
			if (view != null) {
				view.setOnTouchListener(new TouchBlocker(this));
			}
		}
	}

	public final Toast showToast(int messageId) {
		Toast toast = Toast.makeText(getActivity(), getString(messageId),
				Toast.LENGTH_SHORT);

		toast.show();
		return toast;
	}
}
