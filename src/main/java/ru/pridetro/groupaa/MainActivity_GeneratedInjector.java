/*
 * Interface declaring one method that receives a MainActivity instance for injection.
 */
package ru.pridetro.groupaa;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
