package eu.mividor.devtools;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SubversionMessageHandler {
  /**
   * subversion resource bundle.
   */
  @NonNls
  @NotNull
  private static final String RESOURCE_BUNDLE_NAME_SUBVERSION = "subversion";
  /**
   * Loaded once when the class initialises, so a missing "subversion" bundle fails every later use of
   * this class.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( RESOURCE_BUNDLE_NAME_SUBVERSION );

  @SuppressWarnings( {"StaticMethodOnlyUsedInOneClass"} )
  private SubversionMessageHandler() {
  }

  @NotNull
  public static String get( @NonNls @PropertyKey( resourceBundle = RESOURCE_BUNDLE_NAME_SUBVERSION ) @NotNull String key ) {
    // Throws MissingResourceException for a key not present in the bundle.
    return BUNDLE.getString( key );
  }

  public static String get( @NonNls @PropertyKey( resourceBundle = RESOURCE_BUNDLE_NAME_SUBVERSION ) @NotNull String key, Object... arguments ) {
    // Fills {0}, {1}, ... from arguments in order, e.g. "Found {0}" with "pom.xml" gives "Found
    // pom.xml".
    return MessageFormat.format( BUNDLE.getString( key ), arguments );
  }
}
