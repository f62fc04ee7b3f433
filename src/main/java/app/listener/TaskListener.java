/*
 * Start, message and finish hooks that do nothing; subclasses override the ones they need.
 */
package app.listener;

public abstract class TaskListener {
    public  void onStart(){}
    public  void onMessage(String message){}
    public  void onFinish(){}
}
