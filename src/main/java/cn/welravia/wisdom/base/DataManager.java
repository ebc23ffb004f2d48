/*
 * Observers are kept in the order they registered; registering one twice makes it be told twice.
 */
package cn.welravia.wisdom.base;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A data holder whose observers are told synchronously when its data changes.
 */
public class DataManager {

	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public void registerDataSetObserver(DataSetObserver observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	public void notifyDataSetChanged() {
		List<DataSetObserver> copy;
		synchronized (observers) {
			// Copying under the lock lets observers unregister inside onChanged and keeps the lock
			// held only for the copy, not during their calls.
			copy = new ArrayList<DataSetObserver>(observers);
		}
		for (DataSetObserver o : copy) {
			o.onChanged();
		}
	}
}
