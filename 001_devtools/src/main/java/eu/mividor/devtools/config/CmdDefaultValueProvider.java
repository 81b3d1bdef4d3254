package eu.mividor.devtools.config;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import eu.mividor.devtools.CoreMessageHandler;
import eu.mividor.utils.CmdLine;
import eu.mividor.utils.configuration.DefaultValueProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Obtains default values by prompting on the command line; only String values are supported.
 */
@Singleton
public class CmdDefaultValueProvider implements DefaultValueProvider {
  @NotNull
  private final List<MessageProvider> messageProviders = new ArrayList<MessageProvider>();

  @NotNull
  private final CmdLine cmdLine;

  @Inject
  public CmdDefaultValueProvider( @NotNull CmdLine cmdLine ) {
    this.cmdLine = cmdLine;
  }

  @NotNull
  public <T> T getDefaultValue( @NotNull @NonNls String key, @NotNull Class<T> type ) {
    if ( !type.equals( String.class ) ) {
      throw new IllegalArgumentException( "Only implemented for String" );
    }
    return type.cast( cmdLine.read( createMessage( key ) ) );
  }

  /**
   * Providers are tried in registration order; the first that returns without throwing wins. A
   * throw means "no message for this key". With no match, a generic prompt naming the key is used.
   */
  @NotNull
  protected String createMessage( @NotNull @NonNls String key ) {
    for ( MessageProvider messageProvider : messageProviders ) {
      try {
        return messageProvider.provideMessage( key );
      } catch ( Exception ignore ) {
        //ignore...
      }
    }

    return CoreMessageHandler.get( "setup.enter.default.value", key );
  }

  public void addMessageProvider( @NotNull MessageProvider messageProvider ) {
    messageProviders.add( messageProvider );
  }

  public void setMessageProviders( @NotNull List<MessageProvider> messageProviders ) {
    this.messageProviders.clear();
    this.messageProviders.addAll( messageProviders );
  }

  /**
   * Implementations should throw for keys they do not know, so the next provider is tried.
   */
  public interface MessageProvider {
    @NotNull
    String provideMessage( @NotNull @NonNls String key ) throws Exception;
  }
}
