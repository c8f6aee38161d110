/*
 * Tests the plug-in end to end. Each test runs the example main in a separate JVM on temporary
 * project roots, writes a script of commands to its stdin and compares the printed lines. Most
 * tests drop the first line, the summary of registered contributions, and compare only the
 * listings and notifications that follow.
 */
package fleet.gradle

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class GradlePluginTest {
  @TempDir
  lateinit var dir: File

  /**
   * Returns the new directory's path; with no script the directory is not a Gradle root.
   */
  private fun root(name: String, script: String? = null) =
    File(dir, name).apply { mkdir(); script?.let { File(this, "build.gradle").writeText(it) } }.path

  private fun host(vararg roots: String, input: String): List<String> {
    val java = System.getProperty("java.home") + "/bin/java"
    // Reuses this JVM's executable and class path so the child process sees the same compiled
    // classes.
    val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "fleet.gradle.example.MainKt", *roots).start()
    // Closing stdin after writing ends the child's command loop, so readLines returns once the
    // child exits.
    process.outputStream.use { it.write(input.toByteArray()) }
    return process.inputStream.bufferedReader().readLines()
  }

  /**
   * Expected output of a failed import: the notification, an empty line, then the root's path
   * segments joined by commas, so /tmp/x/a gives "tmp, x, a".
   */
  private fun failed(root: String) =
    listOf("notification Gradle Import: Unbalanced braces in build.gradle", "", root.split('/').drop(1).joinToString())

  @Test
  fun loadRegistersEverything() {
    // With empty input the child prints only the summary line.
    val loaded = "loaded: [Gradle] [Gradle/gradle.autoImportOnSave] [Import Gradle Project] [Gradle Import] [gradle] 1 terminal, {TaskType(id=gradle)=jvm}"
    assertEquals(listOf(loaded), host(input = ""))
  }

  @Test
  fun importSavesDocumentsAndNotifiesOnlyAFailure() {
    // The script for a has one unbalanced brace and b has no script; the edit balances the brace
    // before the second import, so a single failure is expected.
    val a = root("a", "{")
    assertEquals(failed(a), host(a, root("b"), input = "import\nedit $a/build.gradle {}\nimport\n").drop(1))
  }

  @Test
  fun dialogListsSingleServiceRootsAndSkipsAClosedOne() {
    val b = root("b", "{")
    // a and b have broken scripts and c has none, so only a and b are listed; a is closed before
    // it is picked, so only b's failure is expected.
    assertEquals(listOf("0 a", "1 b") + failed(b), host(root("a", "{"), b, root("c"), input = "import\nclose 0\npick 0\npick 1\n").drop(1))
  }

  @Test
  fun saveReimportsBuildScriptsUnlessSwitchedOff() {
    val a = root("a", "")
    // The first save of a broken script fails and saving a.txt file is ignored. After the setting
    // is switched off, saving a broken script gives no notification, so one failure is expected.
    val input = "edit $a/build.gradle {\nsave\nedit $a/b.txt {\nsave\nset gradle.autoImportOnSave false\nedit $a/build.gradle {{\nsave\n"
    assertEquals(failed(a), host(a, input = input).drop(1))
  }

  @Test
  fun completionAsksTheBackendThenCompletesTheLastWordLocally() {
    // The script defines the tasks bundle and assemble. The first query expects only bundle; the
    // second expects both tasks after clean.
    val a = root("a", "task bundle\ntask assemble")
    assertEquals(listOf("0 gradle bundle", "0 gradle clean assemble", "1 gradle clean bundle"),
      host(a, input = "complete gradle b\ncomplete gradle clean b\n").drop(1))
  }

  @Test
  fun runLaunchesTheGradleTaskWithTheJvmDebugger() {
    val a = root("a", "tasks.register(\"build\")")
    // This must match the Java home the launcher reports, because it appears in the expected
    // parameters.
    val javaHome = System.getenv("JAVA_HOME") ?: System.getProperty("java.home")
    // The double space and the quoted "y z" check that the parameters are split on spaces outside
    // quotes and lose their quotes, giving [x, y z, build].
    val title = "gradle x  \"y z\" build"
    assertEquals(listOf("0 $title", "gradle-run-anything-a-$title | $title | gradle GradleParams(params=[x, y z, build], javaHome=$javaHome) | debugger jvm"),
      host(a, input = "complete gradle x  \"y z\" b\nrun 0\n").drop(1))
  }

  @Test
  fun legacyTaskTypeHasGradleIconAndSchema() {
    // The schema has one entry per field of GradleRunTask: params, whose kind is LIST.
    assertEquals(listOf("gradle: icon gradle, schema {params=LIST}"), host(input = "schema\n").drop(1))
  }

  @Test
  fun terminalLinesYieldFileReferences() {
    assertEquals(listOf("/src/Foo.kt line 12 column 5"), host(input = "out e: /src/Foo.kt: (12, 5): x\nout BUILD FAILED in 2s\n").drop(1))
  }
}
