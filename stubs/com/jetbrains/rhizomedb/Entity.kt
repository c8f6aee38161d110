// Host IDE stand-in.
package com.jetbrains.rhizomedb

abstract class Entity {
  var retracted = false
}

fun Entity.exists() = !retracted
