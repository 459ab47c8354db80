package unnamed;

import java.util.Vector;

public final class WorkerThread implements Runnable {
  /**
   * Shared instance.
   */
  public static final WorkerThread instance = new WorkerThread();
  private volatile boolean running;
  private int intervalMs;
  private final Vector tasks;
  private int currentIndex;
  final Object lock;
  private volatile Thread thread;
  private ErrorListener errorHandler;

  public WorkerThread() {
    this.running = false;
    // 60 ms is the default target time between passes.
    this.intervalMs = 60;
    this.tasks = new Vector();
    this.currentIndex = -1;
    this.lock = new Object();
  }

  public final void setErrorHandler(ErrorListener el) {
    this.errorHandler = el;
  }

  public final boolean isRunning() {
    if (this.thread != null && this.running) {
      return true;
    }
    return false;
  }

  public final int getInterval() {
    return this.intervalMs;
  }

  public final void setInterval(int v) {
    this.intervalMs = v;
  }

  public final void addTask(Task task) {
    synchronized (this.lock) {
      this.tasks.addElement(task);
    }
  }

  public final boolean removeTask(Task task) {
    synchronized (this.lock) {
      int index;
      if ((index = this.tasks.indexOf(task)) != -1) {
        // Do not allow a task to remove itself while it runs,
        // as that could make another task get skipped
        if (index == this.currentIndex) {
          throw new IllegalArgumentException("A WorkerTask couldn't remove itself");
        }
        this.tasks.removeElementAt(index);
        // Removing an earlier task shifts the list; the decrement keeps the index on the task that
        // is ticking.
        if (index < this.currentIndex) {
          this.currentIndex--;
        }
        return true;
      }
    }
    return false;
  }

  public final void clearTasks() {
    // The task list is left untouched while the thread runs; the lock waits for a pass to end.
    synchronized (this.lock) {
      if (!this.isRunning()) {
        // Only clear if the worker thread isn't running
        this.tasks.removeAllElements();
      }
    }
  }

  public final void start() {
    if (!this.running) {
      this.running = true;
      this.thread = new Thread(this);
      this.thread.start();
    }
  }

  public final void stopThread() {
    this.running = false;
  }

  public final void run() {
    // A worker that was stopped and replaced by a newer start leaves the loop.
    while (this.running && this.thread == Thread.currentThread()) {
      Task t = null;
      long time = System.currentTimeMillis();
      try {
        // Take a lock on the task table
        synchronized (this.lock) {
          if (!this.tasks.isEmpty()) {
            this.currentIndex = 0;
            // Execute all tasks in the table
            while (this.currentIndex < this.tasks.size()) {
              t = (Task) this.tasks.elementAt(this.currentIndex);
              if (t.tick()) {
                // if tick returns true, the task has stopped and should be
                // removed
                this.tasks.removeElementAt(this.currentIndex);
                // Change current index when we remove an entry
                // ...in order to not skip another one
                this.currentIndex--;
              }
              this.currentIndex++;
            }
            // -1 means no task is ticking, so the self-removal check cannot fire between passes.
            this.currentIndex = -1;
          }
        }
      } catch (Exception e) {
        if (this.errorHandler != null) {
          this.errorHandler.onError(t, e);
        } else {
          e.printStackTrace();
        }
        // The failing task is reported and dropped; the index is reset first so removeTask does
        // not reject it. Tasks after it miss this pass.
        if (t != null) {
          this.currentIndex = -1;
          this.removeTask(t);
        }
      } catch (Error e) {
        if (this.errorHandler != null) {
          this.errorHandler.onError(t, e);
        } else {
          e.printStackTrace();
        }
        if (t != null) {
          this.currentIndex = -1;
          this.removeTask(t);
        }
      }
      if (this.running) {
        long timeSpent = System.currentTimeMillis() - time;
        try {
          // Sleeps for the rest of the interval: 60 ms with a 25 ms pass sleeps 35 ms; an overrun
          // sleeps 1 ms.
          Thread.sleep(this.running && timeSpent <= (long) this.intervalMs ? (long) this.intervalMs - timeSpent : 1L);
        } catch (InterruptedException e) {
          // We don't have to do anything here
        }
      }
    }
    // Cleared on exit so that isRunning reports false, unless a newer worker has taken over.
    if (this.thread == Thread.currentThread()) {
      this.thread = null;
    }
  }
}
