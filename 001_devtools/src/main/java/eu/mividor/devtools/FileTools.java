package eu.mividor.devtools;

import eu.mividor.utils.CmdLine;
import eu.mividor.utils.Renderer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileTools {
  private FileTools() {
  }

  /**
   * Offers every entry of the current working directory for selection.
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description ) throws IOException {
    return readFile( cmdLine, description, new File( "." ).listFiles() );
  }

  /**
   * Offers only current-directory entries whose name ends with the suffix, e.g. ".xml".
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description, @NotNull @NonNls final String suffix ) throws IOException {
    return readFile( cmdLine, description, new File( "." ).listFiles( new FilenameFilter() {
      @Override
      public boolean accept( File dir, String name ) {
        return name.endsWith( suffix );
      }
    } ) );
  }

  /**
   * Entries are shown by name only. The cast relies on the selection being one of the proposals.
   */
  @NotNull
  public static File readFile( @NotNull CmdLine cmdLine, @NotNull String description, @Nullable File[] proposals ) throws IOException {
    return ( File ) cmdLine.readSelection( description, Arrays.asList( proposals ), new Renderer<File, Object>() {
      @Override
      @NotNull
      public String render( @NotNull File object, @Nullable Object context ) {
        return object.getName();
      }
    } );
  }
}
