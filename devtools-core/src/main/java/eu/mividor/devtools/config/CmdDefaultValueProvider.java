/*
 * Answers missing configuration values from the command line: getDefaultValue builds a prompt for
 * the key and returns what cmdLine.read gives back. The prompt comes from the registered message
 * providers, tried in insertion order, with a core message as fallback, and the provider list is
 * shared by all users of this singleton.
 */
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

@Singleton
public class CmdDefaultValueProvider implements DefaultValueProvider {
  @NotNull
  private final List<MessageProvider> messageProviders = new ArrayList<MessageProvider>();

  @NotNull
  private final CmdLine cmdLine;

  @Inject
  public CmdDefaultValueProvider(@NotNull CmdLine cmdLine) {
    this.cmdLine = cmdLine;
  }

  @Override
  @NotNull
  public <T> T getDefaultValue(@NotNull @NonNls String key, @NotNull Class<T> type) {
    // Only String is supported, so a request for any other type throws IllegalArgumentException
    // before anything is read.
    if ( !type.equals( String.class ) ) {
      throw new IllegalArgumentException("Only implemented for String");
    }

    return type.cast( cmdLine.read( createMessage(key) ) );
  }

  @NotNull
  protected String createMessage(@NotNull @NonNls String key) {
    // The first provider that returns without throwing supplies the prompt; throwing providers are
    // skipped silently, and an empty or all-failing list falls through to the core message.
    for (MessageProvider messageProvider : messageProviders) {
      try {
        return messageProvider.provideMessage(key);
      } catch (Exception ignore) {
      }
    }

    return CoreMessageHandler.get("setup.enter.default.value", key);
  }

  public static interface MessageProvider {
    /**
     * Provides a message for the given key.
     * <p/>
     * Might throw an exception to descibe that no message is available
     *
     * @param key key
     * @return message
     */
    @NotNull
    String provideMessage(@NotNull @NonNls String key) throws Exception;
  }

  public void addMessageProvider(@NotNull MessageProvider messageProvider) {
    messageProviders.add(messageProvider);
  }

  public void setMessageProviders(@NotNull List<MessageProvider> messageProviders) {
    // Clears and refills the same final list, copying the given elements, so later changes to the
    // argument list do not reach this object.
    this.messageProviders.clear();
    this.messageProviders.addAll(messageProviders);
  }
}
