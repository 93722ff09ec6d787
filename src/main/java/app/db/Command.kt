package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A saved console command: one row of table Command(id, description, command); name is the label, text the command. */
@Entity(tableName = "Command")
data class Command(
    @JvmField @PrimaryKey(autoGenerate = true) val id: Int,
    @JvmField @ColumnInfo(name = "description") val name: String?,
    @JvmField @ColumnInfo(name = "command") val text: String?
)
