package eu.mividor.devtools;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown when no new url is known for an old repository url
 */
public class OldUrlNotFoundException extends Exception {
  public OldUrlNotFoundException( @NotNull String oldUrl ) {
    super( "No new url known for " + oldUrl );
  }
}
