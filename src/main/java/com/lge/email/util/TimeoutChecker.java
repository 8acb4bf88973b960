package com.lge.email.util;

/**
 * Calls doTimeout every checktime ms until stopChecker is called.
 */
public class TimeoutChecker extends Thread {
  public long checktime = 0; /* Timeout critical count (milli-second) */
  public boolean doJob = true;
  
  public TimeoutChecker(long time) { 
    checktime = time; 
  }
  
  public void setTime(long time) {
     checktime = time;
  }
  
  /**
   * Implement this method to do something on timeout is detected.
   */
  protected void doTimeout() {};

  public void run() {
    while(doJob) {
      try { 
        sleep(checktime); 
        doTimeout();
      }
      catch (InterruptedException e) { 
      }
    }
  }
  
  /**
   * Clearing doJob before interrupting makes the loop exit instead of sleeping again.
   */
  public void stopChecker() {
    if(doJob) {
      doJob = false;
      interrupt(); 
    }
  }
}
