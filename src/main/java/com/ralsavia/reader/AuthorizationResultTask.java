/*
 * Returns an authorization result by calling handleUrlAction with the originating task's context,
 * identifier and listener, together with the outcome.
 */
package com.ralsavia.reader;

class AuthorizationResultTask implements Runnable {

  final AuthorizationTask task;
  final boolean authorized;

  AuthorizationResultTask(AuthorizationTask task, boolean authorized) {
    this.task = task;
    this.authorized = authorized;
  }

  @Override
  public void run() {
    PPApplication.instance.handleUrlAction(task.context, task.identifier, authorized, task.listener);
  }
}
