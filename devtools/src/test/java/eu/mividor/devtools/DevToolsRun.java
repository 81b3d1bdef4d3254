package eu.mividor.devtools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts DevTools as a user does: a new JVM in a working folder, with its own user.home and temp
 * folder, the answers on standard input, and the extra Maven arguments after it.
 */
class DevToolsRun {
  final Path home;
  private final Path tmp;

  DevToolsRun( Path base ) throws IOException {
    home = Files.createDirectories( base.resolve( "home" ) );
    tmp = Files.createDirectories( base.resolve( "tmp" ) );
  }

  /**
   * Writes the settings that the first start asks for.
   */
  void configure( Path projectRoot, String mavenBin, String subversionBin ) throws IOException {
    Path configuration = Files.createDirectories( home.resolve( ".devtools" ) ).resolve( "configuration.xml" );
    Files.writeString( configuration, "<configuration><project><root>" + projectRoot + "</root></project>"
      + "<MavenSupport><maven><bin>" + mavenBin + "</bin></maven></MavenSupport>"
      + "<SubversionSupport><subversion><bin>" + subversionBin + "</bin></subversion></SubversionSupport></configuration>" );
  }

  String configuration() throws IOException {
    return Files.readString( home.resolve( ".devtools/configuration.xml" ) );
  }

  /**
   * Runs DevTools in dir and returns all it printed.
   */
  String run( Path dir, Map<String, String> environment, String input, String... args ) throws IOException, InterruptedException {
    List<String> command = new ArrayList<>( List.of( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
      "-Duser.home=" + home, "-Djava.io.tmpdir=" + tmp, DevTools.class.getName() ) );
    command.addAll( List.of( args ) );
    ProcessBuilder builder = new ProcessBuilder( command ).directory( dir.toFile() ).redirectErrorStream( true );
    builder.environment().putAll( environment );
    Process process = builder.start();
    process.getOutputStream().write( input.getBytes( StandardCharsets.UTF_8 ) );
    process.getOutputStream().close();
    String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
    if ( !process.waitFor( 2, TimeUnit.MINUTES ) ) {
      process.destroyForcibly();
    }
    return output;
  }

  String run( Path dir, String input, String... args ) throws IOException, InterruptedException {
    return run( dir, Map.of(), input, args );
  }

  /**
   * Writes an executable shell script.
   */
  static String script( Path file, String body ) throws IOException {
    Files.writeString( file, "#!/bin/sh\n" + body + "\n" );
    file.toFile().setExecutable( true );
    return file.toString();
  }

  static Path mkdirs( Path dir, String path ) throws IOException {
    return Files.createDirectories( dir.resolve( path.replace( '/', File.separatorChar ) ) );
  }
}
