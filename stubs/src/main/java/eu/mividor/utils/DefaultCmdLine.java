package eu.mividor.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the maker's library eu.mividor.utils: the console on System.in and System.out.
 */
public class DefaultCmdLine implements CmdLine {
  @NotNull
  private final BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
  @NotNull
  private final PrintStream out = System.out;

  @Override
  public void out( @NotNull String message ) {
    out.println( message );
  }

  @Override
  public void out( @NotNull String message, @NotNull Object... arguments ) {
    out( MessageFormat.format( message, arguments ) );
  }

  @Override
  public void out( @NotNull Process process ) {
    Thread errors = new Thread( new StreamCopier( process.getErrorStream() ) );
    errors.start();
    new StreamCopier( process.getInputStream() ).run();
    try {
      errors.join();
    } catch ( InterruptedException e ) {
      throw new RuntimeException( e );
    }
  }

  @Override
  public void outNl() {
    out.println();
  }

  @Override
  public void success( @NotNull String message ) {
    out( message );
  }

  @Override
  public void warning( @NotNull String message ) {
    out( message );
  }

  @Override
  public void warning( @NotNull String message, @NotNull Object... arguments ) {
    warning( MessageFormat.format( message, arguments ) );
  }

  @Override
  public void error( @NotNull String message ) {
    out( message );
  }

  @Override
  @NotNull
  public String read( @NotNull String message ) {
    return read( message, ( String ) null );
  }

  @Override
  @NotNull
  public String read( @NotNull String message, @Nullable String defaultValue ) {
    return read( message, Collections.<String>emptyList(), defaultValue );
  }

  @Override
  @NotNull
  public String read( @NotNull String message, @NotNull List<String> proposals ) {
    return read( message, proposals, null );
  }

  @Override
  @NotNull
  public String read( @NotNull String message, @NotNull List<String> proposals, @Nullable String defaultValue ) {
    for ( int i = 0; i < proposals.size(); i++ ) {
      out( "  " + ( i + 1 ) + ") " + proposals.get( i ) );
    }
    String answer = readLine( defaultValue == null || defaultValue.isEmpty() ? message : message + " [" + defaultValue + "]" );
    if ( answer.isEmpty() && defaultValue != null ) {
      return defaultValue;
    }
    int number = toNumber( answer, proposals.size() );
    return number > 0 ? proposals.get( number - 1 ) : answer;
  }

  @Override
  @NotNull
  public <T> T readSelection( @NotNull String message, @NotNull List<? extends T> proposals, @NotNull Renderer<? super T, Object> renderer ) {
    while ( true ) {
      for ( int i = 0; i < proposals.size(); i++ ) {
        out( "  " + ( i + 1 ) + ") " + renderer.render( proposals.get( i ), null ) );
      }
      int number = toNumber( readLine( message ), proposals.size() );
      if ( number > 0 ) {
        return proposals.get( number - 1 );
      }
    }
  }

  @Override
  public void pause( int seconds ) {
    try {
      Thread.sleep( seconds * 1000L );
    } catch ( InterruptedException e ) {
      throw new RuntimeException( e );
    }
  }

  /**
   * Returns the number the answer names, from 1 to max, or 0 for any other answer.
   */
  private static int toNumber( @NotNull String answer, int max ) {
    try {
      int number = Integer.parseInt( answer );
      return number >= 1 && number <= max ? number : 0;
    } catch ( NumberFormatException ignore ) {
      return 0;
    }
  }

  @NotNull
  private String readLine( @NotNull String prompt ) {
    out.print( prompt + ": " );
    out.flush();
    try {
      String line = in.readLine();
      if ( line == null ) {
        throw new IllegalStateException( "Standard input has ended" );
      }
      return line.trim();
    } catch ( IOException e ) {
      throw new RuntimeException( e );
    }
  }

  /**
   * Copies a process stream to the console line by line.
   */
  private class StreamCopier implements Runnable {
    @NotNull
    private final InputStream stream;

    StreamCopier( @NotNull InputStream stream ) {
      this.stream = stream;
    }

    @Override
    public void run() {
      try ( BufferedReader reader = new BufferedReader( new InputStreamReader( stream ) ) ) {
        for ( String line = reader.readLine(); line != null; line = reader.readLine() ) {
          out( line );
        }
      } catch ( IOException e ) {
        throw new RuntimeException( e );
      }
    }
  }
}
