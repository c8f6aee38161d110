// Java plug-in stand-in.
package fleet.java.protocol

const val jvmDebuggerId = "jvm"
