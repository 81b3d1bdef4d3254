/*
 * Maps caller keys to keys of the core resource bundle and returns the bundle text for a mapped
 * key. Mappings can be added one at a time or replaced all at once, and getKeyMapping exposes a
 * read-only view.
 */
package eu.mividor.devtools.config;

import eu.mividor.devtools.CoreMessageHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DefaultMessageProvider implements CmdDefaultValueProvider.MessageProvider {
  @NotNull
  @NonNls
  private final Map<String, String> keyMapping = new HashMap<String, String>();

  @NotNull
  @NonNls
  public Map<String, String> getKeyMapping() {
    return Collections.unmodifiableMap( keyMapping );
  }

  public void setKeyMapping( @NotNull @NonNls Map<String, String> keyMapping ) {
    this.keyMapping.clear();
    this.keyMapping.putAll( keyMapping );
  }

  public void addKeyMapping( @NotNull @NonNls String key, @NotNull @NonNls String bundleKey ) {
    // Adding an existing key again overwrites its previous bundle key.
    keyMapping.put( key, bundleKey );
  }

  @Override
  @NotNull
  public String provideMessage( @NotNull @NonNls String key ) {
    String bundleKey = keyMapping.get( key );
    if ( bundleKey == null ){
      // An unmapped key fails here, while a mapped key that is absent from the bundle fails inside
      // CoreMessageHandler instead.
      throw new IllegalArgumentException( "No bundle key found for " + key );
    }
    return CoreMessageHandler.get( bundleKey );
  }
}
