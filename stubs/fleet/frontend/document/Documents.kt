// Host IDE stand-in.
package fleet.frontend.document

import fleet.common.fs.FileAddress
import kotlinx.coroutines.flow.MutableSharedFlow
import java.io.File

val unsavedDocuments = mutableMapOf<FileAddress, String>()

val savedFiles = MutableSharedFlow<FileAddress>(extraBufferCapacity = 64)

suspend fun saveAllFiles() {
  for ((file, text) in unsavedDocuments) {
    File(file.path.joinToString("/", "/")).writeText(text)
    savedFiles.emit(file)
  }
  unsavedDocuments.clear()
}
