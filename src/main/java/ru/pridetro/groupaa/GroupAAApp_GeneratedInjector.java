/*
 * Interface declaring one method that receives a GroupAAApp instance for injection.
 */
package ru.pridetro.groupaa;

public interface GroupAAApp_GeneratedInjector {
  void injectGroupAAApp(GroupAAApp groupAAApp);
}
