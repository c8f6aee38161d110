/*
 * Turns Gradle output references of the form "path: (line, column)" into file links.
 */
package fleet.gradle.run

import fleet.frontend.run.api.pty.RegexpFileRefMarkupProcessor

class GradleFileRefProcessor : RegexpFileRefMarkupProcessor(
  RegexpFileRefMarkupProcessor.FILE_PATH_PATTERN + ": [(](?<line>\\d+), (?<column>\\d+)[)]",
  9
)
