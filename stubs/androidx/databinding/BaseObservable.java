/*
 * Keeps callbacks without duplicates and notifies a copy of the list, so callbacks may remove
 * themselves meanwhile.
 */
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the runtime's BaseObservable: keeps the callbacks and tells them of changes. */
public class BaseObservable implements Observable {
  private transient List<OnPropertyChangedCallback> mCallbacks;

  @Override
  public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    synchronized (this) {
      if (mCallbacks == null) mCallbacks = new ArrayList<>();
      if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }
  }

  @Override
  public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    synchronized (this) {
      if (mCallbacks != null) mCallbacks.remove(callback);
    }
  }

  /** Every property changed (BR._all = 0). */
  public void notifyChange() {
    notifyPropertyChanged(0);
  }

  public void notifyPropertyChanged(int fieldId) {
    List<OnPropertyChangedCallback> callbacks;
    synchronized (this) {
      if (mCallbacks == null) return;
      callbacks = new ArrayList<>(mCallbacks);
    }
    for (OnPropertyChangedCallback c : callbacks) c.onPropertyChanged(this, fieldId);
  }
}
