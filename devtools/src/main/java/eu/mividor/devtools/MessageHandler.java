/*
 * Looks up texts from the "integration" resource bundle, which is loaded once when the class
 * initializes, and can fill MessageFormat placeholders in them.
 */
package eu.mividor.devtools;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class MessageHandler
{
  @NonNls
  @NotNull
  private static final String RESOURCE_BUNDLE_NAME = "integration";

  /**
   * A missing bundle throws MissingResourceException here, so the class fails to initialize.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle( RESOURCE_BUNDLE_NAME );

  private MessageHandler()
  {
    //private constructor
  }

  @NotNull
  public static String get( @PropertyKey( resourceBundle = RESOURCE_BUNDLE_NAME ) @NotNull  String key )
  {
    // An absent key throws MissingResourceException.
    return BUNDLE.getString( key );
  }

  public static String get( @PropertyKey( resourceBundle = RESOURCE_BUNDLE_NAME ) @NotNull  String key, Object ... arguments )
  {
    // Placeholders such as {0} take arguments in order, and single quotes in the pattern act as
    // escapes, unlike in get(key).
    return MessageFormat.format( BUNDLE.getString( key ), arguments );
  }
}
