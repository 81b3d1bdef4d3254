/*
 * Keeps an ordered, mutable list of modules. setModules replaces the contents with a copy of the
 * given list, and getModules returns a read-only view that still reflects later changes.
 */
package eu.mividor.devtools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ModuleManager {
  @NotNull
  private final List<Module> modules = new ArrayList<Module>();

  public void addModule( @NotNull Module module ) {
    modules.add( module );
  }

  public void removeModule( @NotNull Module module ) {
    // Removes only the first equal element, so a module added twice stays once.
    modules.remove( module );
  }

  public void setModules( @NotNull List<Module> modules ) {
    this.modules.clear();
    this.modules.addAll( modules );
  }

  @NotNull
  public List<Module> getModules() {
    return Collections.unmodifiableList( modules );
  }
}
