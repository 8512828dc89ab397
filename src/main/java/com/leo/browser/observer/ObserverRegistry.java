/*
 * Base registry that keeps observers in registration order, locking on the list; register rejects
 * null with IllegalArgumentException and an already-present observer, compared by equals, with
 * IllegalStateException.
 */
package com.leo.browser.observer;

import java.util.ArrayList;

public abstract class ObserverRegistry
{
  protected final ArrayList observers;

  public ObserverRegistry()
  {
    ArrayList list = new ArrayList();
    this.observers = list;
  }

  public void register(Object observer)
  {
    if (observer == null)
      throw new IllegalArgumentException("The observer is null.");
    synchronized (this.observers)
    {
      if (this.observers.contains(observer))
        throw new IllegalStateException("Observer " + observer + " is already registered.");
      this.observers.add(observer);
    }
  }
}
