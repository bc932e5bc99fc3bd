/*
 * Runs a callback with an int value on its own thread after a delay that starts over whenever more
 * activity is reported before it expires, unless stopped first.
 */
package unnamed;

import java.util.function.Consumer;

public class DelayedCallback implements Runnable {
  private Thread thread;
  private Consumer<Integer> callback;
  private volatile boolean pending;
  private volatile boolean stopped;
  private int delay;
  private int value;
  
  public DelayedCallback(Consumer<Integer> callback, int delay, int value) {
    this.callback = callback;
    this.delay = delay;
    this.value = value;
    pending = true;
    stopped = false;
  }
  
  public void setDelay(int delay) {
    this.delay = delay;
    pending = true;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public void start() {
    thread = new Thread(this);
    thread.start();
  }

  public void run() {
    // Each pass clears pending and sleeps; setDelay or requestRestart during the sleep forces
    // another full sleep, e.g. delay 500 with one restart waits at least 1000 ms.
    while(pending && !stopped) {
      pending = false;
      try { Thread.sleep(delay); }
      catch (InterruptedException e) { e.printStackTrace(); }
    }
    if(!stopped) callback.accept(value);
  }

  public void requestRestart() {
    pending = true;
  }

  public void stop() {
    stopped = true;
  }
}
