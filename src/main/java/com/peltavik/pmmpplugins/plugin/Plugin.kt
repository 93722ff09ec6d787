/*
 * Holds a plugin's metadata, of which only version and downloadUrl are required, and makes it
 * Parcelable. writeToParcel and CREATOR mirror each other field by field, so adding, removing or
 * reordering a property means changing both in the same way.
 */
package com.peltavik.pmmpplugins.plugin

import android.os.Parcel
import android.os.Parcelable

data class Plugin(
  val descriptionUrl: String? = null,
  val owner: String? = null,
  val version: String,
  val downloadUrl: String,
  var iconUrl: String?,
  val description: String? = null,
  val downloads: Int? = null,
  val fromApi: String? = null,
  val toApi: String? = null,
  val score: Int? = null,
  val tags: List<String>? = null,
  val id: Int? = null,
  val name: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeString(descriptionUrl)
      writeString(owner)
      writeString(version)
      writeString(downloadUrl)
      writeString(iconUrl)
      writeString(description)
      // A flag of 0 marks null and 1 is followed by the value, so downloads = 42 writes 1 then 42,
      // while null writes only 0.
      if(downloads == null){
        writeInt(0)
      }else{
        writeInt(1)
        writeInt(downloads)
      }
      writeString(fromApi)
      writeString(toApi)
      if(score == null){
        writeInt(0)
      }else{
        writeInt(1)
        writeInt(score)
      }
      // A null tags list comes back as null from createStringArrayList.
      writeStringList(tags)
      if(id == null){
        writeInt(0)
      }else{
        writeInt(1)
        writeInt(id)
      }
      writeString(name)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Plugin> = object : Parcelable.Creator<Plugin> {
      // Reads the fields back in writeToParcel's order, each nullable Int after its flag.
      override fun createFromParcel(p: Parcel) = Plugin(p.readString(), p.readString(), p.readString()!!, p.readString()!!,
        p.readString(), p.readString(), if (p.readInt() == 0) null else p.readInt(), p.readString(), p.readString(),
        if (p.readInt() == 0) null else p.readInt(), p.createStringArrayList(), if (p.readInt() == 0) null else p.readInt(), p.readString())

      override fun newArray(size: Int) = arrayOfNulls<Plugin>(size)
    }
  }
}
