/*
 * Looks up text in the "core" resource bundle, which is loaded once when the class initialises,
 * and can fill MessageFormat placeholders from the given arguments; a key absent from the bundle
 * makes getString throw MissingResourceException.
 */
package eu.mividor.devtools;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CoreMessageHandler {
  @NotNull
  @NonNls
  private static final String CORE_RESOURCE_BUNDLE_NAME = "core";
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( CORE_RESOURCE_BUNDLE_NAME );

  private CoreMessageHandler() {
  }

  @NotNull
  public static String get(@PropertyKey(resourceBundle = CORE_RESOURCE_BUNDLE_NAME) @NotNull String key) {
    return BUNDLE.getString( key );
  }

  public static String get(@PropertyKey(resourceBundle = CORE_RESOURCE_BUNDLE_NAME) @NotNull String key, @NotNull Object... arguments) {
    // The bundle text serves as a MessageFormat pattern, so the pattern "Found {0} files" with the
    // argument 3 yields "Found 3 files".
    return MessageFormat.format( BUNDLE.getString( key ), arguments );
  }
}
