/*
 * Defines ServerFile, a Parcelable record of a path, its File, and the selected, copy and cut
 * flags.
 */
package com.peltavik.pmmpplugins.file

import android.os.Parcel
import android.os.Parcelable
import app.editor.ServerFileCreator
import java.io.File

class FileAdapter {

  /**
   * fileInstance defaults to File(path) only when the object is constructed, so a later change to
   * path does not update it.
   */
  data class ServerFile(
    var isSelected: Boolean = false,
    var path: String,
    var fileInstance: File = File(path),
    var copy: Boolean = false,
    var cut: Boolean = false
  ) : Parcelable {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.apply {
        // Booleans are written as 1 or 0 in declaration order, and ServerFileCreator has to read
        // them back in exactly this order.
        writeInt(if (isSelected) 1 else 0)
        writeString(path)
        writeSerializable(fileInstance)
        writeInt(if (copy) 1 else 0)
        writeInt(if (cut) 1 else 0)
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ServerFile> = ServerFileCreator()
    }
  }
}
