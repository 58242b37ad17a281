/*
 * Abstract base for the app's fragments; each subclass must return a name from getFragmentName.
 */
package com.quabenia.rwaiter.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentName();
}
