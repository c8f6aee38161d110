// Java plug-in stand-in.
package fleet.java.common

import kotlinx.coroutines.flow.flowOf

fun javaHomeFlow(root: Any) = flowOf(System.getenv("JAVA_HOME") ?: System.getProperty("java.home"))
