package unnamed

/** com.google.gson.annotations.SerializedName under its obfuscated name. */
typealias raa = com.google.gson.annotations.SerializedName
