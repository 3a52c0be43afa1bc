// Stand-in for android-midi-lib's NoteOn / NoteOff under the older obfuscated names TrackGenerator uses.
package unnamed

typealias Swa = d02
typealias Rwa = c02
